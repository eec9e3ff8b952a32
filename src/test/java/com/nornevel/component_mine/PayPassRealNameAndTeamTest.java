/*
 * Drives the pay-password, forgotten-pay-password, real-name, team and promotion-order screens
 * through Robolectric against the test server. Each test logs in, either by phone and password or
 * straight by user id, and opens a screen by its router path. It then types, clicks and reads back
 * toasts, view text or recycler rows. Some tests read the server's store for sent codes, or add
 * users to it. The validation tests fill the form one step at a time, so that each click reports
 * exactly one expected refusal before the final submit finishes the activity.
 */
package com.nornevel.component_mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.nornevel.component_mine.ui.orderpromotion.PromotionFragment;
import com.prinelio.base_code.ui.picviewpage.ImagesActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayPassRealNameAndTeamTest extends MineMoneyTestCase {

    /**
     * Casts whatever view has this id to TextView, so a missing id gives a NullPointerException
     * and a non-text view gives a ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void setAndChangePayPasswordRefuseShortOrMismatchedOnes() {
        // The server assigns the userid and returns it in the new row; loggedInAs uses it without
        // going through the login screen.
        int userid = SERVER.store().addUser("13800000077", "e14fcd72fc01736928c70c08a0328de5").get("userid").getAsInt();
        loggedInAs(userid);
        // With isChage false the screen is in set mode, so there is no old-password field to fill.
        Activity set = open(ARouter.getInstance().build("/mine/SetPayPassActivity").withBoolean("isChage", false));
        // Three digits fail the length rule first; ed_phone holds the repeated password on this
        // screen.
        type(set, R.id.ed_password, "123");
        type(set, R.id.ed_phone, "123");
        click(set, R.id.btn_reg);
        assertEquals("请输入6位长度的数字密码", ShadowToast.getTextOfLatestToast());
        // Both entries are six digits but differ in their last digit, so only the match rule can
        // fail.
        type(set, R.id.ed_password, "112233");
        type(set, R.id.ed_phone, "112234");
        click(set, R.id.btn_reg);
        assertEquals("请确认两次输入的密码是否一致", ShadowToast.getTextOfLatestToast());
        type(set, R.id.ed_phone, "112233");
        click(set, R.id.btn_reg);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(set.isFinishing());

        // With isChage true the same activity is in change mode: the button is relabelled and
        // ed_forPass must hold the current pay password, which is 112233 from the set step above.
        Activity change = open(ARouter.getInstance().build("/mine/SetPayPassActivity").withBoolean("isChage", true));
        assertEquals("修改支付密码", text(change, R.id.btn_reg));
        type(change, R.id.ed_forPass, "000000");
        type(change, R.id.ed_password, "445566");
        type(change, R.id.ed_phone, "445566");
        click(change, R.id.btn_reg);
        assertEquals("原支付密码错误", ShadowToast.getTextOfLatestToast());
        type(change, R.id.ed_forPass, "112233");
        click(change, R.id.btn_reg);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
    }

    @Test
    public void forgottenPayPasswordIsResetWithTheCode() {
        login("13800000002", "654321");
        Activity forgot = open("/mine/ForGetPayPassworldActivity");
        // both password fields take digits, hidden
        for (int field : new int[] {R.id.ed_password, R.id.ed_agragainPassword}) {
            // Exact equality means the field carries the number class with the password variation
            // and no other flags, such as signed or decimal.
            assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD,
                    ((EditText) forgot.findViewById(field)).getInputType());
        }
        // Requesting the code makes the server record it, and lastCode reads it back for this
        // phone, so the test never has to guess it.
        click(forgot, R.id.tv_yzm);
        String code = SERVER.store().lastCode("13800000002");
        type(forgot, R.id.ed_yzm, code);
        type(forgot, R.id.ed_password, "123");
        type(forgot, R.id.ed_agragainPassword, "123");
        click(forgot, R.id.tv_re);
        assertEquals("请输入6位长度的密码", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.ed_password, "778899");
        type(forgot, R.id.ed_agragainPassword, "778890");
        click(forgot, R.id.tv_re);
        assertEquals("请确认密码是否保持一致", ShadowToast.getTextOfLatestToast());
        // The passwords now match and are six digits, so the wrong code is the only failing rule;
        // ed_password still holds 778899 from before.
        type(forgot, R.id.ed_yzm, "0000");
        type(forgot, R.id.ed_agragainPassword, "778899");
        click(forgot, R.id.tv_re);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.ed_yzm, code);
        click(forgot, R.id.tv_re);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(forgot.isFinishing());
    }

    /** Picks this picture through the system picker the screen opened; the screen uploads it. */
    private void pick(Activity screen, int button) throws IOException {
        screen.findViewById(button).performClick();
        // The button must have started an activity for result, and this call consumes it, so the
        // intent is matched to this one click.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The returned data carries only a file uri, so any small file can serve as the picked
        // picture.
        File file = File.createTempFile("idcard", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Gives the upload 1500 ms of looper time to finish before the next click checks for it.
        settle(1500);
    }

    @Test
    public void realNameCheckRefusesEachMissingPieceThenSubmits() throws IOException {
        login("13800000001", "123456");
        Activity auth = open("/mine/RelnameActivity");
        assertEquals("提交认证", text(auth, R.id.tv_buy));
        // With the agreement box unchecked, the submit is refused before any field is looked at.
        click(auth, R.id.tv_buy);
        assertEquals("已阅读交易说明请确认勾选", ShadowToast.getTextOfLatestToast());
        ((CheckBox) auth.findViewById(R.id.check_view)).setChecked(true);
        click(auth, R.id.tv_buy);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(auth, R.id.ed_name, "张三");
        // This number is refused, and the next one differs only in its last character and passes.
        type(auth, R.id.ed_idcard, "440304198512011231");
        click(auth, R.id.tv_buy);
        assertEquals("身份证号码格式错误", ShadowToast.getTextOfLatestToast());
        type(auth, R.id.ed_idcard, "440304198512011230");
        click(auth, R.id.tv_buy);
        assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());
        // Front photo first; the back photo is still missing, so the next submit names it.
        pick(auth, R.id.qmui_z);
        click(auth, R.id.tv_buy);
        assertEquals("请上传身份证国徽照", ShadowToast.getTextOfLatestToast());
        pick(auth, R.id.qmui_f);

        // the picked photo opens the viewer
        click(auth, R.id.img_z);
        // Tapping the front thumbnail after the upload is expected to start ImagesActivity.
        assertEquals("ImagesActivity", nextScreen());

        click(auth, R.id.tv_buy);
        assertEquals("实名认证资料上传成功，正在等待审核中", ShadowToast.getTextOfLatestToast());
        assertTrue(auth.isFinishing());
        // Reopening the screen reads the pending review status back from the server.
        Activity again = open("/mine/RelnameActivity");
        assertEquals("审核中", text(again, R.id.tv_buy));
    }

    @Test
    public void aVerifiedUsersPhotosOpenInTheViewer() {
        // User 2 is expected to be verified already, with a name and two photos on the server.
        loggedInAs(2);
        Activity auth = open("/mine/RelnameActivity");
        assertEquals("已认证", text(auth, R.id.tv_buy));
        assertEquals("李四", ((EditText) auth.findViewById(R.id.ed_name)).getText().toString());
        auth.findViewById(R.id.img_f).performClick();
        // The back photo (img_f) opens the viewer at the second of two images, hence "2/2".
        ImagesActivity viewer = (ImagesActivity) startNext();
        assertEquals("2/2", text(viewer, com.prinelio.base_code.R.id.tv_index));
    }

    @Test
    public void teamShowsCountersAndBothTabsOfMembers() {
        login("13800000001", "123456");
        Activity team = open("/mine/MyTeamActivity");
        RecyclerView list = team.findViewById(R.id.recycler_view);
        // tv_all1 shows the count of direct members; the list is expected to hold at most eight of
        // them at first.
        int direct = Integer.parseInt(text(team, R.id.tv_all1));
        assertEquals(Math.min(8, direct), rows(list).size());
        assertTrue(rows(list).toString().contains("13900000101"));
        // tv_all4 is expected to count more people than the direct members alone.
        assertTrue(Integer.parseInt(text(team, R.id.tv_all4)) > direct);
        // The second tab swaps the rows for the next level down: these rows show an invite-code
        // label, and 13900000105 appears where 13900000101 no longer does.
        click(team, R.id.xiashu2);
        assertTrue(rows(list).toString(), rows(list).toString().contains("邀请码："));
        assertTrue(rows(list).toString().contains("13900000105"));
        assertTrue(!rows(list).toString().contains("13900000101"));
    }

    @Test
    public void teamBringsItsNextPageAndAnEmptyTabShowsNoMembers() {
        JsonObject head = SERVER.store().addUser("13800000088", "e14fcd72fc01736928c70c08a0328de5");
        for (int i = 0; i < 9; i++) {
            // Nine children, 13700000080 to 13700000088, each with parent_id pointing at the new
            // head user.
            SERVER.store().addUser("1370000008" + i, "e14fcd72fc01736928c70c08a0328de5").addProperty("parent_id", head.get("userid").getAsString());
        }
        loggedInAs(head.get("userid").getAsInt());
        Activity team = open("/mine/MyTeamActivity");
        RecyclerView list = team.findViewById(R.id.recycler_view);
        // Nine rows is more than the eight of the first page, so the next page must have been
        // fetched.
        assertEquals(9, rows(list).size());
        // none of the nine has brought anyone in
        click(team, R.id.xiashu2);
        assertEquals(0, rows(list).size());
    }

    @Test
    public void promotionOrdersHaveFiveTabsOfOrders() {
        login("13800000001", "123456");
        AppCompatActivity orders = (AppCompatActivity) open("/mine/OrderPromotionActivity");
        TabLayout tabs = orders.findViewById(R.id.viewpagertab);
        // Five tabs are expected, and the fifth one (index 4) is the received-funds tab.
        assertEquals(5, tabs.getTabCount());
        assertEquals("到账", tabs.getTabAt(4).getText().toString());
        List<PromotionFragment> pages = new ArrayList<>();
        // Only PromotionFragment pages are collected; expecting five of them shows that the pager
        // has created every tab's page.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof PromotionFragment) {
                pages.add((PromotionFragment) f);
            }
        }
        assertEquals(5, pages.size());
        // Page 0 is the first tab, which holds all orders.
        RecyclerView all = pages.get(0).getView().findViewById(R.id.recycler_view);
        // ten orders a page: the eleventh comes when the tenth shows
        assertEquals(11, all.getAdapter().getItemCount());
        assertTrue(rows(all).get(0).contains("价格"));
        pages.get(0).onRefresh();
        settle(1000);
        // After a refresh the count is still 11, so the refresh reloads the page instead of
        // appending to it.
        assertEquals(11, all.getAdapter().getItemCount());
    }
}
