package com.nornevel.component_mine;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.nornevel.component_mine.ui.invite.InviteFriendActiviy;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

public class InviteTest extends MineTestCase {

    @Test
    public void showsThePostersAndTheInviteNumber() {
        login(1);
        InviteFriendActiviy invite = open(InviteFriendActiviy.class);
        assertEquals(3, ((ViewPager) invite.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("100001", ((TextView) invite.findViewById(R.id.tv_inviteid)).getText().toString());
    }

    @Test
    public void sharesTheCurrentPosterToTheShareSheet() {
        login(1);
        InviteFriendActiviy invite = open(InviteFriendActiviy.class);
        ((ViewPager) invite.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOfApp().clearNextStartedActivities();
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
}
