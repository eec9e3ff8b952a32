/*
 * Loads a page of orders for the order list. It folds the server's order, payment, timeout and
 * comment fields into the single display state ordermystate that OrderFragmentAdapter reads, then
 * pushes the list to the view. Requests go through subscribe(), which records each disposable so
 * release() can dispose them. Success and both error paths stop the pull-to-refresh spinner.
 * toEvaluateList builds per-product entries for an evaluation screen; goDetail posts the same
 * detail event the adapter posts.
 */
package com.nornevel.component_shop.ui.orderstatus.orderfragment;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import com.nornevel.component_shop.bean.GoodsEvaluateBean;
import com.nornevel.component_shop.bean.OrderStatusBean;
import com.nornevel.component_shop.bean.event.OrderStatusGoDetailEvent;
import com.nornevel.component_shop.network.ShopApi;
import com.prinelio.base_code.base.inter.ObserverOnNextListener;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.net.ApiSubscriber;
import com.prinelio.base_code.widget.LoadingHelperView;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderFragmentPresenter {
    protected List<Disposable> disposables = new ArrayList<>();

    private OrderFragmentView view;
    private Context context;
    private WeakReference<OrderFragmentView> viewRef;
    private UserStorage userStorage;


    public OrderFragmentPresenter(Context context, OrderFragmentView view) {
        this.view = view;
        this.context = context;
        viewRef = new WeakReference<>(view);
        this.view = viewRef.get();
        userStorage = BaseApplication.getInstance().getUserStorage();
    }

    /**
     * The subscriber holds the context only weakly, and each call appends one disposable for
     * release() to dispose.
     */
    protected <E> ApiSubscriber subscribe(ObserverOnNextListener<E> onNextListener, Boolean showLoading) {
        ApiSubscriber apiSubscriber = new ApiSubscriber(onNextListener, new WeakReference<>(context), showLoading);
        disposables.add(apiSubscriber.getDisposable());
        return apiSubscriber;
    }

    /**
     * page and limit go straight to the server; refreshLayout is final so every callback can stop
     * its spinner whatever the outcome.
     */
    public void loadOrders(final SwipeRefreshLayout refreshLayout, String uid, String type, final int page, int limit) {
        ShopApi.getOrderList(uid, type, page, limit, subscribe(new ObserverOnNextListener<ArrayList<OrderStatusBean>>() {
            @Override
            public void onNext(ArrayList<OrderStatusBean> result) {
                handleList(result);
            }

            public void handleList(ArrayList<OrderStatusBean> list) {
                refreshLayout.setRefreshing(false);
                // Each item's ordermystate is set before refreshUI, so the adapter always receives
                // resolved states; a null list goes to onError(null) to show the same retry screen
                // as a failed request.
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        resolveMyState(list.get(i));
                    }
                    view.refreshUI(list);
                } else {
                    onError(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                refreshLayout.setRefreshing(false);
                // The error view gets an empty message and a retry hook that asks the view to
                // reload.
                view.showError("", new LoadingHelperView.OnClickReLoadListener() {
                    @Override
                    public void onClickReLoading() {
                        view.reLoad();
                    }
                });
            }

            @Override
            public void onApiMsg(String errorMsg) {
                refreshLayout.setRefreshing(false);
                view.showError("", new LoadingHelperView.OnClickReLoadListener() {
                    @Override
                    public void onClickReLoading() {
                        view.reLoad();
                    }
                });
            }
        }, true));
    }

    /**
     * Order matters: order_state 2, 3 and 4 are checked before pay_state, so order_state 3 with
     * iscomment 0 becomes 4 whatever pay_state is; only when none match does pay_state 1 give 5 if
     * timed out, else 1; anything else falls back to 2.
     */
    private void resolveMyState(OrderStatusBean item) {
        if (item.getOrder_state() == 2) {
            item.setOrdermystate(3);//已发货
        } else if (item.getOrder_state() == 3) {
            if (item.getIscomment() == 1) {
                item.setOrdermystate(6);//已评价
            } else
                item.setOrdermystate(4);//未评价
        } else if (item.getOrder_state() == 4) {
            item.setOrdermystate(2);//待发货
        } else if (item.getPay_state() == 1) {//待付款，判断是否已失效
            if (item.getIsTimeOut() == 1) {
                item.setOrdermystate(5);//已失效
            } else
                item.setOrdermystate(1);//待付款
        } else {
            item.setOrdermystate(2);//待发货
        }
    }

    /**
     * Walks proData from last to first, so products A, B, C come out as C, B, A; each entry takes
     * the product's aid, gid and pic plus the order number and starts at score 1, and an empty
     * product list gives an empty result.
     */
    public ArrayList<GoodsEvaluateBean> toEvaluateList(OrderStatusBean orderBean) {
        ArrayList<GoodsEvaluateBean> list = new ArrayList<>();
        for (int i = orderBean.getProData().size() - 1; i >= 0; i--) {
            GoodsEvaluateBean bean = new GoodsEvaluateBean();
            bean.setAid(orderBean.getProData().get(i).getAid());
            bean.setGid(orderBean.getProData().get(i).getGid());
            bean.setSn(orderBean.getOrder_sn());
            bean.setScore(1);
            bean.setGoodsUrl(orderBean.getProData().get(i).getPic());
            list.add(bean);
        }
        return list;
    }

    /**
     * Builds the same OrderStatusGoDetailEvent as OrderFragmentAdapter.goDetail, from the row id,
     * position and order number.
     */
    public void goDetail(OrderStatusBean item, int position) {
        OrderStatusGoDetailEvent event = new OrderStatusGoDetailEvent();
        event.Id = item.getId();
        event.position = position;
        event.snlist = item.getOrder_sn();
        EventBus.getDefault().post(event);
    }

    /**
     * Disposes each recorded request not yet disposed, skipping nulls, then clears viewRef; the
     * disposables list itself is not emptied.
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
