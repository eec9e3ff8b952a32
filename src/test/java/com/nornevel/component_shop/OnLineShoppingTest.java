/*
 * Opens the mall through its router path and checks the banner, the category icons and product
 * cards, the intents its items start and the share panel. Category and product clicks go to the
 * holders containing the given text, and the test reads back the started activity class and its
 * int extra.
 */
package com.nornevel.component_shop;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nornevel.component_shop.ui.OnLineShoppingActivity;
import com.nornevel.component_shop.ui.gooddeatil.GoodDeatilActivity;
import com.nornevel.component_shop.ui.shoplist.ShopListActivity;
import com.prinelio.lib_sharelogin.widget.ShareLayout;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class OnLineShoppingTest extends ShopTestCase {

    private AppCompatActivity openMall() {
        AppCompatActivity mall = open(ARouter.getInstance().build("/shop/OnLineShoppingActivity"));
        assertTrue(mall instanceof OnLineShoppingActivity);
        return mall;
    }

    @Test
    public void mallShowsBannerCategoryIconsAndCardsWithProducts() {
        AppCompatActivity mall = openMall();
        View banner = mall.findViewById(R.id.banner);
        // The banner's inner ViewPager adapter must hold exactly two pages.
        assertEquals(2, first(banner, ViewPager.class).getAdapter().getCount());
        List<String> texts = texts(mall.getWindow().getDecorView());
        // The full text list goes into the failure message, so a missing category or product can
        // be seen.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("服饰", "数码", "食品", "大众消费产品",
                "纯棉T恤", "运动短裤", "59.00", "蓝牙耳机", "有机大米")));
    }

    @Test
    public void aCategoryOpensItsListAndAProductItsDetail() {
        View page = openMall().getWindow().getDecorView();
        clickHolderOf(page, "数码");
        Intent list = shadowOfApp().getNextStartedActivity();
        assertEquals(ShopListActivity.class.getName(), list.getComponent().getClassName());
        // The category list gets its tag as the int extra ctag; 0 is the default read when it is
        // absent.
        assertEquals(2, list.getIntExtra("ctag", 0));

        clickHolderOf(page, "蓝牙耳机");
        Intent detail = shadowOfApp().getNextStartedActivity();
        assertEquals(GoodDeatilActivity.class.getName(), detail.getComponent().getClassName());
        // A product card starts the detail with productid, the same key the detail screen reads.
        assertEquals(3, detail.getIntExtra("productid", 0));
    }

    @Test
    public void shareOpensTheSharePanel() {
        AppCompatActivity mall = openMall();
        mall.findViewById(com.prinelio.base_code.R.id.im_more).performClick();
        settle(200);
        // The share button shows a dialog fragment under tag 1; the test finds it by that tag and
        // expects a ShareLayout in its window.
        DialogFragment dialog = (DialogFragment) mall.getSupportFragmentManager().findFragmentByTag("1");
        assertTrue(dialog.getDialog().isShowing());
        assertNotNull(first(dialog.getDialog().getWindow().getDecorView(), ShareLayout.class));
    }
}
