/*
 * Loads the home page data through HomeApi and pushes either the result or an error into a
 * HomeView. subscribe wraps a listener in an ApiSubscriber and records its disposable. detachView
 * later disposes every recorded subscription and clears the weak view reference, so it belongs at
 * the point where the view goes away. Transport errors and API messages are handled the same way:
 * they are toasted and shown as an error view whose reload button calls the view's reLoad.
 */
package com.nornevel.component_home.home;

import android.content.Context;

import com.nornevel.component_home.bean.HomeDataBean;
import com.nornevel.component_home.network.HomeApi;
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

public class HomePresenter {


    private WeakReference<HomeView> viewRef;
    private HomeView view;
    private Context context;

    /**
     * Gains one entry per subscribe call and is never trimmed, so disposables of finished requests
     * stay here until detachView.
     */
    protected List<Disposable> disposables = new ArrayList<Disposable>();
    private UserStorage userStorage;

    public HomePresenter(Context context, HomeView view) {
        this.view = view;
        this.context = context;
        viewRef = new WeakReference<HomeView>(view);
        this.view = viewRef.get();
        userStorage = BaseApplication.getInstance().getUserStorage();
    }

    protected <E> ApiSubscriber subscribe(ObserverOnNextListener<E> next, Boolean isShow) {

        // Each subscriber gets its own WeakReference to the context; isShow is passed through
        // unchanged.
        ApiSubscriber<E> subscriber = new ApiSubscriber<E>(next, new WeakReference<Context>(context), isShow);
        // Recording the disposable here is what lets detachView cancel this request later.
        disposables.add(subscriber.getDisposable());
        return subscriber;

    }

    public void loadHomeData() {
        // The listener is raw, so onNext receives Object and casts it to HomeDataBean; true is
        // passed as isShow.
        HomeApi.getHomeData(subscribe(new ObserverOnNextListener() {
            @Override
            public void onNext(Object o) {
                onData((HomeDataBean) o);
            }

            public void onData(HomeDataBean bean) {
                view.refreshUi(bean);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(e.getMessage());
                view.showError("", new LoadingHelperView.OnClickReLoadListener() {
                    @Override
                    public void onClickReLoading() {
                        view.reLoad();
                    }
                });
            }

            @Override
            public void onApiMsg(String data) {
                // A message from the API is treated like a failure: its text is toasted and the
                // view switches to its error state with a reload hook.
                ToastUtils.showToast(data);
                view.showError("", new LoadingHelperView.OnClickReLoadListener() {
                    @Override
                    public void onClickReLoading() {
                        view.reLoad();
                    }
                });
            }
        }, true));

    }


    public void detachView() {
        for (Disposable disposable : disposables) {
            // Null and already-disposed entries are skipped, and viewRef is null-checked, so
            // calling detachView a second time does nothing further.
            if (disposable != null && !disposable.isDisposed())
                disposable.dispose();
        }
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }
}
