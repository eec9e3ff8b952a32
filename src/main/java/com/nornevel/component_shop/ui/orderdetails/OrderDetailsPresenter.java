/*
 * Runs the order-details screen. loadOrderDetail fetches one order and turns it into three things
 * for the view: a header bean, a one-entry address list and a list of product rows. It also keeps
 * the pay amount and a derived status code "1" to "6". The two button handlers branch on that
 * status code to cancel, remind the seller, pay, confirm receipt, request a refund, open logistics
 * or delete the order. Each request gets its subscriber through subscribe so release can dispose
 * it, and success results go out through the view, toasts, ARouter navigation and EventBus events.
 * bindHeader and bindAddress fill the header views from the beans that were built.
 */
package com.nornevel.component_shop.ui.orderdetails;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nornevel.component_shop.R;
import com.nornevel.component_shop.bean.OrderDetailBean;
import com.nornevel.component_shop.bean.OrderDetailsHeaderBean;
import com.nornevel.component_shop.bean.OrderMoreWaitPayBean;
import com.nornevel.component_shop.bean.RePaySn;
import com.nornevel.component_shop.bean.WaitPayAddressBean;
import com.nornevel.component_shop.bean.event.OrderAllCancelOrderEvent;
import com.nornevel.component_shop.bean.event.OrderAllDetermineOrderEvent;
import com.nornevel.component_shop.network.ShopApi;
import com.nornevel.component_shop.ui.OrderStatusActivity;
import com.prinelio.base_code.base.inter.ObserverOnNextListener;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.BaseBean;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.bean.UserBean;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.manager.AppManager;
import com.prinelio.base_code.net.ApiSubscriber;
import com.prinelio.base_code.utils.DialogUtils;
import com.prinelio.base_code.utils.ToastUtils;
import com.prinelio.base_code.widget.LoadingHelperView;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailsPresenter {

    private OrderDetailsActivityView view;
    private WeakReference<OrderDetailsActivityView> viewRef;
    protected List<Disposable> disposables = new ArrayList<>();
    private Context context;
    private UserStorage userStorage;
    /**
     * Pay amount of the last loaded order; passed as "total" when status "1" opens the pay screen.
     */
    private String payAmount;
    /**
     * Set only in the detail success path; besides the buttons, it also picks the toast text in
     * cancelOrder.
     */
    private String orderStatus;
    /**
     * The view fields below are looked up again on every bindHeader or bindAddress call, so they
     * hold the most recently bound header views.
     */
    private TextView tvStatus;
    private TextView tvDate;
    private ImageView ivStatus;
    private LinearLayout llBottom;
    private TextView tvPost;
    private TextView tvAddAddress;
    private LinearLayout llAddress;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvPosition;
    private ImageView ivArrow;

    public OrderDetailsPresenter(Context context, OrderDetailsActivityView view) {
        this.view = view;
        this.context = context;
        this.viewRef = new WeakReference<>(view);
        this.view = viewRef.get();
        // The uid from this storage is sent with the remind, confirm, cancel and reorder requests
        // that the buttons and dialogs start.
        this.userStorage = BaseApplication.getInstance().getUserStorage();
    }

    protected <E> ApiSubscriber subscribe(ObserverOnNextListener<E> listener, Boolean showProgress) {
        // The context is wrapped weakly; showProgress decides whether the subscriber shows a
        // progress indicator while the request runs.
        ApiSubscriber subscriber = new ApiSubscriber<>(listener, new WeakReference<Context>(context), showProgress);
        // Recorded so release can dispose it; every request method in this class obtains its
        // subscriber here.
        disposables.add(subscriber.getDisposable());
        return subscriber;
    }

    /**
     * 加载订单详情
     */
    public void loadOrderDetail(String uid, String orderSn) {
        // Runs without a progress indicator; an error and a server message both toast and then put
        // the view into an error state whose reload action calls view.reLoad.
        ApiSubscriber subscriber = subscribe(new ObserverOnNextListener<OrderDetailBean>() {
            @Override
            public void onNext(OrderDetailBean o) {
                handleDetail(o);
            }

            public void handleDetail(OrderDetailBean bean) {
                if (null != bean) {
                    payAmount = bean.getPayamount();
                    // The header is built first because orderStatus is read from it; payAmount and
                    // orderStatus persist for later button clicks.
                    OrderDetailsHeaderBean headerBean = buildHeaderBean(bean);
                    orderStatus = headerBean.status;
                    ArrayList<WaitPayAddressBean> addressBeans = buildAddressList(bean);
                    ArrayList<OrderMoreWaitPayBean.DeliveryInfoEntity.OrderListEntity.ProListEntity> proListBeans = buildProductList(bean);
                    view.refreshUI(headerBean, addressBeans, proListBeans);
                } else {
                    // bean is null here: no message to read from it.
                    view.showError(null, null);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(e.getMessage());
                // The message already went to a toast, so the error state itself gets no text.
                view.showError(null, new LoadingHelperView.OnClickReLoadListener() {
                    @Override
                    public void onClickReLoading() {
                        view.reLoad();
                    }
                });
            }

            @Override
            public void onApiMsg(String msg) {
                ToastUtils.show(msg);
                view.showError(null, new LoadingHelperView.OnClickReLoadListener() {
                    @Override
                    public void onClickReLoading() {
                        view.reLoad();
                    }
                });
            }
        }, false);

        ShopApi.getOrderDetail(uid, orderSn, subscriber);
    }

    public void regenerateOrder(String uId, final int orderid, String orderSn) {
        ApiSubscriber subscriber = subscribe(new ObserverOnNextListener<RePaySn>() {
            @Override
            public void onNext(RePaySn o) {
                handleRegenerate(o);
            }

            public void handleRegenerate(RePaySn bean) {

                // On success the returned cart id is passed to the product-buy route, with "from"
                // set to "ShopCarActivity".
                Bundle bundle = new Bundle();
                bundle.putString("from", "ShopCarActivity");

                String id = bean.getCartid();
                // An empty cart id shows a failure toast and leaves the current screens in place.
                if (TextUtils.isEmpty(id)) {
                    ToastUtils.show("重新生成订单失败");
                    return;
                }

                bundle.putString("id",id);
                // Asks AppManager to finish any OrderStatusActivity before routing, then finishes
                // this screen through the view once navigation has started.
                AppManager.getInstance().finishActivity(OrderStatusActivity.class);
                ARouter.getInstance().build("/shop/ProductBuyActivity").with(bundle).navigation();
                view.activityFinish();

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onApiMsg(String msg) {
                ToastUtils.show(msg);
            }
        }, true);

        ShopApi.regenerateOrder(uId, orderSn, subscriber);
    }

    public void remindSeller(String uId, String snList) {
        // Success only shows a fixed reminder toast; the response body is not read.
        ApiSubscriber subscriber = subscribe(new ObserverOnNextListener<HttpResult>() {
            @Override
            public void onNext(HttpResult o) {
                handleReminder(o);
            }

            public void handleReminder(HttpResult bean) {
                ToastUtils.show("已提醒卖家发货");
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onApiMsg(String msg) {
                ToastUtils.show(msg);
            }
        }, true);

        ShopApi.remindDelivery(uId, snList, subscriber);
    }

    public void confirmReceipt(String uId, String snList, final int orderId) {
        // On success, posts OrderAllDetermineOrderEvent with orderId so other EventBus subscribers
        // can update that order, then finishes the screen.
        ApiSubscriber subscriber = subscribe(new ObserverOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean o) {
                handleReceipt(o);
            }

            public void handleReceipt(BaseBean bean) {
                // A non-success result shows the server's message.
                if (bean.isSuccess()) {
                    ToastUtils.show("已确认收货");
                    OrderAllDetermineOrderEvent event = new OrderAllDetermineOrderEvent(orderId);
                    EventBus.getDefault().post(event);
                    view.activityFinish();
                } else {
                    ToastUtils.show(bean.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Guards against a null throwable before reading its message.
                if (e != null) {
                    ToastUtils.show(e.getMessage());
                }
            }

            @Override
            public void onApiMsg(String msg) {
                ToastUtils.show(msg);
            }
        }, true);

        ShopApi.confirmReceipt(uId, snList, subscriber);
    }

    public void cancelOrder(String uId, String snList, final int orderId) {
        // Serves both cancel and delete; the delete path comes from showDeleteDialog when the
        // status is "5".
        ApiSubscriber subscriber = subscribe(new ObserverOnNextListener<UserBean>() {
            @Override
            public void onNext(UserBean o) {
                handleCancel(o);
            }

            public void handleCancel(UserBean bean) {
                // Status "5" is the timed-out order, so its toast reports deletion; any other or
                // missing status reports cancellation.
                if (!TextUtils.isEmpty(orderStatus) && orderStatus.equals("5")) {
                    ToastUtils.show("已删除订单");
                } else {
                    ToastUtils.show("已取消订单");
                }
                view.activityFinish();
                // The event is posted after the finish request, carrying orderId for any EventBus
                // subscriber.
                EventBus.getDefault().post(new OrderAllCancelOrderEvent(orderId));
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onApiMsg(String msg) {
                ToastUtils.show(msg);
            }
        }, true);

        ShopApi.cancelOrder(uId, snList, subscriber);
    }

    private OrderDetailsHeaderBean buildHeaderBean(OrderDetailBean bean) {
        OrderDetailsHeaderBean headerBean = new OrderDetailsHeaderBean();
        // Title and date come from logistics info and stay unset when it is null; time and status
        // are always filled in.
        if (null != bean.getLogisticsInfo()) {
            headerBean.title = bean.getLogisticsInfo().getTopic();
            headerBean.date = bean.getLogisticsInfo().getDate();
        }

        headerBean.time = bean.getTime();
        headerBean.status = getOrderStatus(bean);
        return headerBean;
    }

    public ArrayList<WaitPayAddressBean> buildAddressList(OrderDetailBean bean) {
        // Always returns exactly one entry, built from the order's receiver, mobile and address.
        ArrayList<WaitPayAddressBean> list = new ArrayList<>();
        WaitPayAddressBean addressBean = new WaitPayAddressBean();
        addressBean.setAddress(bean.getAddress());
        addressBean.setMobile(bean.getMobile());
        addressBean.setReceiver(bean.getReceiver());
        list.add(addressBean);
        return list;
    }

    /**
     * 获取订单状态
     */
    private String getOrderStatus(OrderDetailBean bean) {
        // Defaults to "1". order_state "1" with pay_state "1" gives "5" when timed out, else "1";
        // order_state "1" with any other pay_state gives "2". order_state "2" gives "3".
        // order_state "3" gives "6" when commented, else "4". Any other order_state keeps "1".
        // Example: order_state "3" with iscomment "0" yields "4".
        String status = "1";
        if (bean.getOrder_state().equals("1")) {
            if (bean.getPay_state().equals("1")) {
                if (bean.getIsTimeOut() == 1) {//超时
                    status = "5";
                } else {
                    status = "1";
                }
            } else {
                status = "2";
            }
        } else if (bean.getOrder_state().equals("2")) {
            status = "3";
        } else if (bean.getOrder_state().equals("3")) {
            if (bean.getIscomment().equals("1")) {//已评论
                status = "6";
            } else {
                status = "4";
            }
        }
        return status;
    }

    private ArrayList<OrderMoreWaitPayBean.DeliveryInfoEntity.OrderListEntity.ProListEntity> buildProductList(OrderDetailBean bean) {
        // Products are copied in order into adapter rows, each carrying the order's mobile for the
        // call action; an empty product list gives an empty result.
        ArrayList<OrderMoreWaitPayBean.DeliveryInfoEntity.OrderListEntity.ProListEntity> list = new ArrayList<>();
        int i = 0;
        for (OrderDetailBean.ProDataEntity entity : bean.getProData()) {
            OrderMoreWaitPayBean.DeliveryInfoEntity.OrderListEntity.ProListEntity proListEntity = new OrderMoreWaitPayBean.DeliveryInfoEntity.OrderListEntity.ProListEntity();
            proListEntity.setProductname(entity.getProductname());
            proListEntity.setAttrname(entity.getAttrname());
            proListEntity.setCount(entity.getCount());
            proListEntity.setPrice(entity.getPrice());
            proListEntity.setUnits(entity.getUnits());
            proListEntity.setPic(entity.getPic());
            proListEntity.setProunit(entity.getProunit());
            proListEntity.setMobile(bean.getMobile());

            // Index 0 becomes the shop header row, carrying the shop id, brand phone, brand
            // picture and shop name that the adapter shows above it.
            if (i == 0) {
                proListEntity.setHeader(true);
                proListEntity.setBid(bean.getShopid());
                proListEntity.setPhone(bean.getBrandtel());
                proListEntity.setHomePic(bean.getBrandpic());
                proListEntity.setHomeName(bean.getName());
                proListEntity.setMobile(bean.getMobile());
            }

            // Checked independently of the header test, so an order with one product gets a row
            // that is both header and footer.
            if (i == bean.getProData().size() - 1) {
                proListEntity.setBottom(true);
                // The footer row alone carries the order-wide data (freight, remark, invoice,
                // totals, order number, account, times) that the adapter's bottom section
                // displays.
                OrderMoreWaitPayBean.DeliveryInfoEntity.OrderListEntity.ProListEntity.BottomData bottomData = new OrderMoreWaitPayBean.DeliveryInfoEntity.OrderListEntity.ProListEntity.BottomData();
                bottomData.setBrandtel(bean.getBrandtel());
                bottomData.setBranduser(bean.getBranduser());
                bottomData.setCs_statue(bean.getCs_statue());
                bottomData.setFreight(bean.getFreight());
                bottomData.setId(bean.getId());
                bottomData.setInvoicetype(bean.getInvoicetype());
                bottomData.setMessage(bean.getMessage());
                bottomData.setName(bean.getName());
                bottomData.setOrder_sn(bean.getOrder_sn());
                bottomData.setOrder_time(bean.getOrder_time());
                bottomData.setPay_state(bean.getPay_state());
                bottomData.setPayamount(bean.getPayamount());
                bottomData.setOrder_state(bean.getOrder_state());
                bottomData.setUser(bean.getUser());
                bottomData.setShopid(bean.getShopid());
                bottomData.setServicetime(bean.getServicetime());
                bottomData.setInvoicetopic(bean.getInvoicetopic());
                bottomData.setMobile(bean.getMobile());
                proListEntity.setData(bottomData);
            }
            i++;
            list.add(proListEntity);
        }
        return list;
    }

    // first action, chosen by the current order status
    public void onPrimaryButtonClick() {
        // Until an order has loaded there is no status, and the buttons do nothing.
        if (orderStatus == null) return;
        // Primary action by status: "1" asks the view to confirm cancelling, "2" reminds the
        // seller, "3" and "4" open logistics, "5" asks to delete; "6" has no primary action.
        if (orderStatus.equals("1")) {
            view.showAlertCancel();
        } else if (orderStatus.equals("2")) {
            remindSeller(userStorage.getUid() + "", view.getSnList());
        } else if (orderStatus.equals("3")) {
            openLogistics();
        } else if (orderStatus.equals("4")) {
            openLogistics();
        } else if (orderStatus.equals("5")) {
            showDeleteDialog();
        }
    }

    // second action, chosen by the current order status
    public void onSecondaryButtonClick() {
        if (orderStatus == null) return;
        // Secondary action by status: "1" opens the pay route with snlist, payAmount as total and
        // flag 100; "2" and "6" open logistics; "3" confirms receipt after a dialog; "4" opens the
        // refund screen; "5" has none.
        if (orderStatus.equals("1")) {
            Bundle bundle = new Bundle();
            bundle.putString("snlist", view.getSnList());
            bundle.putString("total", payAmount);
            bundle.putInt("flag", 100);
            ARouter.getInstance().build("/pay/DoPayActivity").with(bundle).navigation();
        } else if (orderStatus.equals("2")) {
            openLogistics();
        } else if (orderStatus.equals("3")) {
            DialogUtils.showConfirmDialog(context, "提示", "确定收到该笔订单的商品了吗？", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Reads the sn list and order id from the view at confirm time, not at the
                    // time the dialog opened.
                    confirmReceipt("" + userStorage.getUid(), view.getSnList(), view.getmId());
                }
            });
        } else if (orderStatus.equals("4")) {
            Bundle bundle = new Bundle();
            bundle.putInt("orderId", view.getmId());
            bundle.putString("sn", view.getSnList());
            ARouter.getInstance().build("/shop/RefundActivity").with(bundle).navigation();
        } else if (orderStatus.equals("6")) {
            openLogistics();
        }
    }

    public void openLogistics() {
        Bundle bundle = new Bundle();
        // The logistics screen is keyed only by the view's current sn list.
        bundle.putString("sn", view.getSnList());
        ARouter.getInstance().build("/shop/LogisticsInfo").with(bundle).navigation();
    }

    public void showReorderDialog(Context cxt, final String orderSn, final int orderId) {
        // Uses the caller's context rather than the presenter's; confirming dismisses the dialog
        // and starts regenerateOrder.
        DialogUtils.showConfirmDialog(cxt, "提示", "确定重新下单该商品了吗？", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                regenerateOrder("" + userStorage.getUid(), orderId, orderSn);
            }
        });
    }

    private void showDeleteDialog() {
        // Confirming runs cancelOrder, whose toast reports deletion because the status is "5" when
        // this dialog is shown.
        DialogUtils.showConfirmDialog(context, "提示", "确定删除这笔订单吗?", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelOrder("" + userStorage.getUid(), view.getSnList(), view.getmId());
            }
        });
    }

    /**
     * 绑定 View
     */
    public void bindHeader(View headerView, OrderDetailsHeaderBean headerBean) {
        // Lookups run on every call, so these fields always point at the header view passed last.
        tvStatus = headerView.findViewById(R.id.tv_status);
        tvDate = headerView.findViewById(R.id.tv_date);
        ivStatus = headerView.findViewById(R.id.iv_status);
        llBottom = headerView.findViewById(R.id.ll_bottom);
        tvPost = headerView.findViewById(R.id.tv_post);

        // Only statuses "1" and "3" leave the date line visible; "3" is the one branch that leaves
        // llBottom's visibility unchanged, and an unknown status leaves the views as inflated.
        if (headerBean.status.equals("1")) {
            tvDate.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.GONE);
            tvStatus.setText("等待买家付款");
            tvDate.setText(headerBean.time);
            ivStatus.setImageResource(R.mipmap.order_wait_pay);
        } else if (headerBean.status.equals("2")) {
            tvDate.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            tvStatus.setText("买家已付款");
            ivStatus.setImageResource(R.mipmap.order_wait_post);
            tvDate.setText(headerBean.date);
            tvPost.setText(headerBean.postDesc);
        } else if (headerBean.status.equals("3")) {
            tvDate.setVisibility(View.VISIBLE);
            tvStatus.setText("商品已发货");
            tvDate.setText(headerBean.time);
            ivStatus.setImageResource(R.mipmap.order_wait_sign);
            tvDate.setText(headerBean.date);
            tvPost.setText(headerBean.postDesc);
        } else if (headerBean.status.equals("4")) {
            tvDate.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            tvStatus.setText("已签收");
            ivStatus.setImageResource(R.mipmap.order_complete);
        } else if (headerBean.status.equals("5")) {
            tvDate.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            tvStatus.setText("已过时");
            ivStatus.setImageResource(R.mipmap.order_wait_pay);
        } else if (headerBean.status.equals("6")) {
            llBottom.setVisibility(View.GONE);
            tvDate.setVisibility(View.GONE);
            tvStatus.setText("已评价");
            ivStatus.setImageResource(R.mipmap.order_complete);
            tvDate.setText(headerBean.date);
            tvPost.setText(headerBean.postDesc);
        }
    }

    /**
     * 绑定 View
     */
    public void bindAddress(View headerView, WaitPayAddressBean bean) {
        // Shows the address as read-only: the arrow and the add-address prompt are hidden, and the
        // address block is shown on a white background.
        tvAddAddress = headerView.findViewById(R.id.tv_add_address);
        llAddress = headerView.findViewById(R.id.ll_address);
        tvName = headerView.findViewById(R.id.tv_name);
        tvPhone = headerView.findViewById(R.id.tv_phone);
        tvPosition = headerView.findViewById(R.id.tv_position);
        ivArrow = headerView.findViewById(R.id.iv_arr);
        ivArrow.setVisibility(View.GONE);
        tvAddAddress.setVisibility(View.GONE);
        llAddress.setVisibility(View.VISIBLE);
        llAddress.setBackgroundResource(R.color.white);
        tvName.setText(bean.getReceiver());
        tvPhone.setText(bean.getMobile());
        tvPosition.setText(bean.getAddress());
    }

    /**
     * 释放资源
     */
    public void release() {
        // Disposes only requests still active and skips null entries, then drops the weak view
        // reference; calling it again does nothing harmful.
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
