/*
 * Drives the order actions on an order-status screen: cancelling, reminding the seller to ship,
 * confirming receipt and rebuilding an expired order. Each public action builds an
 * ObserverOnNextListener, wraps it with subscribe() so the request's disposable is recorded, and
 * hands it to the matching ShopApi call with a loading indicator requested. Successful results
 * show as toasts. For cancel and confirm, the result is also broadcast on the default EventBus
 * with the local row id so list screens can update. Reorder instead opens the purchase screen and
 * finishes this one. release() should be called when the screen goes away, to dispose the recorded
 * requests.
 */
package com.nornevel.component_shop.ui.orderstatus;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nornevel.component_shop.bean.RePaySn;
import com.nornevel.component_shop.bean.event.OrderAllCancelOrderEvent;
import com.nornevel.component_shop.bean.event.OrderAllDetermineOrderEvent;
import com.nornevel.component_shop.network.ShopApi;
import com.prinelio.base_code.base.inter.ObserverOnNextListener;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.BaseBean;
import com.prinelio.base_code.bean.UserBean;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.net.ApiSubscriber;
import com.prinelio.base_code.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderStatusPresenter {
    /**
     * Filled by subscribe() and read only by release(); entries are never removed, so it grows by
     * one per request for the presenter's lifetime.
     */
    protected List<Disposable> disposables = new ArrayList<>();

    private OrderStatusView view;
    private Context context;
    private WeakReference<OrderStatusView> viewRef;
    private UserStorage userStorage;


    /**
     * The view is kept both in the strong view field, which the callbacks use, and in viewRef,
     * which release() clears; userStorage is read once here and supplies the uid for remindSeller.
     */
    public OrderStatusPresenter(Context context, OrderStatusView view) {
        this.view = view;
        this.context = context;
        viewRef = new WeakReference<>(view);
        this.view = viewRef.get();
        userStorage = BaseApplication.getInstance().getUserStorage();
    }

    /**
     * Wraps the listener in an ApiSubscriber that holds the context only weakly, and records its
     * disposable; each call adds one entry, so release() must run once the screen is gone. showLoading
     * is passed to ApiSubscriber unchanged.
     */
    protected <E> ApiSubscriber subscribe(ObserverOnNextListener<E> onNextListener, Boolean showLoading) {
        ApiSubscriber apiSubscriber = new ApiSubscriber(onNextListener, new WeakReference<>(context), showLoading);
        disposables.add(apiSubscriber.getDisposable());
        return apiSubscriber;
    }

    /**
     * Only uid and sn go to the server; id is used only in the OrderAllCancelOrderEvent
     * handed to EventBus after success, so other lists can find the row.
     */
    public void cancelOrder(final int id, final String uid, final String sn) {
        // uid and sn are sent as given; transport errors and API messages are both shown only as
        // toasts, and no event is posted on failure.
        ShopApi.cancelOrder(uid,sn, subscribe(new ObserverOnNextListener<UserBean>() {
            @Override
            public void onNext(UserBean result) {
                handleSuccess(result);
            }

            public void handleSuccess(UserBean response) {
                ToastUtils.show("已取消订单");
                EventBus.getDefault().post(new OrderAllCancelOrderEvent(id));
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onApiMsg(String errorMsg) {
                ToastUtils.show(errorMsg);
            }
        }, true));
    }

    public void remindSeller(final String sn) {
        // Unlike the other actions, the subscriber is built first, and the uid comes from the
        // stored user rather than a parameter, turned into a string by concatenation with an empty
        // string.
        ApiSubscriber subscriber = subscribe(new ObserverOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean result) {
                handleSuccess(result);
            }

            public void handleSuccess(BaseBean response) {
                // The toast appears only when the body reports success; a response that arrives
                // but is not successful shows nothing.
                if (response.isSuccess()) {
                    ToastUtils.show("已提醒商家发货");

                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onApiMsg(String errorMsg) {
                ToastUtils.show(errorMsg);
            }
        }, true);

        ShopApi.remindDelivery("" + userStorage.getUid(), sn, subscriber);
    }

    /**
     * Same shape as cancelOrder: the server sees uid and sn, while id travels only in the
     * OrderAllDetermineOrderEvent posted after a successful call.
     */
    public void confirmReceipt(final int id, String uid, final String sn) {
        ShopApi.confirmReceipt(uid,sn, subscribe(new ObserverOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean result) {
                handleSuccess(result);
            }

            public void handleSuccess(BaseBean response) {
                ToastUtils.show("已确认收货");
                OrderAllDetermineOrderEvent event = new OrderAllDetermineOrderEvent(id);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onApiMsg(String errorMsg) {
                ToastUtils.show(errorMsg);
            }
        }, true));
    }

    /**
     * id is neither sent nor used; the server returns a RePaySn whose cartid identifies the
     * rebuilt purchase.
     */
    public void reorder(int id, String uid, final String sn) {
        ShopApi.rebuildOrder(uid, sn,subscribe(new ObserverOnNextListener<RePaySn>() {
            @Override
            public void onNext(RePaySn result) {
                handleSuccess(result);
            }

            public void handleSuccess(RePaySn response) {
                Bundle bundle = new Bundle();
                bundle.putString("from", "ShopCarActivity");
                String data = response.getCartid();
                // An empty or null cartid counts as failure: a toast is shown and the screen stays
                // open, so the purchase screen is never opened without an id.
                if (TextUtils.isEmpty(data)) {
                    ToastUtils.show("重新生成订单失败");
                } else {
                    bundle.putString("id", data);
                    // Opens /shop/ProductBuyActivity with the bundle (from, id), then asks the view to
                    // finish the current screen.
                    ARouter.getInstance().build("/shop/ProductBuyActivity").with(bundle).navigation();
                    view.activityFinish();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onApiMsg(String errorMsg) {
                ToastUtils.show(errorMsg);
            }
        }, true));
    }

    /**
     * Disposes each recorded request that is not yet disposed, skipping null entries, then clears
     * and nulls viewRef so a second call skips that step.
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
