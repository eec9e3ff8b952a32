/*
 * Tests the favourites and history list screen, which one route opens with type 0 or 1, logged in
 * as user 1 before each test. A test opens the list, reads its rows, clicks a row's own delete
 * button or uses edit mode's select and delete, and waits for the server. The paging test swaps in
 * eleven favourites for user 2 and puts back the old rows in a finally block, so the seeded data
 * never leaks into other tests.
 */
package com.nornevel.component_shop;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nornevel.component_shop.ui.gooddeatil.GoodDeatilActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.UserBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CollectShopTest extends ShopTestCase {

    @Before
    public void login() {
        loginAsUser1();
    }

    private AppCompatActivity openList(int type) {
        // type 0 opens the favourites list and type 1 the browsing history.
        return open(ARouter.getInstance().build("/shop/CollectShopActivity").withInt("type", type));
    }

    private static String title(AppCompatActivity page) {
        return ((TextView) page.findViewById(com.prinelio.base_code.R.id.tv_title)).getText().toString();
    }

    @Test
    public void favouritesListAndARowOpensItsProduct() {
        AppCompatActivity page = openList(0);
        assertEquals("我的收藏", title(page));
        RecyclerView list = page.findViewById(R.id.recy_collect);
        assertTrue(rows(list) > 0);
        View first = row(list, 0);
        // The second text in the row is expected to be the price, ending in 元.
        assertTrue(texts(first).toString(), texts(first).get(1).endsWith("元"));
        first.findViewById(R.id.ll_item).performClick();
        // The row click is expected to start GoodDeatilActivity with a positive productid extra.
        Intent detail = shadowOfApp().getNextStartedActivity();
        assertEquals(GoodDeatilActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getIntExtra("productid", 0) > 0);
    }

    @Test
    public void historyEditModeDeletesSelectedAndSwipedRows() {
        // Opening two product pages makes sure the history has at least two rows.
        open(ARouter.getInstance().build("/shop/GoodDeatilActivity").withInt("productid", 5));
        open(ARouter.getInstance().build("/shop/GoodDeatilActivity").withInt("productid", 6));
        AppCompatActivity page = openList(1);
        assertEquals("我的足迹", title(page));
        RecyclerView list = page.findViewById(R.id.recy_collect);
        int count = rows(list);
        assertTrue(count >= 2);

        // A row's own delete button removes that row alone.
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        settle(1000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(count - 1, rows(list));

        // tv_right turns on edit mode, which shows the bottom bar and a checkbox on each row.
        TextView edit = page.findViewById(com.prinelio.base_code.R.id.tv_right);
        edit.performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.VISIBLE, ((CheckBox) row(list, 0).findViewById(R.id.che_choose)).getVisibility());
        View delete = page.findViewById(R.id.ll_bottom).findViewById(R.id.tv_delete);
        delete.performClick();
        // Deleting with nothing selected is refused.
        assertEquals("请先选择", ShadowToast.getTextOfLatestToast());

        // Selecting all relabels the toggle to "全不选", which deselects on the next tap.
        page.findViewById(R.id.tv_choose).performClick();
        assertEquals("全不选", ((TextView) page.findViewById(R.id.tv_choose)).getText().toString());
        delete.performClick();
        settle(1000);
        assertEquals(0, rows(list));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theSecondPageIsAppendedAndOnlyTheCheckedRowIsDeleted() {
        UserBean user = new UserBean();
        user.setUserid(2);
        BaseApplication.getInstance().getUserStorage().login(user);
        JsonArray favourites = new JsonArray();
        for (int id = 1; id <= 11; id++) {
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("userid", 2);
            // gid cycles through 1 to 6; for example, id 11 gets (11 - 1) % 6 + 1 = 5.
            row.addProperty("gid", (id - 1) % 6 + 1);
            row.addProperty("date", "2023-10-01");
            favourites.add(row);
        }
        // putShop returns the previous rows, which the finally block puts back.
        JsonElement seed = SERVER.putShop("collects", favourites);
        try {
            AppCompatActivity page = openList(0);
            RecyclerView list = page.findViewById(R.id.recy_collect);
            // A first page of ten rows is expected.
            assertEquals(10, rows(list));
            page.findViewById(com.prinelio.base_code.R.id.tv_right).performClick();
            row(list, 0).findViewById(R.id.che_choose).performClick();
            // Scrolling to the tenth row is expected to fetch the next page, which appends the
            // eleventh row.
            row(list, 9);
            settle(1000);
            assertEquals(11, rows(list));
            // Row 10 is id 11 with gid 5, which is expected to be the product 纯棉T恤.
            assertTrue(texts(row(list, 10)).contains("纯棉T恤"));
            // Scrolls back to the top, where row 0 is still checked.
            row(list, 0);
            page.findViewById(R.id.ll_bottom).findViewById(R.id.tv_delete).performClick();
            settle(1000);
            // Only the checked row is deleted, which leaves 10 of 11.
            assertEquals(10, rows(list));
        } finally {
            SERVER.putShop("collects", seed);
        }
    }
}
