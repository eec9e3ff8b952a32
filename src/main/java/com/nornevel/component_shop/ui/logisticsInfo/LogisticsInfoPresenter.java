/*
 * Loads the logistics info for an order through ShopApi and passes the result to the view. On a
 * thrown error or an API message it shows a toast and puts the view into an error state, whose
 * reload action calls view.reLoad(). Each request's disposable is kept through subscribe and
 * disposed by release(), which also clears the weak view reference. getStatusText turns a numeric
 * status code into a display label.
 */
package com.nornevel.component_shop.ui.logisticsInfo;

import android.content.Context;

import com.nornevel.component_shop.bean.LogisticsInfoBean;
import com.nornevel.component_shop.network.ShopApi;
import com.prinelio.base_code.base.inter.ObserverOnNextListener;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.net.ApiSubscriber;
import com.prinelio.base_code.utils.ToastUtils;
import com.prinelio.base_code.widget.LoadingHelperView;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public  class LogisticsInfoPresenter {

    protected List<Disposable> disposables = new ArrayList<>();

    private WeakReference<LogisticsInfoView> viewRef;
    private LogisticsInfoView view;
    private Context context;
    private UserStorage userStorage ;
    public LogisticsInfoPresenter(Context mcontext, LogisticsInfoView view) {
        this.view = view;
        this.context = mcontext;
        viewRef = new WeakReference<>(view);
        this.view = viewRef.get();
        userStorage = BaseApplication.getInstance().getUserStorage();
    }
    /**
     * The uid comes from the caller, not from userStorage.
     */
    public void loadLogistics(int uid,String sn){
        ShopApi.getLogisticsInfo(uid,sn,subscribe(new ObserverOnNextListener<LogisticsInfoBean>() {
            @Override
            public void onNext(LogisticsInfoBean o) {
                showLogistics(o);
            }


            public void showLogistics(LogisticsInfoBean logisticsInfoBean) {
                view.setLogisticsInfo(logisticsInfoBean);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(e.getMessage());
                // Both failure paths show the same text twice, once as a toast and once in the
                // error view.
                view.showError(e.getMessage(), new LoadingHelperView.OnClickReLoadListener() {
                    @Override
                    public void onClickReLoading() {
                        // Reloading is delegated to the view; this presenter does not reissue the
                        // request by itself.
                        view.reLoad();
                    }
                });
            }

            @Override
            public void onApiMsg(String msg) {
                ToastUtils.showToast(msg);
                view.showError(msg, new LoadingHelperView.OnClickReLoadListener() {
                    @Override
                    public void onClickReLoading() {
                        view.reLoad();
                    }
                });
            }
        },true));
    }





    protected <E> ApiSubscriber subscribe(ObserverOnNextListener<E> listener, Boolean showDialog) {
        ApiSubscriber subscriber = new ApiSubscriber<>(listener, new WeakReference<>(context), showDialog);
        disposables.add(subscriber.getDisposable());
        return subscriber;
    }
    /**
     * Codes 1 to 3 give labels starting with "-", and codes outside 0 to 4 give an empty string;
     * for example, 5 returns "".
     */
    public String getStatusText(int type){
        String str="";
        if(type==0){
            str="暂无物流信息";
        }else if(type==1){
            str="-已揽收";
        }else if(type==2){
            str="-正在运输中";
        }else if(type==3){
            str="-已签收";
        }else if(type==4){
            str="您的快递有问题请联系物流客服";
        }
        return str;
    }

    /**
     * Only disposables that are not null and not yet disposed are disposed; the strong view field
     * stays set.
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
