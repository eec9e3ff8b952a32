/*
 * Drives the product detail screen through its router path as a logged-in user and checks what it
 * shows and what it starts. Each test opens a product by id through openDetail, clicks views on
 * the page or options in the popup that popup opens, waits with settle, then reads texts, toasts
 * or the next started intent. The option tests depend on click order: an option is picked in the
 * popup before its submit button is pressed. The cart badge is read after a successful add so that
 * later refused adds can be compared with it.
 */
package com.nornevel.component_shop;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.prinelio.base_code.ui.picviewpage.ImagesActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodDeatilTest extends ShopTestCase {

    /**
     * Runs before every test, so each detail screen opens with user 1 logged in.
     */
    @Before
    public void login() {
        loginAsUser1();
    }

    private AppCompatActivity openDetail(int productId) {
        // The product id travels as the int extra productid on the detail route; the history check
        // reads the same key back from the next intent.
        return open(ARouter.getInstance().build("/shop/GoodDeatilActivity").withInt("productid", productId));
    }

    private static String text(AppCompatActivity page, int id) {
        // The cast is unchecked, so the id must name a TextView on the page or the test fails.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Opens the option popup with this button (add to cart or buy now) and answers its content. */
    private View popup(AppCompatActivity page, int button) {
        page.findViewById(button).performClick();
        // The pause comes before the lookup so that the latest popup window is the one this click
        // opened; the assertion then fails if it is not showing.
        settle(300);
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    @Test
    public void detailShowsPriceStockRatingCommentsAndHistory() {
        AppCompatActivity page = openDetail(1);
        assertEquals("纯棉T恤", text(page, R.id.tv_name));
        assertEquals("￥ 59.00/件", text(page, R.id.tv_price_prounit));
        assertEquals("库存10件", text(page, R.id.tv_stock));
        assertTrue(text(page, R.id.tv_score).endsWith("分"));
        // The collected texts go into the failure message, so a missing comment shows what the
        // list held instead.
        List<String> comments = texts(page.findViewById(R.id.ll_comment));
        assertTrue(comments.toString(), comments.contains("第二次买了"));
        View history = page.findViewById(R.id.ll_history);
        assertTrue(texts(history).contains("充电宝"));

        // The history entry for product 4 must start a detail for that product; 0 is the default
        // read when the extra is absent.
        clickHolderOf(history, "充电宝");
        Intent next = shadowOfApp().getNextStartedActivity();
        assertEquals(4, next.getIntExtra("productid", 0));

        // Clicking the first page of the banner's inner ViewPager must start the image viewer.
        first(page.findViewById(R.id.banner), ViewPager.class).getChildAt(0).performClick();
        assertEquals(ImagesActivity.class.getName(), shadowOfApp().getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosingOptionsUpdatesPriceAndStock() {
        AppCompatActivity page = openDetail(1);
        View popup = popup(page, R.id.tv_addcart);
        textView(popup, "黑色").performClick();
        settle(300);
        // The popup price has two spaces after the currency sign, while the page price uses one
        // and a per-unit suffix, so the strings must match exactly.
        assertEquals("￥  65.00", ((TextView) popup.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("库存8件", ((TextView) popup.findViewById(R.id.tv_stock)).getText().toString());
        // Only black was clicked, yet the page is expected to show black and M with a trailing
        // space.
        assertEquals("黑色 M ", text(page, R.id.textView2));
    }

    @Test
    public void addToCartRaisesTheBadgeAndRefusesIncompleteOrEmptyChoices() {
        AppCompatActivity page = openDetail(1);
        View popup = popup(page, R.id.tv_addcart);
        popup.findViewById(R.id.tv_add).performClick();
        popup.findViewById(R.id.tv_submit).performClick();
        // The long wait lets the add finish before the toast and badge are read; the badge must
        // then be visible.
        settle(1000);
        assertEquals("添加购物车成功", ShadowToast.getTextOfLatestToast());
        TextView badge = page.findViewById(R.id.tv_cart_num);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The count after this successful add is kept so the refused adds below can be shown to
        // leave it unchanged.
        int count = Integer.parseInt(badge.getText().toString());

        popup = popup(page, R.id.tv_addcart);
        textView(popup, "白色").performClick();
        popup.findViewById(R.id.tv_submit).performClick();
        // White with no second choice is refused as incomplete; the toast is checked right after
        // the click, with no wait.
        assertEquals("请选择完整的商品属性", ShadowToast.getTextOfLatestToast());

        popup = popup(page, R.id.tv_addcart);
        textView(popup, "黑色").performClick();
        textView(popup, "L").performClick();
        settle(300);
        popup.findViewById(R.id.tv_submit).performClick();
        // Black in L is refused for stock, and after the wait the badge still shows the kept
        // count.
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        settle(500);
        assertEquals(String.valueOf(count), badge.getText().toString());
    }

    @Test
    public void buyNowOpensTheOrderWithTheChoice() throws Exception {
        // The buy route is prepared before the detail opens, so the buy submit has a screen to
        // start and its intent can be read.
        routeToStandIn("/shop/ProductBuyActivity");
        AppCompatActivity page = openDetail(2);
        View popup = popup(page, R.id.tv_buy);
        textView(popup, "L").performClick();
        popup.findViewById(R.id.tv_submit).performClick();
        Intent buy = shadowOfApp().getNextStartedActivity();
        assertEquals("2", buy.getStringExtra("gid"));
        // The amount was never raised, so the count extra stays 1; all three extras are strings.
        assertEquals("1", buy.getStringExtra("count"));
        assertEquals("22", buy.getStringExtra("attrid"));
    }

    @Test
    public void collectToggles() {
        AppCompatActivity page = openDetail(6);
        // Two clicks must bring the label back to its first text, so the test holds whether
        // product 6 starts collected or not.
        String before = text(page, R.id.tv_collect);
        page.findViewById(R.id.ll_collect).performClick();
        settle(1000);
        assertNotEquals(before, text(page, R.id.tv_collect));
        page.findViewById(R.id.ll_collect).performClick();
        settle(1000);
        assertEquals(before, text(page, R.id.tv_collect));
    }

    @Test
    public void theCartButtonOpensTheCart() throws Exception {
        routeToStandIn("/shop/ShopCarActivity");
        AppCompatActivity page = openDetail(3);
        page.findViewById(R.id.tv_cart).performClick();
        assertTrue(shadowOfApp().getNextStartedActivity() != null);
        // The cart button both starts the cart and finishes the detail page.
        assertTrue(page.isFinishing());
    }
}
