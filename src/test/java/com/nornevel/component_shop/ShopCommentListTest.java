/*
 * Opens the comment list of product 3 by route and checks the per-type counts in the tab labels,
 * paging of the full list, filtering by a tab, and that an earlier tab's answer does not replace
 * the rows of a tab tapped after it.
 */
package com.nornevel.component_shop;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShopCommentListTest extends ShopTestCase {

    @Test
    public void countsPerTypeListPerTypeAndPaging() {
        AppCompatActivity page = open(ARouter.getInstance().build("/shop/ShopCommentListActivity").withInt("productid", 3));
        assertEquals("好评(8)", ((TextView) page.findViewById(R.id.tv_good_comment)).getText().toString());
        assertEquals("中评(2)", ((TextView) page.findViewById(R.id.tv_normal_comment)).getText().toString());
        assertEquals("差评(2)", ((TextView) page.findViewById(R.id.tv_bad_comment)).getText().toString());
        RecyclerView list = page.findViewById(R.id.recy_evaluatelist);
        // the first page has 10; its last row showing asks for the second, which has the other 2
        assertEquals(12, rows(list));

        page.findViewById(R.id.tv_bad_comment).performClick();
        settle(1000);
        // The bad tab lists only its 2 comments, in place of the 12.
        assertEquals(2, rows(list));
        assertTrue(page.findViewById(R.id.tv_bad_comment).isSelected());

        // a second tab tapped before the first one's answer came shows only its own comments
        page.findViewById(R.id.tv_good_comment).performClick();
        page.findViewById(R.id.tv_normal_comment).performClick();
        settle(1000);
        // The good tab alone would give 8 rows; 2 means only the normal tab's answer was kept.
        assertEquals(2, rows(list));
    }
}
