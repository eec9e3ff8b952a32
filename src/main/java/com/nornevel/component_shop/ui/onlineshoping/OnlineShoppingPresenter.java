/*
 * Loads the online-shop home data for the stored user and shows it in the view, and sets up the
 * image banner. Every request gets its subscriber through subscribe, which records the request's
 * disposable. On success the response goes to view.refreshUi. On error the view shows an error
 * state whose reload action calls view.reLoad. Call release when the screen goes away, to dispose
 * pending requests and clear the weak view reference.
 */
package com.nornevel.component_shop.ui.onlineshoping;

import android.content.Context;

import com.nornevel.component_shop.bean.BannerBean;
import com.nornevel.component_shop.bean.OnlineShoppingBean;
import com.nornevel.component_shop.network.ShopApi;
import com.prinelio.base_code.base.inter.ObserverOnNextListener;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.net.ApiSubscriber;
import com.prinelio.base_code.utils.BannerImageLoader;
import com.prinelio.base_code.utils.ToastUtils;
import com.prinelio.base_code.widget.LoadingHelperView;
import com.youth.banner.Banner;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OnlineShoppingPresenter {

    private OnLinesShoppingView view;
    private WeakReference<OnLinesShoppingView> viewRef;
    protected List<Disposable> disposables = new ArrayList<>();
    private Context context;
    private UserStorage userStorage;

    /**
     * Caches the user storage from the application instance, and loadData reads the uid from it on
     * every call.
     */
    public OnlineShoppingPresenter(Context context, OnLinesShoppingView view) {
        this.view = view;
        this.context = context;
        this.viewRef = new WeakReference<>(view);
        this.view = viewRef.get();
        this.userStorage = BaseApplication.getInstance().getUserStorage();
    }

    protected <E> ApiSubscriber subscribe(ObserverOnNextListener<E> listener, Boolean showProgress) {
        // The context is wrapped weakly for the subscriber; showProgress decides whether it shows
        // a progress indicator.
        ApiSubscriber subscriber = new ApiSubscriber<>(listener, new WeakReference<Context>(context), showProgress);
        // Recorded so release can dispose this request later; release tolerates a null entry here.
        disposables.add(subscriber.getDisposable());
        return subscriber;
    }

    /**
     * 加载线上购物首页信息
     */
    public void loadData() {
        // The progress indicator is shown for this load; a server message is toasted, while a
        // transport error switches the view to its retry state.
        ApiSubscriber subscriber = subscribe(new ObserverOnNextListener<OnlineShoppingBean>() {
            @Override
            public void onNext(OnlineShoppingBean o) {
                handleBean(o);
            }

            public void handleBean(OnlineShoppingBean bean) {
                view.refreshUi(bean);
            }

            @Override
            public void onError(Throwable e) {
                view.showError(e.getMessage(), new LoadingHelperView.OnClickReLoadListener() {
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

        ShopApi.getOnlineShopping(userStorage.getUid(), subscriber);
    }

    public void setupBanner(Banner banner, List<BannerBean> list) {
        // Banner pictures rotate every 3000 ms, loaded by BannerImageLoader from the URLs taken
        // from each BannerBean.
        banner.setImages(getBannerPics(list))
                .setImageLoader(new BannerImageLoader())
                .setDelayTime(3000).start();
    }

    private ArrayList<String> getBannerPics(List<BannerBean> list) {
        ArrayList<String> strPics = new ArrayList<>();
        // Keeps the list order, so banner slide i shows list item i; an empty list gives an empty
        // banner.
        for (BannerBean b : list) {
            strPics.add(b.getPic());
        }
        return strPics;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Disposes only the requests that are still active, so calling release twice is harmless.
        for (Disposable disposable : disposables) {
            if (null != disposable && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }

        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

}
