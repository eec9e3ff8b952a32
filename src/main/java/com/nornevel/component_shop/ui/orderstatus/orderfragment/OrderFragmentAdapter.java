/*
 * Binds each order in a list to a card showing a status label, the order's products in a nested
 * list, the amount paid with freight, and up to three action buttons. bindItem maps ordermystate
 * to the status text, colour and visible buttons; for awaiting-shipment orders it also uses the
 * refund state cs_statue. bindViews attaches listeners that capture the bound item and holder. No
 * network work happens here. Every tap becomes an event on the default EventBus for another
 * component to act on: an OrderStatusActionEvent whose flag tells the receiver which action was
 * chosen, or a remind, logistics or detail event.
 */
package com.nornevel.component_shop.ui.orderstatus.orderfragment;

import android.graphics.Color;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornevel.component_shop.R;
import com.nornevel.component_shop.bean.OrderStatusBean;
import com.nornevel.component_shop.bean.event.LogisticsEvent;
import com.nornevel.component_shop.bean.event.OrderStatusActionEvent;
import com.nornevel.component_shop.bean.event.OrderStatusGoDetailEvent;
import com.nornevel.component_shop.bean.event.RemindOrderStatusActionEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

public class OrderFragmentAdapter extends BaseQuickAdapter<OrderStatusBean, BaseViewHolder> {

    /**
     * These view fields are reassigned from the holder at the start of every bind, so they point
     * only at the card currently being bound; the click handlers therefore work from the captured
     * item and helper instead.
     */
    private LinearLayout llTop;
    private TextView tvHomeName;
    private TextView tvStatus;
    private RecyclerView recyclerView;
    private LinearLayout llBottom;
    private TextView tvTotal;
    private TextView tvFirst;
    private TextView tvMid;
    private TextView tvLast;

    /**
     * Holds only the child adapter created for the most recent bind.
     */
    OrderItemAdapter itemAdapter;

    public OrderFragmentAdapter() {
        super(R.layout.holder_order_status);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderStatusBean item) {
        bindItem(helper, item);
    }


    /**
     * Runs bindViews first so the view fields belong to this holder, then sets status and buttons;
     * each known state sets the visibility of all three buttons explicitly, because a recycled
     * holder keeps whatever an earlier order set.
     */
    protected void bindItem(final BaseViewHolder helper, final OrderStatusBean item) {
        bindViews(helper, item);

        llTop.setVisibility(View.VISIBLE);
        if (item.getOrdermystate() == 1) {//待付款
            tvStatus.setText("待付款");
            tvStatus.setTextColor(Color.parseColor("#FF4500"));
        } else if (item.getOrdermystate() == 2) {//待发货
            tvStatus.setText("等待发货");
            tvStatus.setTextColor(Color.parseColor("#005cff"));
        } else if (item.getOrdermystate() == 3) {//待收货
            tvStatus.setText("商家已发货");
            tvStatus.setTextColor(Color.parseColor("#005cff"));
        } else if (item.getOrdermystate() == 4 || item.getOrdermystate() == 6) {//交易成功
            tvStatus.setText("交易成功");
            tvStatus.setTextColor(Color.parseColor("#FF4500"));
        } else if (item.getOrdermystate() == 5) {//已失效
            tvStatus.setText("已失效");
            tvStatus.setTextColor(Color.parseColor("#FF0000"));
        }

        llBottom.setVisibility(View.VISIBLE);
        if (item.getOrdermystate() == 1) {//待付款
            tvFirst.setVisibility(View.GONE);
            tvMid.setVisibility(View.VISIBLE);
            tvLast.setVisibility(View.VISIBLE);
            tvMid.setText("付款");
            tvLast.setText("取消订单");
        } else if (item.getOrdermystate() == 2) {//待发货
            tvFirst.setVisibility(View.GONE);
            tvMid.setVisibility(View.VISIBLE);
            tvLast.setVisibility(View.GONE);
            // A refund state of 1, 2 or 3 replaces the status label text set above while the
            // colour stays blue; refund state 0 leaves the label as is.
            if (item.getCs_statue() == 0) { //0：未申请，1：退款中，2：退款成功，3：可再次申请
                tvFirst.setText("退款");

            } else if (item.getCs_statue() == 1) {
                tvFirst.setText("退款中");
                tvStatus.setText("退款中");
            } else if (item.getCs_statue() == 2) {
                tvFirst.setText("退款成功");
                tvStatus.setText("退款成功");
            } else if (item.getCs_statue() == 3) {
                tvFirst.setText("再次退款");
                tvStatus.setText("再次退款");
            }
            // tvFirst and tvLast are both hidden in this state, so of these texts only the remind
            // button shows, plus any refund wording copied into the status label.
            tvMid.setText("提醒发货");
            tvLast.setText("查看物流");
        } else if (item.getOrdermystate() == 3) {//待收货
            tvFirst.setVisibility(View.GONE);
            tvMid.setVisibility(View.GONE);
            tvLast.setVisibility(View.VISIBLE);
            // Only tvLast is visible, so confirming receipt is the sole button; the mid text is
            // set but stays hidden.
            tvMid.setText("查看物流");
            tvLast.setText("确定收货");
        } else if (item.getOrdermystate() == 4) {//待评价
            tvFirst.setVisibility(View.GONE);
            tvMid.setVisibility(View.GONE);
            tvLast.setVisibility(View.VISIBLE);

            tvFirst.setText("删除订单");
            tvMid.setText("查看物流");
            tvLast.setText("评价");
        } else if (item.getOrdermystate() == 5) {//已失效

            tvFirst.setVisibility(View.GONE);
            tvMid.setVisibility(View.GONE);
            tvLast.setVisibility(View.VISIBLE);
            // Only the last button shows here; tapping it goes to buyAgain.
            tvLast.setText("重下订单");
        } else if (item.getOrdermystate() == 6) {//已评价
            tvFirst.setVisibility(View.GONE);
            tvMid.setVisibility(View.GONE);
            tvLast.setVisibility(View.VISIBLE);
            tvFirst.setText("删除订单");
            tvMid.setText("查看物流");
            tvLast.setText("已评价");
        }

        // A fresh child adapter is made on each bind so the nested list shows only this order's
        // products. The divider is added once per card view, so a rebound card does not stack them.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        }

        itemAdapter = new OrderItemAdapter();
        recyclerView.setAdapter(itemAdapter);
        itemAdapter.setNewData(item.getProData());
        // Amounts are shown as the bean gives them, e.g. payamount 99.5 and freight 10 give a
        // large red ￥99.5元 followed by a small (含运费￥10元).
        tvTotal.setText(Html.fromHtml("<small><font color='#aa000000'></font></small><big><font color='#ee524D'>￥" + item.getPayamount() + "元</font></big>" + "<small><font color='#aa000000'>" + " (含运费￥" + item.getFreight() + "元)" + "</font></small>"));

        // A tap on a product row's registered child view is not handled here; the tapped view's id
        // is registered as a click target on this card's holder.
        itemAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                helper.addOnClickListener(view.getId());
            }
        });
    }

    /**
     * item and helper are final so the listeners below can capture them; each bind replaces the
     * listeners on the same views, so a recycled card acts on its current order.
     */
    private void bindViews(final BaseViewHolder helper, final OrderStatusBean item) {
        llTop = helper.getView(R.id.ll_top);
        tvHomeName = helper.getView(R.id.tv_home_name);
        tvStatus = helper.getView(R.id.tv_status);
        recyclerView = helper.getView(R.id.recycler_view);
        llBottom = helper.getView(R.id.ll_bottom);
        tvTotal = helper.getView(R.id.tv_total);
        tvFirst = helper.getView(R.id.tv_first);
        tvMid = helper.getView(R.id.tv_mid);
        tvLast = helper.getView(R.id.tv_last);

        tvMid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // helper.getPosition() is read at tap time, so the position sent is where the card
                // is when tapped, not when it was bound.
                onMidAction(item, helper.getPosition());
            }
        });
        tvLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches on ordermystate at tap time; there is no branch for state 6, so a tap
                // in that state posts nothing.
                if (item.getOrdermystate() == 1) {
                    cancelUnpaid(item, helper.getPosition());
                } else if (item.getOrdermystate() == 2) {
                    openLogistics(item, helper.getPosition());
                } else if (item.getOrdermystate() == 3) {
                    confirmReceipt(item, helper.getPosition());
                } else if (item.getOrdermystate() == 4) {
                    evaluateOrder(item, helper.getPosition());
                } else if (item.getOrdermystate() == 5) {
                    buyAgain(item, helper.getPosition());
                }
            }
        });
        tvFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refundIfAllowed(item, helper.getPosition());
            }
        });
        llTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetail(item, helper.getPosition());
            }
        });
        // Registers the nested list view itself as a child click target of this adapter.
        helper.addOnClickListener(R.id.recycler_view);

    }

    /**
     * Posts a refund request only for awaiting-shipment orders whose refund state is 0 or 3;
     * refund states 1 and 2, and every other order state, ignore the tap.
     */
    void refundIfAllowed(OrderStatusBean item, int position) {
        if (item.getOrdermystate() == 2) {//是退款操作
            if (item.getCs_statue() == 0 || item.getCs_statue() == 3) {//0：未申请，3：可再次申请
                applyRefund(item, position);
            }
        }
    }

    /**
     * Carries the row id, adapter position and order number; the receiver decides how to open the
     * detail view.
     */
    void goDetail(OrderStatusBean item, int position) {
        OrderStatusGoDetailEvent event = new OrderStatusGoDetailEvent();
        event.Id = item.getId();
        event.position = position;
        event.snlist = item.getOrder_sn();
        EventBus.getDefault().post(event);
    }

    /**
     * State 1 posts a flag-1 action event that also carries the pay amount; state 2 posts only the
     * order number in a remind event; states 3, 4 and 6 open logistics; state 5 and any other
     * value post nothing.
     */
    void onMidAction(OrderStatusBean item, int position) {
        if (item.getOrdermystate() == 1) {//待支付操作
            OrderStatusActionEvent event = new OrderStatusActionEvent();
            event.Id = item.getId();
            event.flag = 1;
            event.total = item.getPayamount();
            event.sn = item.getOrder_sn();
            event.position = position;
            EventBus.getDefault().post(event);
        } else if (item.getOrdermystate() == 2) {//待发货操作
            RemindOrderStatusActionEvent event = new RemindOrderStatusActionEvent();
            event.orderSn = item.getOrder_sn();
            EventBus.getDefault().post(event);
        } else if (item.getOrdermystate() == 3 || item.getOrdermystate() == 6 || item.getOrdermystate() == 4) {//查看物流
            openLogistics(item, position);
        }
    }

    /**
     * flag 2 sets this apart from the other OrderStatusActionEvent uses; like the flag-1 event, it
     * also carries total.
     */
    private void cancelUnpaid(OrderStatusBean item, int position) {
        OrderStatusActionEvent event = new OrderStatusActionEvent();
        event.Id = item.getId();
        event.flag = 2;
        event.total = item.getPayamount();
        event.sn = item.getOrder_sn();
        event.position = position;
        EventBus.getDefault().post(event);
    }

    /**
     * Reached only through refundIfAllowed, so the checks there are its precondition; no total is
     * sent.
     */
    private void applyRefund(OrderStatusBean item, int position) {
        OrderStatusActionEvent event = new OrderStatusActionEvent();
        event.Id = item.getId();
        event.flag = 4;
        event.sn = item.getOrder_sn();
        event.position = position;
        EventBus.getDefault().post(event);
    }

    /**
     * position is accepted but not put in the event; only the id and order number go out.
     */
    private void openLogistics(OrderStatusBean item, int position) {
        LogisticsEvent event = new LogisticsEvent();
        event.Id = item.getId();
        event.orderSn = item.getOrder_sn();
        EventBus.getDefault().post(event);
    }

    /**
     * flag 5 with id, order number and position; reached from the last button in state 4.
     */
    private void evaluateOrder(OrderStatusBean item, int position) {
        OrderStatusActionEvent event = new OrderStatusActionEvent();
        event.Id = item.getId();
        event.flag = 5;
        event.sn = item.getOrder_sn();
        event.position = position;
        EventBus.getDefault().post(event);
    }

    /**
     * flag 6 with id, order number and position; reached from the last button in state 5.
     */
    private void buyAgain(OrderStatusBean item, int position) {
        OrderStatusActionEvent event = new OrderStatusActionEvent();
        event.Id = item.getId();
        event.flag = 6;
        event.sn = item.getOrder_sn();
        event.position = position;
        EventBus.getDefault().post(event);
    }

    /**
     * flag 3 with id, order number and position; reached from the last button in state 3.
     */
    private void confirmReceipt(OrderStatusBean item, int position) {
        OrderStatusActionEvent event = new OrderStatusActionEvent();
        event.Id = item.getId();
        event.flag = 3;
        event.sn = item.getOrder_sn();
        event.position = position;
        EventBus.getDefault().post(event);
    }
}
