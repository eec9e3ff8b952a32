/*
 * Robolectric tests of the home tab: banner, notices and product rows, opening notices, products,
 * the invite and ranking screens, and the error view with retry. Screens of components not in the
 * build are routed to a plain Activity through routeToStandIn, so the test can read the intent the
 * app sends. Tests that change the server data or the API host restore them in a finally block.
 */
package com.nornevel.component_home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nornevel.component_home.friendcircle.newhead.NewHeadActivity;
import com.nornevel.component_home.ui.homefragment.HomeFragment;
import com.nornevel.lexiang.ui.login.LoginActivity;
import com.nornevel.lexiang.ui.main.MainActivity;
import com.prinelio.base_code.base.ui.BaseWebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabTest extends HomeTestCase {

    /**
     * The home fragment's list, which holds the header rows followed by the product rows.
     */
    private static RecyclerView list(MainActivity main) {
        return fragment(main, HomeFragment.class).getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void homeShowsBannerNoticesAndProducts() {
        RecyclerView list = list(openMain(true));
        // The banner view wraps a ViewPager as its first child.
        ViewPager banner = (ViewPager) ((ViewGroup) list.findViewById(R.id.banner)).getChildAt(0);
        // Two banner images, with the first one already loaded into its ImageView.
        assertEquals(2, banner.getAdapter().getCount());
        assertNotNull(((ImageView) banner.getChildAt(0)).getDrawable());
        // Position 3 is the first product row, after the header rows.
        assertNotNull(((ImageView) row(list, 3).findViewById(R.id.img_good)).getDrawable());
        List<String> texts = texts(list);
        assertTrue(texts.contains("春节期间发货安排通知"));
        assertTrue(texts.contains("充电宝"));
        assertTrue(texts.contains("支持快充"));
        // Price text with four spaces between the label and the amount.
        assertTrue(texts.contains("价格    89.00元"));
        assertTrue(texts.contains("分享赚8.00元"));
        assertTrue(texts.contains("蓝牙耳机"));
    }

    @Test
    public void withoutNoticesTheNoticeRowHidesAndTheRestShows() {
        JsonObject home = SERVER.store().get("home").getAsJsonObject();
        // Removing the notice list tests that the rest of the home data still shows.
        home.remove("newslist");
        JsonElement seed = SERVER.store().put("home", home);
        try {
            RecyclerView list = list(openMain(true));
            // The marquee's parent row is hidden as a whole, not only the marquee itself.
            assertEquals(View.GONE, ((View) list.findViewById(R.id.marqueeView).getParent()).getVisibility());
            assertTrue(texts(list).contains("充电宝"));
        } finally {
            SERVER.store().put("home", seed);
        }
    }

    @Test
    public void tappingANoticeOpensItsPage() {
        RecyclerView list = list(openMain(true));
        shadowOfApp().clearNextStartedActivities();
        clickText(list.findViewById(R.id.marqueeView), "春节期间发货安排通知");
        Intent page = shadowOfApp().getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), page.getComponent().getClassName());
        // A notice opens the web page for its detail address with the title "通知".
        assertEquals("http://www.shop.example/Mobile/News/detail/id/1", page.getStringExtra("url"));
        assertEquals("通知", page.getStringExtra("title"));
    }

    @Test
    public void productRowAndBuyButtonOpenTheShopsProductWhichGoesIntoTheCart() {
        RecyclerView list = list(openMain(true));
        shadowOfApp().clearNextStartedActivities();
        row(list, 3).findViewById(R.id.qmui_buy).performClick();
        // The buy button starts the product screen with the product id as an int extra; 0 would
        // mean it was missing.
        assertEquals(4, shadowOfApp().getNextStartedActivity().getIntExtra("productid", 0));
        row(list, 4).performClick();
        // Tapping the next product row opens that product's detail screen, which loads its name,
        // price and stock from the server.
        Activity detail = startNext();
        settle(1000);
        assertEquals("蓝牙耳机", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("￥ 199.00/副", ((TextView) detail.findViewById(R.id.tv_price_prounit)).getText().toString());
        // other tests' orders lower the stock
        assertTrue(((TextView) detail.findViewById(R.id.tv_stock)).getText().toString().matches("库存:\\d+"));
        detail.findViewById(R.id.tv_addcart).performClick();
        settle(300);
        // Adding to the cart opens a popup window whose submit button sends the request.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_submit).performClick();
        settle(1000);
        assertEquals("添加购物车成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensTheInviteScreenWhenLoggedIn() throws Exception {
        RecyclerView list = list(openMain(true));
        // The invite screen lives in another component, so its path is routed to a plain Activity
        // whose intent can be read.
        routeToStandIn("/mine/InviteFriendActiviy");
        shadowOfApp().clearNextStartedActivities();
        row(list, 3).findViewById(R.id.qmui_shared).performClick();
        Intent invite = shadowOfApp().getNextStartedActivity();
        // A plain Activity as the target shows the route to the invite path was used.
        assertEquals(android.app.Activity.class.getName(), invite.getComponent().getClassName());
    }

    @Test
    public void shareAsksALoggedOutUserToLogIn() throws Exception {
        RecyclerView list = list(openMain(false));
        routeToStandIn("/mine/InviteFriendActiviy");
        shadowOfApp().clearNextStartedActivities();
        row(list, 3).findViewById(R.id.qmui_shared).performClick();
        // A logged-out user gets the login screen instead of the invite screen.
        assertTrue(startNext() instanceof LoginActivity);
        // Nothing else was started after the login screen.
        assertEquals(null, shadowOfApp().getNextStartedActivity());
    }

    @Test
    public void headerButtonsOpenRankingAndNewbieGuide() throws Exception {
        RecyclerView list = list(openMain(true));
        routeToStandIn("/mine/AmountShouyiActivity");
        shadowOfApp().clearNextStartedActivities();
        list.findViewById(R.id.tv_homeshou).performClick();
        assertEquals(android.app.Activity.class.getName(), shadowOfApp().getNextStartedActivity().getComponent().getClassName());
        list.findViewById(R.id.tv_homepopple).performClick();
        assertEquals(NewHeadActivity.class.getName(), shadowOfApp().getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverErrorShowsTheErrorViewAndRetryReloads() {
        // The host is changed only while the screen opens and restored in finally, so the retry
        // reaches the test server again.
        System.setProperty("api.host", "http://127.0.0.1:9");
        MainActivity main;
        try {
            main = openMain(true);
        } finally {
            System.setProperty("api.host", SERVER.url());
        }
        View state = fragment(main, HomeFragment.class).getView().findViewById(R.id.fra_net);
        // The state view shows the error text instead of the products.
        assertTrue(texts(state).contains("加载失败\n点击重试"));
        assertFalse(texts(state).contains("充电宝"));
        // Tapping the error text reloads the data, and the products replace the error.
        clickText(state, "加载失败\n点击重试");
        settle(1000);
        assertFalse(texts(state).contains("加载失败\n点击重试"));
        assertTrue(texts(state).contains("充电宝"));
    }
}
