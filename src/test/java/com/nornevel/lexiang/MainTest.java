/*
 * Checks the main screen: tab switching and the tabs that open other screens instead, the login
 * tab 3 needs, leaving on a second back press, and the update dialog with its download and
 * install. openMain logs user 1 in when asked, starts MainActivity and waits half a second; a
 * tab's selection is read from its title's text color.
 */
package com.nornevel.lexiang;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornevel.component_mine.ui.update.ApkDownloadTask;
import com.nornevel.component_mine.ui.update.UpdateDownloadService;
import com.nornevel.lexiang.ui.login.LoginActivity;
import com.nornevel.lexiang.ui.main.MainActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.base.ui.BaseWebViewActivity;
import com.prinelio.base_code.bean.UserBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class MainTest extends AppTestCase {

    /**
     * The title text color of a selected tab, as the assertions expect it.
     */
    private static final int CHECKED = 0xFFE53935;

    private MainActivity openMain(boolean loggedIn) {
        if (loggedIn) {
            UserBean user = new UserBean();
            user.setUserid(1);
            BaseApplication.getInstance().getUserStorage().login(user);
        }
        MainActivity main = start(MainActivity.class);
        settle(500);
        return main;
    }

    private static ViewGroup tab(Activity main, int index) {
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab)).getChildAt(index);
    }

    private static int titleColor(Activity main, int index) {
        // Each tab's first child holds the title TextView as its second child.
        return ((TextView) ((ViewGroup) tab(main, index).getChildAt(0)).getChildAt(1)).getCurrentTextColor();
    }

    @Test
    public void tabsSwitchAndTheWelfareTabOpensItsPage() {
        MainActivity main = openMain(true);
        tab(main, 1).performClick();
        assertEquals(CHECKED, titleColor(main, 1));
        // Clears starts left from opening the screen, so the next intent read is the tab's.
        shadowOfApp().clearNextStartedActivities();
        tab(main, 2).performClick();
        Intent web = shadowOfApp().getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.shop.example/Mobile/Index/agent", web.getStringExtra("url"));
        // Tab 2 opens a web page without becoming selected: tab 1 stays selected.
        assertEquals(CHECKED, titleColor(main, 1));
    }

    @Test
    public void mineTabOpensOnlyForALoggedInUser() {
        MainActivity main = openMain(false);
        shadowOfApp().clearNextStartedActivities();
        tab(main, 3).performClick();
        assertTrue(startNext() instanceof LoginActivity);
        // Without a login, tab 3 opens LoginActivity and tab 0 stays selected.
        assertEquals(CHECKED, titleColor(main, 0));

        MainActivity loggedIn = openMain(true);
        tab(loggedIn, 3).performClick();
        assertEquals(CHECKED, titleColor(loggedIn, 3));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity main = openMain(true);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press ends the process with System.exit; this manager turns that into a
        // SecurityException carrying the status, and allows every other permission check so the
        // runner and the reset in finally are not blocked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail("the app did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Removed in finally so the manager does not outlive this test, whether or not the
            // exit happened.
            System.setSecurityManager(null);
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateCheckOffersTheNewVersionAndDownloadsIt() {
        openMain(true);
        // the home tab's loading dialog may show after the update dialog
        AlertDialog dialog = null;
        // Keeps the last AlertDialog shown, skipping dialogs of other types.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog) {
                dialog = (AlertDialog) shown;
            }
        }
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        Intent service = shadowOfApp().getNextStartedService();
        assertEquals(UpdateDownloadService.class.getName(), service.getComponent().getClassName());

        File apk = new File(ApkDownloadTask.downloadDir, ApkDownloadTask.apkFileName);
        // Deleted first, so the length checked below comes from this download.
        apk.delete();
        // handleIntent runs the service's work on the test thread.
        Robolectric.buildIntentService(UpdateDownloadService.class, service).create().handleIntent();
        settle(2000);
        assertEquals(190, apk.length());
        Intent install = shadowOfApp().getNextStartedActivity();
        // The install request carries the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
