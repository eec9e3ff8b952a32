/*
 * Tests the pay screen, which is started straight from an intent with an order number, total and
 * flag. The pay outcome comes from the PayService class, which answers unpaid unless
 * answerPaid(true) is set. A test sets it, clicks pay, and resets it in a finally block, so later
 * tests see unpaid again.
 */
package com.nornevel.component_shop;

import android.content.Intent;

import com.nornevel.component_shop.ui.pay.DoPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.billing.PayService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DoPayTest extends CartTestCase {

    private DoPayActivity openPay() {
        Intent intent = new Intent(app, DoPayActivity.class)
                .putExtra("snlist", "202312150007").putExtra("total", "80.00").putExtra("flag", 100);
        // setup() runs the activity through create, start and resume, so its views are filled
        // before the test reads them.
        return Robolectric.buildActivity(DoPayActivity.class, intent).setup().get();
    }

    @Test
    public void theScreenShowsTheOrderAndAnUnpaidAnswerIsSaid() {
        DoPayActivity pay = openPay();
        List<String> shown = texts(pay.getWindow().getDecorView());
        assertTrue(shown.contains("订单号: 202312150007"));
        assertTrue(shown.contains("应付金额: ¥80.00"));
        pay.findViewById(R.id.tv_pay).performClick();
        // The unpaid answer is reported as a toast, and the screen stays open.
        assertEquals("未支付: 支付没有完成", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void aPaidAnswerClosesTheScreen() {
        DoPayActivity pay = openPay();
        PayService.answerPaid(true);
        try {
            pay.findViewById(R.id.tv_pay).performClick();
        } finally {
            // Reset even if the click throws, so no later test is answered as paid.
            PayService.answerPaid(false);
        }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }
}
