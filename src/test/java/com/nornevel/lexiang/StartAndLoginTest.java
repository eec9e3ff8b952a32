/*
 * Covers the launch path from SplashActivity to either login or main, the login screen's input
 * checks, the remember and show-password controls, and the crash handler's restart alarm. login
 * fills phone, password and the remember box, clicks login and settles. startFromSplash starts the
 * splash, settles, requires it to be finishing and returns the next started activity. Tests that
 * need stored credentials log in with remember checked, then call startNext to take the
 * MainActivity that login opened, so the splash's target is read next. Results come from the
 * latest toast, the app-wide user storage and LoginStorage.
 */
package com.nornevel.lexiang;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import com.nornevel.lexiang.ui.login.LoginActivity;
import com.nornevel.lexiang.ui.main.MainActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.utils.LoginStorage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartAndLoginTest extends AppTestCase {

    private LoginActivity login(String phone, String password, boolean remember) {
        LoginActivity activity = start(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.button2)).setText(phone);
        ((EditText) activity.findViewById(R.id.button3)).setText(password);
        ((CheckBox) activity.findViewById(R.id.ck_repass)).setChecked(remember);
        activity.findViewById(R.id.bt_login).performClick();
        settle(1500);
        return activity;
    }

    private Activity startFromSplash() {
        Activity splash = start(SplashActivity.class);
        settle(2000);
        assertTrue(splash.isFinishing());
        return startNext();
    }

    @Test
    public void startWithNothingStoredOpensLogin() {
        assertTrue(startFromSplash() instanceof LoginActivity);
    }

    @Test
    public void aCrashSchedulesTheRestartAtMain() {
        // The installed default handler is called directly with a new exception rather than by
        // throwing one, so the test thread keeps running and can inspect the alarm it scheduled.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        PendingIntent restart = shadowOf(alarms).getNextScheduledAlarm().operation;
        // The flags are tested bit by bit because other flags may be set alongside FLAG_IMMUTABLE.
        assertTrue((shadowOf(restart).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        assertEquals(MainActivity.class.getName(), shadowOf(restart).getSavedIntent().getComponent().getClassName());
        assertTrue((shadowOf(restart).getSavedIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        login("", "123456", false);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // An empty password gets the six-character length message, so the empty case falls under
        // the length rule and not a separate one.
        login("13800000001", "", false);
        assertEquals("密码长度不能小于6位数", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt started any activity or stored a login.
        assertNull(shadowOfApp().getNextStartedActivity());
        assertFalse(BaseApplication.getInstance().getUserStorage().isLogin());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // "000000" has six characters and passes the length rule, so the request reaches the
        // server and the server's reply is shown.
        login("13800000001", "000000", false);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(BaseApplication.getInstance().getUserStorage().isLogin());
    }

    @Test
    public void rightPasswordStoresTheUserAndOpensMain() {
        LoginActivity activity = login("13800000001", "123456", false);
        assertTrue(activity.isFinishing());
        // The test expects the stored uid for 13800000001 to be 1.
        assertEquals(1, BaseApplication.getInstance().getUserStorage().getUid());
        assertTrue(startNext() instanceof MainActivity);
    }

    @Test
    public void rememberRefillsTheFieldsNextTime() {
        login("13800000001", "123456", true);
        LoginActivity again = start(LoginActivity.class);
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.button2)).getText().toString());
        // The password field is refilled with the password itself, so remember keeps the password
        // as well as the phone.
        assertEquals("123456", ((EditText) again.findViewById(R.id.button3)).getText().toString());
    }

    @Test
    public void eyeIconShowsAndHidesThePassword() {
        LoginActivity activity = start(LoginActivity.class);
        EditText password = activity.findViewById(R.id.button3);
        activity.findViewById(R.id.img_lookpass).performClick();
        // The field starts hidden: the first click shows the text, and the second hides it again.
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        activity.findViewById(R.id.img_lookpass).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void autoLoginWithStoredCredentialsOpensMain() {
        login("13800000001", "123456", true);
        // This consumes the MainActivity that the login started, so startFromSplash's startNext
        // returns the splash's own target.
        startNext();
        assertTrue(startFromSplash() instanceof MainActivity);
    }

    @Test
    public void refusedAutoLoginOpensLogin() {
        login("13800000001", "123456", true);
        startNext();
        // Only the stored password is replaced, with six characters like the right one, so the
        // stored phone stays and only the server can refuse it.
        LoginStorage.setPassword(app, "wrong1");
        assertTrue(startFromSplash() instanceof LoginActivity);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
