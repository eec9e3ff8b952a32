/*
 * Validates a list of review rows and sends them all in one request. Each field of every
 * GoodsEvaluateBean is joined in list order into a "|"-separated string, so the i-th segment of
 * every string belongs to the same item; the uid and the first item's sn are sent with them.
 * Requests go through ShopApi with an ApiSubscriber whose disposable is kept in disposables until
 * release(). On success the presenter shows a toast, posts OrderAllCommentEvent with the sn, and
 * asks the view to finish.
 */
package com.nornevel.component_shop.ui.goodscomment;

import android.content.Context;
import android.text.TextUtils;

import com.nornevel.component_shop.bean.GoodsEvaluateBean;
import com.nornevel.component_shop.bean.event.OrderAllCommentEvent;
import com.nornevel.component_shop.network.ShopApi;
import com.prinelio.base_code.base.inter.ObserverOnNextListener;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.BaseBean;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.net.ApiSubscriber;
import com.prinelio.base_code.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public  class GoodsEvaluatePresenter {

    /**
     * Each subscribe call adds one disposable, and the list is never trimmed; release() disposes
     * what is still live.
     */
    protected List<Disposable> disposables = new ArrayList<>();

    private WeakReference<GoodsEvaluateView> viewRef;
    /**
     * The callbacks call through this strong field; release() clears only viewRef.
     */
    private GoodsEvaluateView view;
    private Context context;
    private UserStorage userStorage ;
    public GoodsEvaluatePresenter(Context mcontext, GoodsEvaluateView view) {
        this.view = view;
        this.context = mcontext;
        viewRef = new WeakReference<>(view);
        this.view = viewRef.get();
        // The user storage is read once at construction and used by submit for the uid.
        userStorage = BaseApplication.getInstance().getUserStorage();
    }


    /**
     * The context is handed over inside a WeakReference, and showDialog is passed through
     * unchanged.
     */
    protected <E> ApiSubscriber subscribe(ObserverOnNextListener<E> listener, Boolean showDialog) {
        ApiSubscriber subscriber = new ApiSubscriber<>(listener, new WeakReference<>(context), showDialog);
        disposables.add(subscriber.getDisposable());
        return subscriber;
    }
    /**
     * Nothing is sent if any item has empty content; a non-empty list is required, because the sn
     * is taken only from infos.get(0).
     */
    public void submit(ArrayList<GoodsEvaluateBean> infos){
        if(isContentValid(infos)){
           String gids=joinGids(infos);
           String aids=joinAids(infos);
           String scores=joinScores(infos);
           String contents=joinContents(infos);
           String pics=joinPics(infos);
           String anonymous=joinAnonymous(infos);
            submitEvaluate(userStorage.getUid()+"",infos.get(0).getSn(),gids
                       , aids, scores,  contents,pics,  anonymous);
        }
    }
    /**
     * The arguments are forwarded to ShopApi in this same order, so each joined string must line
     * up with its parameter.
     */
    public void submitEvaluate(String uid,String sn,String gid,
                               String aid,String score,String comment,String pics,String anonymity){
       ShopApi.submitGoodsEvaluate(uid,sn,gid,aid,score,comment,pics,anonymity,subscribe(new ObserverOnNextListener() {
            @Override
            public void onNext(Object o) {
                handleSuccess((BaseBean)o);
            }

            public void handleSuccess(BaseBean baseBean) {
                // A response with isSuccess() false gets no handling in this callback.
                if (baseBean.isSuccess()) {
                    ToastUtils.showToast("已评价");
                    EventBus.getDefault().post(new OrderAllCommentEvent(sn));
                    view.activityFinish();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onApiMsg(String msg) {
                ToastUtils.showToast(msg);
            }

        },true)) ;
    }
    /**
     * The loop does not stop at the first failure, so three empty items show the toast three times
     * before false is returned.
     */
    private boolean isContentValid(List<GoodsEvaluateBean> data){
        boolean flag=true;
        for (GoodsEvaluateBean item:
             data) {
            if(TextUtils.isEmpty(item.getContent())){
                ToastUtils.showToast("请填写评价的内容");
                flag=false;
            }
        }
        return flag;
    }
    /**
     * The first value is appended bare and later ones with a leading "|"; for example, gids 12 and
     * 15 give "12|15".
     */
    private String joinGids(List<GoodsEvaluateBean> data){
        StringBuffer sb=new StringBuffer();
        for (GoodsEvaluateBean item:
             data) {
             if(sb.length()==0){
                 sb.append(item.getGid());
             }else{
                 sb.append("|"+item.getGid());
             }
        }
        return sb.toString();
    }
    // Items without a picture are sent as "n"
    private String joinPics(List<GoodsEvaluateBean> data){
        StringBuffer sb=new StringBuffer();
        for (GoodsEvaluateBean item:
                data) {
            // For example, pictures null and "a.jpg" give "n|a.jpg", which keeps this string the
            // same length in segments as the others.
            if(sb.length()==0){
                if(TextUtils.isEmpty(item.getPic())){
                    sb.append("n");
                }else {
                    sb.append(item.getPic());
                }
            }else{
                if(TextUtils.isEmpty(item.getPic())) {
                    sb.append("|n");
                }else {
                    sb.append("|" + item.getPic());
                }
            }
        }
        return sb.toString();
    }
    /**
     * Scores use the adapter's 1/2/3 codes; for example, good then bad gives "1|3".
     */
    private String joinScores(List<GoodsEvaluateBean> data){
        StringBuffer sb=new StringBuffer();
        for (GoodsEvaluateBean item:
                data) {
            if(sb.length()==0){
                sb.append(item.getScore());
            }else{
                sb.append("|"+item.getScore());
            }
        }
        return sb.toString();
    }
    private String joinAids(List<GoodsEvaluateBean> data){
        StringBuffer sb=new StringBuffer();
        for (GoodsEvaluateBean item:
                data) {
            if(sb.length()==0){
                sb.append(item.getAid());
            }else{
                sb.append("|"+item.getAid());
            }
        }
        return sb.toString();
    }
    /**
     * A "|" typed in a review becomes the full-width "｜", so it does not split the fields.
     */
    private String joinContents(List<GoodsEvaluateBean> data){
        // isContentValid has already rejected null and empty content, so replace never sees null
        // here, and sb is empty only before the first item.
        StringBuffer sb=new StringBuffer();
        for (GoodsEvaluateBean item:
                data) {
            if(sb.length()==0){
                sb.append(item.getContent().replace("|", "｜"));
            }else{
                sb.append("|"+item.getContent().replace("|", "｜"));
            }
        }
        return sb.toString();
    }
    /**
     * For example, a named review followed by an anonymous one gives "0|1".
     */
    public String joinAnonymous(List<GoodsEvaluateBean> data){
        StringBuffer sb=new StringBuffer();
        for (GoodsEvaluateBean item:
                data) {
            if(sb.length()==0){
                sb.append(item.getAnonymous());
            }else{
                sb.append("|"+item.getAnonymous());
            }
        }
        return sb.toString();
    }
    /**
     * Disposables that are already disposed or null are skipped; the strong view field is not
     * cleared here.
     */
    public void release() {
        for (Disposable b : disposables) {
            if (b != null && !b.isDisposed()) {
                b.dispose();
            }
        }
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }
}
