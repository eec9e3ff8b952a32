/*
 * Checks the order confirmation screen, reached from a cart row and by buying one product
 * directly: the rows, freight and total it shows, the address it requires, and the pay screen a
 * submit opens.
 */
package com.nornevel.component_shop;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.nornevel.component_shop.ui.AddressActivity;
import com.nornevel.component_shop.ui.ProductBuyActivity;
import com.nornevel.component_shop.ui.pay.DoPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProductBuyTest extends CartTestCase {

    /**
     * Calls answered right after setup, so the screen's first server answers are in before any
     * test reads it.
     */
    private ProductBuyActivity openConfirm(Intent intent) {
        ProductBuyActivity buy = Robolectric.buildActivity(ProductBuyActivity.class, intent).setup().get();
        answered();
        return buy;
    }

    @Test
    public void fromTheCartItShowsTheRowsFreightTotalAndTheDefaultAddress() {
        int uid = newUser();
        addAddress(uid, "李四");
        call("Cart/add", "pid", 5, "userid", uid, "count", 1, "attrid", "");
        String id = cart(uid).get(0).getAsJsonObject().get("id").getAsString();
        ProductBuyActivity buy = openConfirm(new Intent(app, ProductBuyActivity.class)
                .putExtra("from", "ShopCarActivity").putExtra("id", id));
        List<String> shown = texts(buy.getWindow().getDecorView());
        assertTrue(shown.contains("有机大米"));
        assertTrue(shown.contains("12.00元"));
        // With 12.00 freight, the 80.00 total leaves 68.00 for the one row.
        assertTrue(shown.contains("¥80.00元"));
        assertTrue(shown.contains("李四"));
    }

    @Test
    public void buyNowTakesAnAddressChosenFromTheListAndSubmitOpensThePayScreen() {
        int uid = newUser();
        ProductBuyActivity buy = openConfirm(new Intent(app, ProductBuyActivity.class)
                .putExtra("gid", "3").putExtra("count", "2").putExtra("attrid", ""));
        RecyclerView rows = buy.findViewById(R.id.recycler_view);
        assertTrue(texts(rows).contains("蓝牙耳机"));
        // Two of the product at 199.00 each give 398.00.
        assertTrue(texts(buy.getWindow().getDecorView()).contains("¥398.00元"));
        buy.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());

        // The address is added on the server only after the first submit, so the address list
        // opened next finds it.
        addAddress(uid, "王五");
        buy.findViewById(R.id.tv_add_address).performClick();
        AddressActivity addresses = (AddressActivity) startNext();
        answered();
        row(addresses.findViewById(R.id.recycler_view), 0).findViewById(R.id.ll_seladdress).performClick();
        // Choosing a row closes the list, and the confirm screen then shows that address.
        assertTrue(addresses.isFinishing());
        assertTrue(texts(buy.getWindow().getDecorView()).contains("王五"));

        buy.findViewById(R.id.tv_submit).performClick();
        answered();
        assertTrue(buy.isFinishing());
        // peekNextStartedActivity leaves the intent queued.
        Intent pay = shadowOfApp().peekNextStartedActivity();
        assertEquals(DoPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("398.00", pay.getStringExtra("total"));
        assertEquals(100, pay.getIntExtra("flag", 0));
        // snlist must equal the order_sn of the first order the server lists for this user, the
        // one this submit made.
        assertEquals(pay.getStringExtra("snlist"), call("Order/getList", "userid", uid, "type", 1, "index", 0, "limit", 8)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("order_sn").getAsString());
    }
}
