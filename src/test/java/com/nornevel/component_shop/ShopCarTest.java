/*
 * Drives the cart screen and the main screen's cart page against rows each test puts on the
 * server: listing, checking and totalling, changing counts with the buttons or a typed value,
 * deleting, checkout and pull to refresh. Each test starts from newUser and adds rows through
 * Cart/add, and the server lists them in the order added: product 3, then product 5. The totals
 * asserted fit 199.00 for product 3 and 68.00 for product 5.
 */
package com.nornevel.component_shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.nornevel.component_shop.ui.ProductBuyActivity;
import com.nornevel.component_shop.ui.ShopCarActivity;
import com.nornevel.component_shop.ui.ShopCarFragment;
import com.nornevel.lexiang.ui.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShopCarTest extends CartTestCase {

    private static void addToCart(int uid, int pid, int count) {
        call("Cart/add", "pid", pid, "userid", uid, "count", count, "attrid", "");
    }

    private static ShopCarActivity openCart() {
        ShopCarActivity cart = start(ShopCarActivity.class);
        answered();
        return cart;
    }

    /**
     * Reads the count a row shows in its ed_count view, as text.
     */
    private static String count(View row) {
        return ((TextView) row.findViewById(R.id.ed_count)).getText().toString();
    }

    @Test
    public void rowsComeFromTheServerAndTheCheckedOnesAreCountedAndTotalled() {
        int uid = newUser();
        addToCart(uid, 3, 1);
        addToCart(uid, 5, 2);
        ShopCarActivity cart = openCart();
        RecyclerView list = cart.findViewById(R.id.recy_cart);
        TextView price = cart.findViewById(R.id.tv_price_count);
        CheckBox all = cart.findViewById(R.id.ck_all);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, 0)).contains("蓝牙耳机"));
        assertEquals("2", count(row(list, 1)));
        // Nothing is checked yet, so the total is zero in the screen's own format.
        assertEquals("¥0.0", price.getText().toString());

        row(list, 0).findViewById(R.id.ck_choose).performClick();
        answered();
        // Only row 0 is checked: one of product 3 at 199.00.
        assertEquals("¥199.00", price.getText().toString());
        assertFalse(all.isChecked());
        all.performClick();
        answered();
        // Checking all adds two of product 5 at 68.00: 199.00 + 136.00 = 335.00.
        assertEquals("¥335.00", price.getText().toString());
        assertTrue(all.isChecked());
    }

    @Test
    public void plusMinusAndATypedCountChangeTheRow() {
        int uid = newUser();
        addToCart(uid, 5, 1);
        ShopCarActivity cart = openCart();
        RecyclerView list = cart.findViewById(R.id.recy_cart);
        row(list, 0).findViewById(R.id.tv_reduce).performClick();
        // At a count of 1, minus only toasts.
        assertEquals("不能更少啦~", ShadowToast.getTextOfLatestToast());

        row(list, 0).findViewById(R.id.tv_add).performClick();
        answered();
        assertEquals("2", count(row(list, 0)));
        row(list, 0).findViewById(R.id.tv_reduce).performClick();
        answered();
        // The minus reached the server: its count is back to 1.
        assertEquals(1, cart(uid).get(0).getAsJsonObject().get("count").getAsInt());

        typeCount(list, "x");
        // Input that is not a number is refused with a toast.
        assertEquals("输入有误", ShadowToast.getTextOfLatestToast());
        typeCount(list, "99");
        answered();
        // For 99 the server's answer is the stock error toast.
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        typeCount(list, "4");
        answered();
        assertEquals("4", count(row(list, 0)));
        assertEquals(4, cart(uid).get(0).getAsJsonObject().get("count").getAsInt());
    }

    /**
     * Taps the count to open its dialog, types into the dialog's edit field, confirms, and gives
     * the click 50 ms to run.
     */
    private static void typeCount(RecyclerView list, String text) {
        row(list, 0).findViewById(R.id.ed_count).performClick();
        AlertDialog dialog = dialog();
        editIn(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(50);
    }

    @Test
    public void aRowIsDeletedAloneAndEditModeDeletesTheCheckedRows() {
        int uid = newUser();
        addToCart(uid, 3, 1);
        addToCart(uid, 5, 1);
        ShopCarActivity cart = openCart();
        RecyclerView list = cart.findViewById(R.id.recy_cart);
        // Row 0 holds product 3, so deleting it leaves product 5.
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        answered();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, 0)).contains("有机大米"));
        assertEquals(1, cart(uid).size());

        TextView edit = cart.findViewById(R.id.tv_right);
        TextView submit = cart.findViewById(R.id.tv_submit);
        edit.performClick();
        // Edit mode hides the total; submit then deletes the checked rows instead of checking out.
        assertEquals(View.INVISIBLE, cart.findViewById(R.id.tv_price_count).getVisibility());
        row(list, 0).findViewById(R.id.ck_choose).performClick();
        answered();
        submit.performClick();
        answered();
        assertEquals(0, cart(uid).size());
        // With no rows left, fra_net shows the empty-data text.
        assertTrue(texts(cart.findViewById(R.id.fra_net)).contains("暂无数据"));
    }

    @Test
    public void checkoutNeedsACheckedRowAndOpensTheConfirmScreenWithTheCheckedRows() {
        int uid = newUser();
        addToCart(uid, 3, 1);
        addToCart(uid, 5, 1);
        // Row 1 on the server is product 5, the row checked on screen below.
        String riceRow = cart(uid).get(1).getAsJsonObject().get("id").getAsString();
        ShopCarActivity cart = openCart();
        RecyclerView list = cart.findViewById(R.id.recy_cart);
        cart.findViewById(R.id.tv_submit).performClick();
        // Submitting with nothing checked only toasts.
        assertEquals("提交商品不能为空", ShadowToast.getTextOfLatestToast());

        row(list, 1).findViewById(R.id.ck_choose).performClick();
        answered();
        cart.findViewById(R.id.tv_submit).performClick();
        // peekNextStartedActivity leaves the intent queued, so startNext below starts this same
        // screen.
        Intent next = shadowOfApp().peekNextStartedActivity();
        assertEquals("ShopCarActivity", next.getStringExtra("from"));
        assertEquals(riceRow, next.getStringExtra("id"));
        ProductBuyActivity buy = (ProductBuyActivity) startNext();
        answered();
        RecyclerView rows = buy.findViewById(R.id.recycler_view);
        assertTrue(texts(rows).contains("有机大米"));
        assertFalse(texts(rows).contains("蓝牙耳机"));
    }

    @Test
    public void pullingReloadsTheCart() throws Exception {
        int uid = newUser();
        addToCart(uid, 3, 1);
        ShopCarActivity cart = openCart();
        RecyclerView list = cart.findViewById(R.id.recy_cart);
        assertEquals(1, list.getAdapter().getItemCount());
        // Added after the screen loaded, so only a reload can show it.
        addToCart(uid, 5, 1);
        SwipeRefreshLayout swipe = cart.findViewById(R.id.sw_cart);
        // SwipeRefreshLayout has no public getter for its listener, so the test reads mListener by
        // reflection and calls onRefresh as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        answered();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void theMainScreenHasTheCartAsAPage() {
        int uid = newUser();
        addToCart(uid, 3, 1);
        addToCart(uid, 5, 1);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        answered();
        ((ViewPager) main.findViewById(com.nornevel.lexiang.R.id.vp_main)).setCurrentItem(2);
        answered();
        Fragment cartPage = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopCarFragment) {
                cartPage = f;
            }
        }
        View page = cartPage.getView();
        RecyclerView list = page.findViewById(R.id.recy_cart);
        assertEquals(2, list.getAdapter().getItemCount());
        page.findViewById(R.id.ck_all).performClick();
        answered();
        // One of each: 199.00 + 68.00 = 267.00.
        assertEquals("¥267.00", ((TextView) page.findViewById(R.id.tv_price_count)).getText().toString());

        row(list, 1).findViewById(R.id.tv_add).performClick();
        answered();
        assertEquals("2", count(row(list, 1)));
        // A second product 5 adds 68.00: 335.00.
        assertEquals("¥335.00", ((TextView) page.findViewById(R.id.tv_price_count)).getText().toString());
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        answered();
        assertEquals(1, list.getAdapter().getItemCount());
        JsonArray left = cart(uid);
        assertEquals(1, left.size());
        assertEquals("有机大米", left.get(0).getAsJsonObject().get("goodsname").getAsString());
        screen.destroy();
        // Destroying the main screen must unregister the cart page from EventBus.
        assertFalse(EventBus.getDefault().isRegistered(cartPage));
    }
}
