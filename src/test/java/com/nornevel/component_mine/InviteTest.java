/*
 * Tests the invite screen against the poster list the server holds for each user. The pager shows
 * one page per poster, the invite number shows beside it, and the share button sends the poster on
 * the current page through the system share sheet. Users added in a test get their own poster
 * array, so the page counts follow that array.
 */
package com.nornevel.component_mine;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.nornevel.component_mine.ui.invite.InviteFriendActiviy;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class InviteTest extends MineTestCase {

    @Test
    public void showsThePostersAndTheInviteNumber() {
        login(1);
        InviteFriendActiviy invite = open(InviteFriendActiviy.class);
        // User 1 has three posters, one pager page each.
        assertEquals(3, ((ViewPager) invite.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("100001", ((TextView) invite.findViewById(R.id.tv_inviteid)).getText().toString());
    }

    @Test
    public void sharesTheCurrentPosterToTheShareSheet() {
        login(1);
        InviteFriendActiviy invite = open(InviteFriendActiviy.class);
        ((ViewPager) invite.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOfApp().clearNextStartedActivities();
        // Sharing wraps an ACTION_SEND_MULTIPLE intent in a chooser with one picture: the poster
        // of the selected page. Index 1 gives poster2.png.
        click(invite, R.id.tv_shared2);
        settle(1000);
        Intent chooser = shadowOfApp().getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        ArrayList<Uri> pictures = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, pictures.size());
        assertEquals("poster2.png", pictures.get(0).getLastPathSegment());
    }

    @Test
    public void swipesThroughManyPostersAndSharesNothingWhenThereAreNone() {
        JsonArray five = new JsonArray();
        for (int i = 0; i < 5; i++) {
            // i % 3 + 1 cycles the names, so the five entries are poster1, 2, 3, 1, 2.
            five.add("poster" + (i % 3 + 1) + ".png");
        }
        loginNewUser("卫四").add("posters", five);
        ViewPager pager = open(InviteFriendActiviy.class).findViewById(R.id.viewPager);
        // The pager jumps straight to the last page without animation, and then holds four page
        // views.
        pager.setCurrentItem(4, false);
        settle(500);
        assertEquals(4, pager.getCurrentItem());
        assertEquals(4, pager.getChildCount());

        loginNewUser("蒋五").add("posters", new JsonArray());
        InviteFriendActiviy none = open(InviteFriendActiviy.class);
        shadowOfApp().clearNextStartedActivities();
        // With an empty poster list, tapping share starts nothing.
        click(none, R.id.tv_shared2);
        assertNull(shadowOfApp().getNextStartedActivity());
    }
}
