/*
 * Fetches the product list and the category list for a shop list screen and hands the results to a
 * ShopListView. Products arrive through a HttpUtils callback whose onStart, onFinish, onError and
 * onSuccess drive the view's loading, error and data states. Categories arrive through ShopApi
 * with a ProgressObserver built by subscribe, whose disposable is kept so detach() can cancel it.
 * Callers call detach() when the screen goes away; after that viewRef is null and the product
 * callbacks after onStart return early.
 */
package com.nornevel.component_shop.ui.shoplist;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import com.nornevel.component_shop.bean.GClassBean;
import com.nornevel.component_shop.bean.ProductBean;
import com.nornevel.component_shop.network.ShopApi;
import com.prinelio.base_code.http.HttpUtils;
import com.prinelio.base_code.base.inter.ObserverOnNextListener;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.net.ProgressObserver;
import com.prinelio.base_code.utils.ToastUtils;
import com.prinelio.base_code.widget.LoadingHelperView;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ShopListPresenter {
    /**
     * A strong reference used by every callback; viewRef serves only as the liveness flag that
     * detach() sets to null.
     */
    private ShopListView view;
    private Context context;
    private WeakReference<ShopListView> viewRef;
    /**
     * Holds the disposable of each request made through subscribe, so that detach() can dispose
     * all of them.
     */
    protected List<Disposable> disposables = new ArrayList<>();


    /**
     * viewRef.get() returns the same view straight after construction, so `view` is a strong
     * reference. Callbacks use `view`; the product callbacks stop reaching it once detach() has
     * cleared viewRef.
     */
    public ShopListPresenter(Context context, ShopListView view) {
        this.view = view;
        this.context = context;
        this.viewRef = new WeakReference<>(view);
        this.view = viewRef.get();
    }

    /**
     * Wraps the listener in a ProgressObserver that gets only a weak reference to the context. Its
     * disposable is recorded before the observer is handed to the API call.
     */
    protected <E> ProgressObserver subscribe(ObserverOnNextListener<E> next, Boolean isShowDialog) {
        ProgressObserver observer =
                new ProgressObserver(
                        next,
                        new WeakReference<Context>(context),
                        isShowDialog);
        disposables.add(observer.getDisposable());
        return observer;
    }

    //    加载商品列表
    public void loadProducts(Map map, final SwipeRefreshLayout refreshLayout) {

        // This request is not added to disposables, so detach() cannot cancel it; once detach() has
        // run, its answer no longer reaches the view. onFinish stops both the loading view and the
        // pull-to-refresh spinner.
        HttpUtils.request("http://www.shop-server.example/Api/Product/getProduct", map, context, new HttpUtils.HttpCallback<HttpResult<ProductBean>>() {
            @Override
            public void onStart() {
                view.showLoading("");
            }

            @Override
            public void onFinish() {
                // Each callback from here on returns early once detach() has set viewRef to null.
                if (viewRef == null) return;
                view.hideLoading();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Request call, Exception e) {
                if (viewRef == null) return;
                view.showError("", new LoadingHelperView.OnClickReLoadListener() {
                    @Override
                    public void onClickReLoading() {
                        // Tapping reload in the error view calls loadError on the view, and the
                        // view decides how to retry.
                        view.loadError();
                    }
                });

            }

            @Override
            public void onSuccess(HttpResult<ProductBean> bean) {
                if (viewRef == null) return;
                view.loadDataSuccess(bean);

            }
        });

    }


    //    加载分组
    public void loadClasses() {
        ShopApi.getClassList(subscribe(
                new ObserverOnNextListener<ArrayList<GClassBean>>() {
                    @Override
                    public void onNext(ArrayList data) {
                        showClasses(data);
                    }

                    public void showClasses(ArrayList<GClassBean> classes) {
                        view.getSuccessCtag(classes);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors and server messages both end up as a toast; the view is
                        // not told about either.
                        ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onApiMsg(String msg) {
                        ToastUtils.showToast(msg);
                    }
                },
                false));

    }

    public void detach() {
        // Null and already disposed entries are skipped, so a second call to detach() disposes
        // nothing more.
        for (Disposable disposable : disposables) {
            if (disposable != null) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }

        // Clearing and nulling viewRef is what the product callbacks check; the disposables list
        // itself is not emptied.
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }

    }

}
