/*
 * Opens /shop/ModeActivity through the router and checks that it resolves to ModeActivity and
 * stays open.
 */
package com.nornevel.component_shop;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nornevel.component_shop.ui.ModeActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ModeActivityTest extends ShopTestCase {

    @Test
    public void theTemplateOpensFromItsRoute() {
        Activity page = open(ARouter.getInstance().build("/shop/ModeActivity"));
        assertTrue(page instanceof ModeActivity);
        assertFalse(page.isFinishing());
    }
}
