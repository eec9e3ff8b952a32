/*
 * Tests the address list and the add/edit screen against the test server, with each test as a new
 * user. Addresses are seeded through addAddress, and answered() is called after each action that
 * makes a request, so that the list and the server agree before the test asserts. Checks go both
 * to the visible rows and to the server's list, whose order follows the default address and keeps
 * its place after an edit.
 */
package com.nornevel.component_shop;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nornevel.component_shop.ui.AddressActivity;
import com.nornevel.component_shop.ui.AddressEditActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AddressTest extends CartTestCase {

    private static RecyclerView list(AddressActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void theListSetsTheDefaultAndDeletesAfterConfirming() {
        // A fresh user, so the only addresses are the ones added here.
        int uid = newUser();
        addAddress(uid, "甲");
        String second = addAddress(uid, "乙");
        AddressActivity addresses = start(AddressActivity.class);
        // Waits for the list request; the adapter is empty until it is answered.
        answered();
        RecyclerView list = list(addresses);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, 0)).contains("甲"));

        // Marking the second row as default moves it to the top, both in the list and in the
        // server's order.
        row(list, 1).findViewById(R.id.iv_checked).performClick();
        answered();
        assertTrue(texts(row(list, 0)).contains("乙"));
        assertEquals(second, addresses(uid).get(0).getAsJsonObject().get("id").getAsString());

        // Row 1 now holds 甲, and deleting it only happens after the confirm dialog's positive
        // button.
        row(list, 1).findViewById(R.id.ll_delete).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        answered();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, addresses(uid).size());
    }

    @Test
    public void addingRefusesEachEmptyFieldAndSavesWithThePickedRegion() {
        int uid = newUser();
        AddressEditActivity edit = start(AddressEditActivity.class);
        // Lets the edit screen finish starting up before its buttons are used.
        settle(200);
        TextView save = edit.findViewById(R.id.tv_right);
        assertEquals("添加收货地址", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        // Each save click is expected to name the first empty field, in the order name, phone,
        // province, detail.
        save.performClick();
        assertEquals("收货人不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_name)).setText("赵六");
        save.performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13700000000");
        save.performClick();
        assertEquals("省份不能为空", ShadowToast.getTextOfLatestToast());

        edit.findViewById(R.id.ll_address).performClick();
        // The region picker shows three list dialogs in a row, for province, city and district,
        // and each pick picks an index from the latest dialog.
        pick(1);
        pick(1);
        pick(0);
        assertEquals("广东省深圳市南山区", ((TextView) edit.findViewById(R.id.tv_address)).getText().toString());
        save.performClick();
        assertEquals("详细地址不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_address)).setText("科技路2号");
        save.performClick();
        answered();
        assertTrue(ShadowToast.getTextOfLatestToast(), edit.isFinishing());
        // This is the user's only address, so it is at index 0.
        JsonObject saved = addresses(uid).get(0).getAsJsonObject();
        assertEquals("赵六", saved.get("user").getAsString());
        assertEquals("深圳市", saved.get("cname").getAsString());
        assertEquals("南山区", saved.get("rname").getAsString());
    }

    @Test
    public void editingSavesTheRowAndDeletingFromTheEditScreenRemovesItsOwnRow() {
        int uid = newUser();
        addAddress(uid, "甲");
        addAddress(uid, "乙");
        addAddress(uid, "丙");
        AddressActivity addresses = start(AddressActivity.class);
        answered();
        RecyclerView list = list(addresses);
        // Editing the middle row opens the edit screen filled with that address, which is 乙.
        row(list, 1).findViewById(R.id.ll_edit).performClick();
        AddressEditActivity edit = (AddressEditActivity) startNext();
        settle(200);
        EditText name = edit.findViewById(R.id.et_name);
        assertEquals("乙", name.getText().toString());
        name.setText("丁");
        edit.findViewById(R.id.tv_right).performClick();
        answered();
        assertTrue(edit.isFinishing());
        // The edited address keeps its place at index 1 on the server.
        assertEquals("丁", addresses(uid).get(1).getAsJsonObject().get("user").getAsString());
        assertTrue(texts(row(list, 1)).contains("丁"));

        row(list, 1).findViewById(R.id.ll_edit).performClick();
        edit = (AddressEditActivity) startNext();
        settle(200);
        // Deleting from the edit screen also asks for confirmation, and it removes only the
        // address being edited.
        edit.findViewById(R.id.tv_delete).performClick();
        Button confirm = dialog().getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();
        answered();
        assertTrue(edit.isFinishing());
        // Two addresses remain, 甲 and 丙, in their original order, both on the server and in the
        // list.
        assertEquals(2, addresses(uid).size());
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, 0)).contains("甲"));
        assertTrue(texts(row(list, 1)).contains("丙"));
    }
}
