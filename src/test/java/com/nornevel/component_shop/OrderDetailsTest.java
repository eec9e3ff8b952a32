/*
 * Opens the order detail screen the way the order centre does, with order number, list position
 * and order id, and checks what each order status shows and what the two buttons tv_cancel and
 * tv_pay do. The same two buttons change role by status: cancel or pay for an unpaid order,
 * logistics for a shipped one, a reminder for a paid one, delete or reorder for an expired one,
 * and none for a reviewed one. Confirmed actions go through confirm. Results are read from toasts,
 * routed requests, the finishing state and the server.
 */
package com.nornevel.component_shop;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nornevel.component_shop.bean.event.OrderAllCancelOrderEvent;
import com.nornevel.component_shop.ui.LogisticsInfoActivity;
import com.nornevel.component_shop.ui.OrderDetailsActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The order detail (/shop/OrderDetailsActivity): status, address, rows, totals and the buttons per status. */
public class OrderDetailsTest extends OrderTestCase {

    /** Cancelled order ids that the detail screen announces. */
    public static class Cancelled {
        /**
         * Filled in arrival order; the cancel test expects exactly one entry, the id passed as
         * mid.
         */
        final List<Integer> ids = new ArrayList<>();

        /**
         * Receives events only while registered inside the cancel test, whose finally block
         * unregisters it so later tests do not keep it.
         */
        @Subscribe
        public void on(OrderAllCancelOrderEvent event) {
            ids.add(event.id);
        }
    }

    /** Opens the detail the way the order centre does: order number, list position, order id. */
    private OrderDetailsActivity detail(String sn, int id) {
        Bundle extras = new Bundle();
        extras.putString("snlist", sn);
        // position is always 0 here; only the order number and mid vary between tests.
        extras.putInt("position", 0);
        extras.putInt("mid", id);
        return open(OrderDetailsActivity.class, extras);
    }

    private static List<String> screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(800);
    }

    @Test
    public void unpaidOrderShowsStatusAddressRowsAndTotals() throws Exception {
        OrderDetailsActivity detail = detail("202312010001", 1);
        assertTrue(screen(detail).containsAll(List.of("等待买家付款", "张三", "13800000001", "取消订单", "付款")));
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        // Scrolling to the last row brings the total and order-number rows into view so their
        // texts can be found.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        settle(200);
        // The expected amount comes from the server rather than a fixed value, so the check
        // follows whatever the seeded order totals.
        String payamount = call("Order/detail", "userid", "1", "sn", "202312010001")
                .getAsJsonObject("data").get("payamount").getAsString();
        assertTrue(screen(detail).containsAll(List.of("实需付款 ：¥" + payamount, "订单编号 ： 202312010001")));
    }

    @Test
    public void cancelOfAnUnpaidOrderCancelsItUnderItsId() throws Exception {
        Cancelled cancelled = new Cancelled();
        EventBus.getDefault().register(cancelled);
        try {
            OrderDetailsActivity detail = detail("202312010001", 1);
            // After confirmation the screen must finish, announce id 1, and leave the server
            // answering that the order does not exist.
            detail.findViewById(R.id.tv_cancel).performClick();
            confirm();
            assertEquals("已取消订单", ShadowToast.getTextOfLatestToast());
            assertTrue(detail.isFinishing());
            assertEquals(List.of(1), cancelled.ids);
            assertEquals("订单不存在", call("Order/detail", "userid", "1", "sn", "202312010001").get("msg").getAsString());
        } finally {
            EventBus.getDefault().unregister(cancelled);
        }
    }

    @Test
    public void payAsksForThePayScreen() throws Exception {
        detail("202312010001", 1).findViewById(R.id.tv_pay).performClick();
        Bundle pay = asked("/pay/DoPayActivity");
        assertNotNull(pay);
        assertEquals("202312010001", pay.getString("snlist"));
        // The pay request must carry the server's payamount as total, the order number as snlist
        // and flag 100.
        assertEquals(call("Order/detail", "userid", "1", "sn", "202312010001").getAsJsonObject("data").get("payamount").getAsString(),
                pay.getString("total"));
        assertEquals(100, pay.getInt("flag"));
    }

    @Test
    public void shippedOrderOpensItsLogistics() {
        OrderDetailsActivity detail = detail("202311100004", 4);
        assertTrue(screen(detail).containsAll(List.of("商品已发货", "查看物流")));
        // For a shipped order pay is hidden and tv_cancel acts as the logistics button, starting
        // the logistics screen with the order number as sn.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_pay).getVisibility());
        detail.findViewById(R.id.tv_cancel).performClick();
        Activity logistics = openNext();
        assertTrue(logistics instanceof LogisticsInfoActivity);
        assertEquals("202311100004", logistics.getIntent().getStringExtra("sn"));
    }

    @Test
    public void paidOrderRemindsTheSeller() {
        OrderDetailsActivity detail = detail("202311150003", 3);
        assertTrue(screen(detail).containsAll(List.of("买家已付款", "提醒发货")));
        // On a paid order tv_cancel is the reminder, answered with a toast only.
        detail.findViewById(R.id.tv_cancel).performClick();
        settle(800);
        assertEquals("已提醒卖家发货", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredOrderIsReorderedIntoCartRows() {
        OrderDetailsActivity detail = detail("202311200002", 2);
        assertTrue(screen(detail).containsAll(List.of("已过时", "删除订单", "重下订单")));
        // On an expired order tv_pay reorders: after confirmation it asks for the confirm screen
        // with two comma-joined cart ids from ShopCarActivity and then finishes.
        detail.findViewById(R.id.tv_pay).performClick();
        confirm();
        Bundle buy = asked("/shop/ProductBuyActivity");
        assertNotNull(buy);
        assertEquals("ShopCarActivity", buy.getString("from"));
        assertEquals(2, buy.getString("id").split(",").length);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void expiredOrderCanBeDeleted() {
        OrderDetailsActivity detail = detail("202311200002", 2);
        // On an expired order tv_cancel deletes it after confirmation and closes the screen.
        detail.findViewById(R.id.tv_cancel).performClick();
        confirm();
        assertEquals("已删除订单", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void reviewedOrderHasNoButtons() {
        OrderDetailsActivity detail = detail("202309010005", 5);
        assertTrue(screen(detail).contains("已评价"));
        // A reviewed order hides both buttons.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_pay).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_cancel).getVisibility());
    }

    @Test
    public void unknownOrderShowsTheRefusalAndARetry() {
        // An order number the server does not know leaves the failure view up; pressing both
        // buttons must not replace the retry text.
        OrderDetailsActivity detail = detail("209901010000", 99);
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(detail).contains("加载失败\n点击重试"));
        detail.findViewById(R.id.tv_cancel).performClick();
        detail.findViewById(R.id.tv_pay).performClick();
        assertTrue(screen(detail).contains("加载失败\n点击重试"));
    }
}
