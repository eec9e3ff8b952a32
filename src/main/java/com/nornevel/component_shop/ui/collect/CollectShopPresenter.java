/*
 * Loads and deletes a user's favourites through ShopApi and pushes the results to the view. Each
 * request gets its own ApiSubscriber from subscribe, which keeps the subscriber's disposable in a
 * list so release can dispose all pending requests at once. The type argument picks the goods
 * endpoints for 0 and the other endpoints for any other value. Deletions send the selected beans'
 * ids joined into one comma-separated string.
 */
package com.nornevel.component_shop.ui.collect;

import android.content.Context;

import com.nornevel.component_shop.bean.CollectionBean;
import com.nornevel.component_shop.bean.CountBean;
import com.nornevel.component_shop.network.ShopApi;
import com.prinelio.base_code.base.inter.ObserverOnNextListener;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.net.ApiSubscriber;
import com.prinelio.base_code.utils.ToastUtils;
import com.prinelio.base_code.widget.LoadingHelperView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CollectShopPresenter {
    private Context context;
    private UserStorage userStorage;
    int type = 0;
    /**
     * Callbacks use this strong field, which the constructor fills from viewRef; release clears
     * only viewRef.
     */
    private CollectShopView view;
    private WeakReference<CollectShopView> viewRef;

    public CollectShopPresenter(Context context, CollectShopView view) {
        this.view = view;
        this.context = context;
        this.viewRef = new WeakReference<CollectShopView>(view);
        this.view = viewRef.get();
        this.userStorage = BaseApplication.getInstance().getUserStorage();
    }

    protected List<Disposable> disposables = new ArrayList<>();

    /**
     * Wraps the listener with a weak reference to the context and the loading flag, and records
     * the disposable before the subscriber is handed to the API call.
     */
    protected <E> ApiSubscriber subscribe(final ObserverOnNextListener<E> listener, Boolean showLoading) {
        ApiSubscriber subscriber = new ApiSubscriber(listener, new WeakReference<Context>
                (context), showLoading);
        disposables.add(subscriber.getDisposable());
        return subscriber;
    }

    /**
     * Each call builds a fresh observer, so every page load is tracked separately in disposables.
     */
    public void loadCollectList(int type, int userid, int index, int limit) {
        if (type == 0) {
           ShopApi.getGoodsCollectList(Integer.valueOf(userid),
                   index,limit, collectListObserver());
        } else {
            ShopApi.getOtherCollectList(Integer.valueOf(userid),
                    index,limit, collectListObserver());
        }
    }

    /**
     * 删除操作
     *
     * @param list
     */
    public void removeCollects(int type, int userid, ArrayList<CollectionBean> list) {
        // With no beans the joined string has length 0, so no request is made and the user only
        // sees a prompt.
        String ids = joinIds(list);
        if (type == 0) {
            if (ids.length() > 0) {
                ShopApi.deleteGoodsCollect(
                        Integer.valueOf(userid),
                        ids, deleteObserver(list));
            } else {
                ToastUtils.show("请先选择");
            }
        } else {
            if (ids.length() > 0) {
                ShopApi.deleteOtherCollect(
                        Integer.valueOf(userid),
                        ids, deleteObserver(list));
            } else {
                ToastUtils.show("请先选择");
            }
        }
    }

    private Observer collectListObserver() {
        return subscribe(new ObserverOnNextListener() {

            @Override
            public void onNext(Object o) {
                // The response is cast to a list of CollectionBean, and that whole list goes to
                // the view as is.
                handleCollectList((ArrayList<CollectionBean>) o);
            }

            public void handleCollectList(ArrayList<CollectionBean> beans) {
                view.setCollectBeanData(beans);
            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.show(error.getMessage());
                // On failure the view shows an error state whose reload action calls view.reLoad,
                // leaving the retry to the view.
                view.showError("", new LoadingHelperView.OnClickReLoadListener() {
                    @Override
                    public void onClickReLoading() {
                        view.reLoad();
                    }

                });
            }

            @Override
            public void onApiMsg(String msg) {
                ToastUtils.show(msg);
            }

        }, true);

    }

    private Observer deleteObserver(final ArrayList<CollectionBean> list) {
        return subscribe(new ObserverOnNextListener() {

            @Override
            public void onNext(Object o) {
                handleDeleteResult((CountBean) o);
            }

            public void handleDeleteResult(CountBean bean) {
                ToastUtils.show("删除成功");
                // The view receives the same list that was sent, so it removes exactly the entries
                // whose ids were deleted; the CountBean content is not read.
                view.delCollect(list);
            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.show(error.getMessage());
            }

            @Override
            public void onApiMsg(String msg) {
                ToastUtils.show(msg);
            }

        }, true);

    }

    /**
     * 拼接删除的id
     */
    private String joinIds(ArrayList<CollectionBean> list) {
        // For ids 1, 2 and 3 the loop builds ",1,2,3" and substring(1) drops the leading comma,
        // giving "1,2,3"; an empty list returns s with length 0, which removeCollects treats as
        // nothing selected.
        String s = "";
        for (int i = 0; i < list.size(); i++) {
            s += "," + list.get(i).getId();//例如：1,2,3,4,5
        }
        if (s.length() > 0) {
            return s.substring(1);
        } else {
            return s;
        }

    }

    /**
     * Disposes only subscriptions that are still live, then drops the weak view reference; a
     * second call finds viewRef null and skips clearing it.
     */
    public void release() {
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

}
