/*
 * Opens the logistics screen with an order number under the sn extra and checks its texts and its
 * dial action. A shipped order shows carrier, number, phone, status and trace lines; its phone
 * opens an alert whose positive button starts the dialer. An order not yet shipped shows only the
 * empty-state text.
 */
package com.nornevel.component_shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.nornevel.component_shop.ui.LogisticsInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logistics (/shop/LogisticsInfo): company, number, phone, status and traces; the phone opens the dialer. */
public class LogisticsInfoTest extends OrderTestCase {

    private LogisticsInfoActivity logistics(String sn) {
        Bundle extras = new Bundle();
        extras.putString("sn", sn);
        return open(LogisticsInfoActivity.class, extras);
    }

    @Test
    public void shippedOrderShowsCompanyNumberStatusAndTraces() {
        LogisticsInfoActivity screen = logistics("202311100004");
        // containsAll only needs each string somewhere under the decor view, so the order of the
        // traces is not checked.
        assertTrue(texts(screen.getWindow().getDecorView()).containsAll(List.of("顺丰速运", "SF1000000001", "95338",
                "-正在运输中", "快件已揽收", "快件正在运输途中, 已到达深圳转运中心", "2023-11-12 14:30:00")));
    }

    @Test
    public void phoneOpensTheDialer() {
        LogisticsInfoActivity screen = logistics("202311100004");
        screen.findViewById(R.id.tv_tel).performClick();
        // The phone click shows an alert; its positive button must be visible, and pressing it
        // starts a dial intent with the shown number as a tel URI.
        Button call = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, call.getVisibility());
        call.performClick();
        settle(100);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:95338", dial.getDataString());
    }

    @Test
    public void orderNotShippedHasNoLogisticsYet() {
        LogisticsInfoActivity screen = logistics("202311150003");
        // An order that has not shipped gets the empty-state text instead of traces.
        assertTrue(texts(screen.getWindow().getDecorView()).contains("暂无物流信息"));
    }
}
