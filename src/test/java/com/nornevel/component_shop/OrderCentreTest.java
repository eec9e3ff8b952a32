/*
 * Opens the order centre over user 1's seeded orders and drives its four tabs, list paging and
 * refresh, and the buttons on each order card. tab switches the pager and gets the OrderFragment
 * for that page, sns lists the order numbers it holds, and card scrolls to an order and returns
 * its item view, so a card is reached only after its tab has loaded. Actions that ask first go
 * through confirm, which presses the latest alert's positive button. Results are checked through
 * toasts, the tab lists, the next routed screen or server state read with call.
 */
package com.nornevel.component_shop;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nornevel.component_shop.bean.GoodsEvaluateBean;
import com.nornevel.component_shop.bean.OrderStatusBean;
import com.nornevel.component_shop.bean.event.LogisticsEvent;
import com.nornevel.component_shop.ui.LogisticsInfoActivity;
import com.nornevel.component_shop.ui.OrderDetailsActivity;
import com.nornevel.component_shop.ui.OrderStatusActivity;
import com.nornevel.component_shop.ui.orderstatus.orderfragment.OrderFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The order centre (/shop/OrderStatusActivity): tabs, paging and refresh, and the buttons on a card. */
public class OrderCentreTest extends OrderTestCase {

    /**
     * Set by openCentre; tab reads the pager from it, so openCentre must run first in each test.
     */
    private OrderStatusActivity centre;

    private OrderFragment tab(int index) {
        ViewPager pager = centre.findViewById(R.id.view_pager);
        pager.setCurrentItem(index);
        settle(800);
        // The pager's adapter is asked for the item at that index; the cast requires every page to
        // be an OrderFragment.
        return (OrderFragment) pager.getAdapter().instantiateItem(pager, index);
    }

    private static List<String> sns(OrderFragment list) {
        List<String> sns = new ArrayList<>();
        for (OrderStatusBean bean : list.getOrderList()) {
            sns.add(bean.getOrder_sn());
        }
        return sns;
    }

    /** The card of this order, scrolled into view. */
    private static View card(OrderFragment list, String sn) {
        RecyclerView recycler = list.getView().findViewById(R.id.recycler_view);
        // An order not in the list gives -1 here, and the lookup below then has no holder, so the
        // test fails.
        int position = sns(list).indexOf(sn);
        recycler.scrollToPosition(position);
        settle(200);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Presses the positive button of the latest alert, then waits so the confirmed action has
     * finished before the checks.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(800);
    }

    private void openCentre() {
        centre = (OrderStatusActivity) openRoute("/shop/OrderStatusActivity");
    }

    @Test
    public void tabsListTheOrdersOfEachType() {
        openCentre();
        TabLayout tabs = centre.findViewById(R.id.viewpagertab);
        // Four tabs: all holds the six seeded orders, and the other three hold one order type
        // each.
        assertEquals(4, tabs.getTabCount());
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        assertEquals("待收货", tabs.getTabAt(3).getText().toString());
        assertEquals(6, sns(tab(0)).size());
        assertEquals(List.of("202312010001", "202311200002"), sns(tab(1)));
        assertEquals(List.of("202311150003"), sns(tab(2)));
        assertEquals(List.of("202311100004"), sns(tab(3)));
        // The expired unpaid order's card offers the reorder action.
        assertTrue(texts(card(tab(1), "202311200002")).containsAll(List.of("已失效", "重下订单")));
    }

    @Test
    public void listPagesByEightAndRefreshStartsAgain() throws Exception {
        // Three orders of product 3 are created through preview and create. Six seeded orders plus
        // three gives nine, so the first page shows eight and reaching the eighth card loads the
        // ninth.
        for (int i = 0; i < 3; i++) {
            String cartid = call("Order/preview", "userid", "1", "gid", "3", "count", "1", "attrid", "")
                    .getAsJsonObject("data").get("cartid").getAsString();
            call("Order/create", "userid", "1", "addressid", "1", "cartids", cartid, "act", "0");
        }
        openCentre();
        OrderFragment all = tab(0);
        assertEquals(8, all.getOrderList().size());
        card(all, sns(all).get(7));
        settle(800);
        assertEquals(9, all.getOrderList().size());

        RecyclerView recycler = all.getView().findViewById(R.id.recycler_view);
        recycler.scrollToPosition(0);
        settle(200);
        // A refresh from the top reloads only the first page, so the list drops back to eight and
        // the spinner is off afterwards.
        all.onRefresh();
        settle(800);
        assertEquals(8, all.getOrderList().size());
        assertFalse(((SwipeRefreshLayout) all.getView().findViewById(R.id.swip)).isRefreshing());
    }

    @Test
    public void payAsksForThePayScreen() {
        openCentre();
        OrderFragment unpaid = tab(1);
        // The amount on the first unpaid order is what the pay route must receive as total, with
        // the order number as snlist and flag 100.
        String total = unpaid.getOrderList().get(0).getPayamount();
        card(unpaid, "202312010001").findViewById(R.id.tv_mid).performClick();
        Bundle pay = asked("/pay/DoPayActivity");
        assertNotNull(pay);
        assertEquals("202312010001", pay.getString("snlist"));
        assertEquals(total, pay.getString("total"));
        assertEquals(100, pay.getInt("flag"));
    }

    @Test
    public void cancelAfterConfirmationRemovesTheOrder() {
        openCentre();
        OrderFragment unpaid = tab(1);
        TextView cancel = card(unpaid, "202312010001").findViewById(R.id.tv_last);
        assertEquals("取消订单", cancel.getText().toString());
        // Cancel asks first; after confirmation the order leaves both the unpaid tab and the all
        // tab.
        cancel.performClick();
        confirm();
        assertEquals("已取消订单", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("202311200002"), sns(unpaid));
        assertFalse(sns(tab(0)).contains("202312010001"));
    }

    @Test
    public void confirmReceiptMovesTheOrderOutOfAwaitingReceipt() throws Exception {
        openCentre();
        OrderFragment shipped = tab(3);
        // Confirming receipt empties the awaiting-receipt tab, and the server then reports
        // order_state 3 for that order.
        card(shipped, "202311100004").findViewById(R.id.tv_last).performClick();
        confirm();
        assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
        assertTrue(sns(shipped).isEmpty());
        assertEquals("3", call("Order/detail", "userid", "1", "sn", "202311100004")
                .getAsJsonObject("data").get("order_state").getAsString());
    }

    @Test
    public void remindDeliverySaysSo() {
        openCentre();
        // The paid tab's card offers the reminder in tv_mid and answers it with a toast only.
        TextView remind = card(tab(2), "202311150003").findViewById(R.id.tv_mid);
        assertEquals("提醒发货", remind.getText().toString());
        remind.performClick();
        settle(800);
        assertEquals("已提醒商家发货", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reorderOfAnExpiredOrderOpensTheConfirmScreenWithItsCartRows() throws Exception {
        openCentre();
        // Reordering asks for the confirm screen with two comma-joined cart ids from
        // ShopCarActivity; a preview of those ids must succeed, and the centre finishes.
        card(tab(1), "202311200002").findViewById(R.id.tv_last).performClick();
        confirm();
        Bundle buy = asked("/shop/ProductBuyActivity");
        assertNotNull(buy);
        assertEquals("ShopCarActivity", buy.getString("from"));
        String[] cartids = buy.getString("id").split(",");
        assertEquals(2, cartids.length);
        assertEquals(1, call("Order/preview", "userid", "1", "cartids", buy.getString("id"))
                .get("success").getAsInt());
        assertTrue(centre.isFinishing());
    }

    @Test
    public void cardOpensTheOrderDetail() {
        openCentre();
        OrderFragment all = tab(0);
        // The bean is taken before the click so its id can be compared with the mid extra; the
        // default of -1 makes a missing extra fail.
        OrderStatusBean shipped = all.getOrderList().get(sns(all).indexOf("202311100004"));
        card(all, "202311100004").findViewById(R.id.ll_top).performClick();
        Activity detail = openNext();
        assertTrue(detail instanceof OrderDetailsActivity);
        assertEquals("202311100004", detail.getIntent().getStringExtra("snlist"));
        assertEquals(shipped.getId(), detail.getIntent().getIntExtra("mid", -1));
    }

    @Test
    public void logisticsOfACardOpensTheLogisticsScreen() {
        openCentre();
        // The logistics request is posted straight on the EventBus instead of clicked; the centre
        // must start the logistics screen for that order number.
        LogisticsEvent event = new LogisticsEvent();
        event.orderSn = "202311100004";
        EventBus.getDefault().post(event);
        Activity logistics = openNext();
        assertTrue(logistics instanceof LogisticsInfoActivity);
        assertEquals("202311100004", logistics.getIntent().getStringExtra("sn"));
    }

    @Test
    public void aReceivedOrderIsReviewedFromItsCard() {
        openCentre();
        // The received order's card on the all tab shows a visible review button, and it asks for
        // the review route with a datalist whose first item carries the order number.
        TextView review = card(tab(0), "202310010006").findViewById(R.id.tv_last);
        assertEquals(View.VISIBLE, review.getVisibility());
        assertEquals("评价", review.getText().toString());
        review.performClick();
        settle(200);
        Bundle evaluate = asked("/shop/GoodsEvaluateActivity");
        assertNotNull(evaluate);
        ArrayList<GoodsEvaluateBean> items = evaluate.getParcelableArrayList("datalist");
        assertEquals("202310010006", items.get(0).getSn());
    }

    @Test
    public void aClosedCentreLeavesNoTabOnTheEventBus() {
        // Built with its own controller so it can be taken through pause, stop and destroy; all
        // four tab fragments must be off the EventBus afterwards.
        ActivityController<OrderStatusActivity> closed = Robolectric.buildActivity(OrderStatusActivity.class).setup();
        settle(800);
        List<OrderFragment> tabs = new ArrayList<>();
        for (Fragment f : closed.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderFragment) {
                tabs.add((OrderFragment) f);
            }
        }
        assertEquals(4, tabs.size());
        closed.pause().stop().destroy();
        for (OrderFragment tab : tabs) {
            assertFalse(EventBus.getDefault().isRegistered(tab));
        }
    }
}
