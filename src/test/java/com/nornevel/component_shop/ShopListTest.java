/*
 * Opens the product list by route with a ctag category and checks its rows, the category drawer,
 * opening a product's detail from its picture, and that a refresh replaces the page rather than
 * appending. Categories 1 and 3 list two products each.
 */
package com.nornevel.component_shop;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nornevel.component_shop.ui.gooddeatil.GoodDeatilActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ShopListTest extends ShopTestCase {

    private AppCompatActivity openList(int ctag) {
        return open(ARouter.getInstance().build("/shop/ShopListActivity").withInt("ctag", ctag));
    }

    @Test
    public void listShowsTheCategorysProductsAndTheDrawerSwitchesCategory() {
        AppCompatActivity list = openList(1);
        RecyclerView products = list.findViewById(R.id.recycler_view);
        assertEquals(2, rows(products));
        assertTrue(texts(products).containsAll(Arrays.asList("纯棉T恤", "运动短裤", "¥59.00元")));

        RecyclerView drawer = list.findViewById(R.id.drawerLayout_recycler);
        assertEquals(3, rows(drawer));
        // im_more opens the drawer; the half second lets it show before a category is tapped.
        list.findViewById(com.prinelio.base_code.R.id.im_more).performClick();
        settle(500);
        textView(drawer, "食品").performClick();
        settle(1000);
        List<String> texts = texts(products);
        // The list's texts are the failure message, so a wrong category shows what was listed.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("有机大米", "坚果礼盒")));
        assertFalse(texts.contains("纯棉T恤"));
    }

    @Test
    public void aProductPictureOpensItsDetail() {
        RecyclerView products = openList(2).findViewById(R.id.recycler_view);
        ImageView picture = row(products, 1).findViewById(R.id.img_image);
        // A drawable shows the picture was bound before it is tapped.
        assertNotNull(picture.getDrawable());
        picture.performClick();
        Intent detail = shadowOfApp().getNextStartedActivity();
        assertEquals(GoodDeatilActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1 of category 2 is product 4.
        assertEquals(4, detail.getIntExtra("productid", 0));
    }

    @Test
    public void pullToRefreshReplacesThePageInsteadOfAppending() {
        AppCompatActivity list = openList(3);
        RecyclerView products = list.findViewById(R.id.recycler_view);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
        settle(1000);
        assertEquals(2, rows(products));
    }
}
