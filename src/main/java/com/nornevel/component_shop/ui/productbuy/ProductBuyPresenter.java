/*
 * Drives the order confirmation screen: one of the loadOrderInfo overloads fetches an order
 * preview through ShopApi, and the observer from buildOrderObserver caches the result and passes
 * it to the ProductView, or shows an error state with a reload hook. bindAddress fills the address
 * block and sends taps to the address screen. createOrderWithAddress checks the address before
 * calling createOrder. A created order opens the payment screen and posts a cart refresh event.
 * Every request is wrapped by subscribe, which records its Disposable so that release can cancel
 * outstanding calls when the screen is torn down.
 */
package com.nornevel.component_shop.ui.productbuy;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornevel.component_shop.R;
import com.nornevel.component_shop.bean.ProductOrderBean;
import com.nornevel.component_shop.bean.SubShopBean;
import com.nornevel.component_shop.bean.event.RefreshCarOrderEvent;
import com.nornevel.component_shop.network.ShopApi;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.widget.LoadingHelperView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：商品选择
 */
public class ProductBuyPresenter {

    /**
     * Each subscribe call appends one Disposable here; release disposes those that are still
     * active.
     */
    protected List<Disposable> disposables = new ArrayList<>();
    private Context context;
    private WeakReference<ProductView> viewRef;
    private ProductView productView;
    private UserStorage userStorage;
    private List<ProductOrderBean.OrderListEntity> orderList;
    private ProductOrderBean orderBean;

    public ProductBuyPresenter(Context context, final ProductView productView) {
        this.productView = productView;
        this.context = context;
        this.viewRef = new WeakReference<>(productView);
        // viewRef.get() returns the instance wrapped on the line above, so productView keeps the
        // passed view; all callbacks use this field rather than viewRef.
        this.productView = viewRef.get();
        // userStorage comes from the application singleton and is consulted by the address click
        // handlers in bindAddress.
        userStorage = BaseApplication.getInstance().getUserStorage();
    }

    /**
     * Wraps a listener in an ApiSubscriber that holds the context weakly and shows a loading
     * indicator when showLoading is true; the returned subscriber is what gets passed to ShopApi
     * as the Observer.
     */
    protected <E> com.prinelio.base_code.net.ApiSubscriber subscribe(
            com.prinelio.base_code.base.inter.ObserverOnNextListener<E> observer, Boolean showLoading) {
        com.prinelio.base_code.net.ApiSubscriber<E> mApiSubscriber =
                new com.prinelio.base_code.net.ApiSubscriber<>(observer,
                        new WeakReference<>(context), showLoading);
        // The Disposable is registered as soon as the subscriber is built, so release also cancels
        // requests that are still in flight.
        disposables.add(mApiSubscriber.getDisposable());
        return mApiSubscriber;
    }

    /***
     * 创建订单
     *
     * @param address 地址
     */
    public void createOrderWithAddress(final int uid, final String attr, final String buynum,
                                       final String address, final int payType, final String cartids,
                                       final int act) {
        // A null or empty address stops here with a toast, and no request is sent.
        if (TextUtils.isEmpty(address)) {
            com.prinelio.base_code.utils.ToastUtils.showToast("请填写收货地址");
            return;
        }
        // This path always sends an empty remark.
        createOrder(uid, attr, "" + buynum, address, "", "" + cartids, act);
    }

    /***
     * 创建订单
     *
     * @param attr    规格
     * @param buynum  购买数量
     * @param address 地址
     * @param cartids 购物车商品id
     */
    public void createOrder(int uid, String attr, final String buynum, String address,
                            String remark, final String cartids, final int act) {
        // The request shows a loading indicator; a successful response is cast to SubShopBean.
        ShopApi.createOrder(uid, attr, buynum, address, remark, cartids, act,
                subscribe(new com.prinelio.base_code.base.inter.ObserverOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        handleOrderResult((SubShopBean) o);
                    }

                    public void handleOrderResult(SubShopBean bean) {
                        // openPay finishes the current screen and routes to payment; the
                        // RefreshCarOrderEvent posted afterwards lets its subscribers reload once
                        // the order exists.
                        openPay(bean.getOrdersn(), bean.getPrice());
                        org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshCarOrderEvent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures here only show a toast; the screen stays open, so the user can
                        // submit again.
                        com.prinelio.base_code.utils.ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onApiMsg(String msg) {
                        com.prinelio.base_code.utils.ToastUtils.showToast(msg);
                    }
                }, true));
    }

    /**
     * Overloads choose the preview source: a single product (gid, count, attrid), a set of cart
     * ids, or the uid alone. All three share the same result handling.
     */
    public void loadOrderInfo(int uid, String gid, String count, String attrid) {
        ShopApi.getOrderPreview(uid, gid, count, attrid, buildOrderObserver());
    }

    public void loadOrderInfo(int uid, String cartids) {
        ShopApi.getOrderPreview(uid, cartids, buildOrderObserver());
    }

    public void loadOrderInfo(int uid) {
        ShopApi.getOrderPreview(uid, buildOrderObserver());
    }

    /**
     * A new subscriber is built on every call, so each preview request is tracked and disposed on
     * its own.
     */
    private Observer buildOrderObserver() {
        return subscribe(new com.prinelio.base_code.base.inter.ObserverOnNextListener() {
            @Override
            public void onNext(Object o) {
                handleOrder((ProductOrderBean) o);
            }

            public void handleOrder(ProductOrderBean bean) {
                // A null bean is ignored silently: the cached order is kept and no error state is
                // shown.
                if (bean != null) {
                    // The latest preview and its line items are cached in fields.
                    orderBean = bean;
                    orderList = bean.getOrderList();
                    productView.refreshUi(bean);
                }
            }

            @Override
            public void onError(Throwable e) {
                com.prinelio.base_code.utils.ToastUtils.showToast(e.getMessage());
                // Network errors show both a toast and the view's error state; tapping reload
                // calls productView.loadError.
                productView.showError("", new LoadingHelperView.OnClickReLoadListener() {
                    @Override
                    public void onClickReLoading() {
                        productView.loadError();
                    }
                });
            }

            @Override
            public void onApiMsg(String msg) {
                com.prinelio.base_code.utils.ToastUtils.showToast(msg);
                // API messages are handled the same way as network errors: a toast plus the error
                // state with a reload hook.
                productView.showError("", new LoadingHelperView.OnClickReLoadListener() {
                    @Override
                    public void onClickReLoading() {
                        productView.loadError();
                    }
                });
            }
        }, true);
    }

    /**
     * The view must contain all five ids looked up below; both click listeners are attached again
     * on every call.
     */
    public void bindAddress(View view, ProductOrderBean.AddressEntity item) {
        TextView addAddressText;
        LinearLayout addressLayout;
        TextView nameText;
        TextView phoneText;
        TextView positionText;
        addAddressText = view.findViewById(R.id.tv_add_address);
        addressLayout = view.findViewById(R.id.ll_address);
        nameText = view.findViewById(R.id.tv_name);
        phoneText = view.findViewById(R.id.tv_phone);
        positionText = view.findViewById(R.id.tv_position);

        addAddressText.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation to the address screen happens only when userStorage.isgoLogin()
                // returns true.
                if (userStorage.isgoLogin()) {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/shop/AddressActivity")
                            .navigation();
                }
            }
        });
        addressLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userStorage.isgoLogin()) {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/shop/AddressActivity")
                            .navigation();
                }
            }
        });
        // The address block is shown only for a non-null item with a non-empty phone; otherwise
        // the add-address prompt is shown instead.
        if (item == null) {
            addAddressText.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(item.getPhone())) {
                addAddressText.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.GONE);
            } else {
                addAddressText.setVisibility(View.GONE);
                addressLayout.setVisibility(View.VISIBLE);
                nameText.setText(item.getUser());
                phoneText.setText(item.getPhone());
                // The position reads pname, a space, cname and rname with no gap between them, a
                // space, then the address.
                positionText.setText("" + item.getPname() + " " + item.getCname() +
                        item.getRname() + " " + item.getAddress());
            }
        }
    }

    /**
     * The confirmation screen is finished first, then the payment route receives the order number
     * under "snlist", the amount under "total" and flag 100.
     */
    private void openPay(String ordersn, String amount) {
        productView.activityFinish();
        Bundle bundle = new Bundle();
        bundle.putString("snlist", ordersn);
        bundle.putString("total", amount);
        bundle.putInt("flag", 100);
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/pay/DoPayActivity")
                .with(bundle).navigation();
    }

    /**
     * Call when the view is destroyed: it disposes every still-active request and drops the weak
     * view reference.
     */
    public void release() {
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
