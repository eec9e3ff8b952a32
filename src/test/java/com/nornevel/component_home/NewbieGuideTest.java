/*
 * Robolectric tests of the newbie guide screen: that it lists only its own posts, and that a row
 * opens that post's web page with its title and address.
 */
package com.nornevel.component_home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.nornevel.component_home.friendcircle.newhead.NewHeadActivity;
import com.prinelio.base_code.base.ui.BaseWebViewActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NewbieGuideTest extends HomeTestCase {

    private RecyclerView openGuide() {
        NewHeadActivity guide = start(NewHeadActivity.class);
        settle(1000);
        return guide.findViewById(R.id.recycler_view);
    }

    @Test
    public void guideListsItsPosts() {
        RecyclerView list = openGuide();
        // Three guide posts, without the friend-circle posts.
        assertEquals(3, list.getAdapter().getItemCount());
        List<String> texts = texts(list);
        assertTrue(texts.contains("如何下单"));
        assertTrue(texts.contains("从首页挑选商品, 点立即购买"));
        assertTrue(texts.contains("2023-06-01"));
        assertFalse(texts.contains("早安, 今天也要加油"));
    }

    @Test
    public void aRowOpensItsWebPage() {
        RecyclerView list = openGuide();
        shadowOfApp().clearNextStartedActivities();
        // Row 1 opens the web page for post id 116 with its title.
        row(list, 1).performClick();
        Intent page = shadowOfApp().getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("如何分享赚钱", page.getStringExtra("title"));
        assertEquals("http://www.shop.example/Mobile/News/detail/id/116", page.getStringExtra("url"));
    }
}
