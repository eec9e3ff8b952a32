/*
 * Drives the register and forgotten-password screens as a user would: it types into fields, clicks
 * buttons and reads the toast each click leaves. Codes come from SERVER.store(), which records the
 * last code sent to each phone, so a test can type the right code or a wrong one on purpose.
 * Outcomes are checked three ways: the latest toast, whether the activity is finishing, and either
 * the store's user record or a later login through LoginActivity. Each test uses its own phone
 * number, so records and codes from different tests never collide.
 */
package com.nornevel.lexiang;

import android.app.Activity;
import android.widget.EditText;

import com.nornevel.lexiang.ui.login.ForgetPassActivity;
import com.nornevel.lexiang.ui.login.LoginActivity;
import com.nornevel.lexiang.ui.login.RegisterActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.utils.EncryptUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RegisterAndForgetPassTest extends AppTestCase {

    /**
     * The view is cast to EditText, so the id must name an EditText in the activity's layout or
     * the call throws ClassCastException. setText replaces anything typed there earlier.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Every click in these tests is followed by settle(1000), so assertions only run after it
        // returns, never straight after performClick.
        settle(1000);
    }

    /** Types the phone, asks for a code and answers the code the stand-in sent. */
    private static String sendCode(Activity activity, String phone) {
        type(activity, R.id.et_phone, phone);
        click(activity, R.id.bt_getcode);
        return SERVER.store().lastCode(phone);
    }

    private static boolean logsIn(String phone, String password) {
        // Each call starts a fresh LoginActivity, so logsIn can run twice in one test. The result
        // reads the app-wide user storage, not this activity.
        LoginActivity activity = start(LoginActivity.class);
        type(activity, R.id.button2, phone);
        type(activity, R.id.button3, password);
        click(activity, R.id.bt_login);
        return BaseApplication.getInstance().getUserStorage().isLogin();
    }

    @Test
    public void loginLinksOpenRegisterAndForgetPass() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        assertTrue(startNext() instanceof RegisterActivity);
        login.findViewById(R.id.tv_resetpass).performClick();
        assertTrue(startNext() instanceof ForgetPassActivity);
    }

    @Test
    public void registerRefusesEmptyPhoneWrongCodeAndEmptyPassword() {
        RegisterActivity activity = start(RegisterActivity.class);
        type(activity, R.id.et_code, "123456");
        type(activity, R.id.et_pass, "abc123");
        // No code has been requested yet, so this toast appears only if the phone rule is checked
        // before the code rule.
        click(activity, R.id.bt_register);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        String code = sendCode(activity, "13900000011");
        // Appending a digit always gives a different code (482913 becomes 4829130), so this is
        // refused whatever code was sent.
        type(activity, R.id.et_code, code + "0");
        click(activity, R.id.bt_register);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // Each step removes the previous fault and brings in one new one, so every toast comes
        // from a single rule. ShadowToast reports only the latest toast, so a click that showed
        // none would leave the previous text in place.
        type(activity, R.id.et_code, code);
        type(activity, R.id.et_pass, "");
        click(activity, R.id.bt_register);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After three refused attempts, no account exists for this phone in the server store.
        assertNull(SERVER.store().userByPhone("13900000011"));
    }

    @Test
    public void goodRegistrationLetsThatPhoneLogIn() {
        RegisterActivity activity = start(RegisterActivity.class);
        String code = sendCode(activity, "13900000012");
        assertFalse(activity.findViewById(R.id.bt_getcode).isEnabled());
        type(activity, R.id.et_code, code);
        type(activity, R.id.et_pass, "abc123");
        type(activity, R.id.et_parent_id, "1");
        click(activity, R.id.bt_register);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The store keeps EncryptUtils.encrypt of the password under pass, not the typed text, so
        // the encrypted forms are compared.
        assertEquals(EncryptUtils.encrypt("abc123"), SERVER.store().userByPhone("13900000012").get("pass").getAsString());
        assertTrue(logsIn("13900000012", "abc123"));
    }

    @Test
    public void resetRefusesMismatchedConfirmationAndWrongCode() {
        // The account is seeded with an encrypted password, the same form registration stores, so
        // the reset screen finds an existing account.
        SERVER.store().addUser("13900000013", EncryptUtils.encrypt("old123"));
        ForgetPassActivity activity = start(ForgetPassActivity.class);
        String code = sendCode(activity, "13900000013");
        type(activity, R.id.et_code, code);
        type(activity, R.id.et_pass, "new123");
        type(activity, R.id.et_repass, "new124");
        // Only the confirmation differs (new123 against new124) and the code is right, so the
        // refusal must come from the confirmation rule.
        click(activity, R.id.bt_reset);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_code, code + "0");
        type(activity, R.id.et_repass, "new123");
        click(activity, R.id.bt_reset);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void goodResetLetsTheNewPasswordLogInAndRefusesTheOld() {
        SERVER.store().addUser("13900000014", EncryptUtils.encrypt("old123"));
        ForgetPassActivity activity = start(ForgetPassActivity.class);
        // sendCode runs before its result is typed, so the phone is entered and the code requested
        // before the code field is filled.
        type(activity, R.id.et_code, sendCode(activity, "13900000014"));
        type(activity, R.id.et_pass, "new123");
        type(activity, R.id.et_repass, "new123");
        click(activity, R.id.bt_reset);
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The old password is tried first, and its toast is read before the next login replaces
        // it. A success here would set the shared login state and make the later true result
        // meaningless.
        assertFalse(logsIn("13900000014", "old123"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(logsIn("13900000014", "new123"));
    }
}
