/*
 * Robolectric tests of the app settings screen: the cache size and clearing it, the version check
 * and forced updates, the share panel, and logging out. Each test logs in a user first;
 * forcedUpdate changes the server's version data for one test and restores it in finally.
 */
package com.nornevel.component_mine;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nornevel.component_mine.ui.appset.AppSetActivity;
import com.nornevel.lexiang.ui.main.MainActivity;
import com.prinelio.base_code.base.ui.BaseApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AppSetTest extends MineTestCase {

    /**
     * Reads the text shown in a TextView of the settings screen.
     */
    private static String text(AppSetActivity set, int id) {
        return ((TextView) set.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCacheSizeAndClearsTheCache() throws Exception {
        loginNewUser("周八");
        // A file in the image disk cache under the cache folder; 2048 bytes shows as "2.00KB".
        File cached = new File(app.getCacheDir(), "image_manager_disk_cache/picture.0");
        cached.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[2048]);
        out.close();
        AppSetActivity set = open(AppSetActivity.class);
        assertEquals("清除数据缓存（2.00KB)", text(set, R.id.tv_clear));
        assertEquals("周八", text(set, R.id.tv_usernumber));

        click(set, R.id.ll_clerar);
        // Clearing deletes the file at once, while the label only reads "0B" after the screen has
        // waited, hence settle(11000).
        assertFalse(cached.exists());
        settle(11000);
        assertEquals("清除数据缓存（0B)", text(set, R.id.tv_clear));
    }

    @Test
    public void showsTheVersionAndOffersTheServersNewerOne() {
        loginNewUser("吴九");
        AppSetActivity set = open(AppSetActivity.class);
        assertEquals("1.0.3", text(set, R.id.tv_code));
        click(set, R.id.ll_appcode);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows the server's update notes and an upgrade button.
        assertEquals("1. 修复已知问题\n2. 优化使用体验", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("立即升级", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void aForcedUpdateClosesItsProgressAndInstalls() {
        loginNewUser("王十一");
        // With a downloadable file the progress dialog closes and a package install is started.
        assertFalse(forcedUpdate("http://www.server.example/download/app.apk").isShowing());
        assertEquals("application/vnd.android.package-archive", shadowOfApp().getNextStartedActivity().getType());
    }

    @Test
    public void aForcedUpdateWhoseFileIsGoneClosesItsProgressAndSaysSo() {
        loginNewUser("王十二");
        assertFalse(forcedUpdate("http://www.server.example/download/gone.apk").isShowing());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // With a missing file the progress dialog closes, a toast says the download failed, and no
        // install starts.
        assertNull(shadowOfApp().getNextStartedActivity());
    }

    /** Lets the server offer a forced update from this address, takes it and lets it download; answers its progress dialog. */
    private Dialog forcedUpdate(String url) {
        JsonObject version = SERVER.store().get("appVersion").getAsJsonObject();
        // Marks the update forced and points it at the given address.
        version.addProperty("isforce", true);
        version.addProperty("url", url);
        JsonElement seed = SERVER.store().put("appVersion", version);
        try {
            AppSetActivity set = open(AppSetActivity.class);
            shadowOfApp().clearNextStartedActivities();
            click(set, R.id.ll_appcode);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle(2000);
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof ProgressDialog);
            return progress;
        } finally {
            SERVER.store().put("appVersion", seed);
        }
    }

    @Test
    public void sharePanelSharesTheServersLinkWithTheUserAsParent() throws Exception {
        JsonObject user = loginNewUser("郑十");
        AppSetActivity set = open(AppSetActivity.class);
        click(set, R.id.ll_shared);
        // The share panel is a dialog fragment added under tag "1".
        DialogFragment panel = (DialogFragment) set.getSupportFragmentManager().findFragmentByTag("1");
        ViewGroup share = panel.getDialog().findViewById(R.id.sharelayout);
        shadowOfApp().clearNextStartedActivities();
        // The first channel button shares the plain-text message through the system chooser.
        share.getChildAt(0).performClick();
        Intent sent = shadowOfApp().getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // parentid is the user id in URL-safe Base64 without line breaks.
        String parent = Base64.encodeToString(user.get("userid").getAsString().getBytes("UTF8"), Base64.NO_WRAP | Base64.URL_SAFE);
        assertEquals("邀请你一起赚钱\n注册即可领取新人礼包，购物返佣金\nhttp://www.app.example/Mobile/Index/register?parentid=" + parent,
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void logOutForgetsTheUserAndReturnsToTheStart() {
        loginNewUser("钱一");
        AppSetActivity set = open(AppSetActivity.class);
        shadowOfApp().clearNextStartedActivities();
        click(set, R.id.tv_loginout);
        // Logging out clears the stored user, closes settings and starts the main screen again.
        assertFalse(BaseApplication.getInstance().getUserStorage().isLogin());
        assertTrue(set.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOfApp().getNextStartedActivity().getComponent().getClassName());
    }
}
