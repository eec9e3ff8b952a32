/*
 * Checks the profile screen and its name, avatar, sex and phone editors against the test server's
 * user rows. Each test logs in a new user whose server row is returned as a JsonObject, and the
 * test reads that same object to see the server's changes. After each edit the test checks three
 * places: the server row, the profile screen and, where shown, the mine tab. This shows that edits
 * reach back to screens that are already open.
 */
package com.nornevel.component_mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nornevel.component_mine.ui.headset.UserDataActivity;
import com.nornevel.component_mine.ui.headset.UserNameActivity;
import com.nornevel.component_mine.ui.headset.UserPhoneActivity;
import com.prinelio.base_code.base.ui.BaseApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserDataTest extends MineTestCase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndChangesTheNicknameButNotToTheSameName() {
        // The returned row is the server's live record, so properties added here show up on the
        // profile screen and server updates can be read back from it.
        JsonObject user = loginNewUser("赵六");
        user.addProperty("work", "设计师");
        user.addProperty("sex", "男");
        View mine = openMineTab();
        mine.findViewById(R.id.imghead).performClick();
        UserDataActivity data = (UserDataActivity) openNext();
        List<String> shown = texts(data.getWindow().getDecorView());
        // The shown member number is the userid plus 100000; for example, userid 42 shows
        // "100042".
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("赵六", "男", "设计师",
                user.get("phone").getAsString(), String.valueOf(100000 + user.get("userid").getAsInt()))));

        click(data, R.id.ll_name);
        UserNameActivity name = (UserNameActivity) openNext();
        // Submitting the current name is refused, and the screen stays open.
        type(name, R.id.ed_name, "赵六");
        click(name, R.id.tv_submit);
        assertEquals("不能和原来的名字一样", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        type(name, R.id.ed_name, "赵小六");
        click(name, R.id.tv_submit);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(name.isFinishing());
        assertEquals("赵小六", user.get("realname").getAsString());
        // The mine tab, which was opened earlier, must also show the new name without being
        // reopened.
        assertEquals("赵小六", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("赵小六", text(data, R.id.tv_name));
    }

    @Test
    public void aPickedAvatarIsUploadedAndShownHereAndOnTheMineTabAndTheSexIsSaved() throws Exception {
        JsonObject user = loginNewUser("李八");
        View mine = openMineTab();
        UserDataActivity data = open(UserDataActivity.class);
        ImageView head = data.findViewById(R.id.img_head);
        head.performClick();
        Intent picker = shadowOf(data).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/8");
        // The picker returns a content uri, so the png resource is registered on the shadow
        // content resolver for the app to read through that uri.
        shadowOf(app.getContentResolver()).registerInputStream(photo,
                getClass().getResourceAsStream("/backend/files/uploads/userface/1.png"));
        shadowOf(data).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        settle(1500);
        // After the upload the server's userface holds the url of the uploaded picture.
        assertTrue(user.get("userface").getAsString().startsWith("http://www.media-host.example/uploads/pic/"));
        assertNotNull(head.getDrawable());
        assertNotNull(((ImageView) mine.findViewById(R.id.imghead)).getDrawable());

        click(data, R.id.ll_sex);
        // The sex choice is an AlertDialog list, and the item at index 1 is expected to save "女".
        ListView sexes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        sexes.performItemClick(sexes.getChildAt(1), 1, 1);
        settle(1000);
        assertEquals("女", user.get("sex").getAsString());
        assertEquals("女", text(data, R.id.tv_sex));
    }

    @Test
    public void changingThePhoneNeedsTheCodeSentToTheNewNumber() {
        JsonObject user = loginNewUser("孙七");
        UserDataActivity data = open(UserDataActivity.class);
        click(data, R.id.ll_phone);
        UserPhoneActivity phone = (UserPhoneActivity) openNext();
        assertEquals(user.get("phone").getAsString(), text(phone, R.id.ed_phone));

        // newPhone gives a number that no user has yet, so the server sends its code to that
        // number.
        String newPhone = newPhone();
        type(phone, R.id.ed_phone, newPhone);
        click(phone, R.id.tv_requestcode);
        String code = SERVER.store().lastCode(newPhone);
        // The request button is disabled right after a code is sent.
        assertFalse(phone.findViewById(R.id.tv_requestcode).isEnabled());
        // Picks whichever of two codes is certain to differ from the real one.
        type(phone, R.id.ed_code, code.equals("111111") ? "222222" : "111111");
        click(phone, R.id.tv_submit);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(phone.isFinishing());

        type(phone, R.id.ed_code, code);
        click(phone, R.id.tv_submit);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.isFinishing());
        assertEquals(newPhone, user.get("phone").getAsString());
        // The phone is also updated in the app's local user storage, not only on the server.
        assertEquals(newPhone, BaseApplication.getInstance().getUserStorage().getUser().getPhone());
        assertEquals(newPhone, text(data, R.id.tv_phone));
    }
}
