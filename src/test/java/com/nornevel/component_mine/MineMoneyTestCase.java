/*
 * Base for the earnings tests. It logs in through the real login screen, then opens screens
 * through ARouter and picks up the activity that was asked for. Every helper that acts then waits
 * with settle, so server answers arrive before the next step. The tall-screen qualifier lets lists
 * lay out every loaded row so that rows() sees them.
 */
package com.nornevel.component_mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nornevel.lexiang.AppTestCase;
import com.nornevel.lexiang.ui.login.LoginActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.UserBean;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The member's screens, opened by their routes after a log-in, on a tall screen so that lists lay out their rows.
 */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class MineMoneyTestCase extends AppTestCase {

    /** Logs in through the log-in screen, and forgets the screen it opens next. */
    protected void login(String phone, String password) {
        // The phone goes into button2 and the password into button3 before the login button is
        // pressed.
        LoginActivity activity = start(LoginActivity.class);
        ((EditText) activity.findViewById(com.nornevel.lexiang.R.id.button2)).setText(phone);
        ((EditText) activity.findViewById(com.nornevel.lexiang.R.id.button3)).setText(password);
        activity.findViewById(com.nornevel.lexiang.R.id.bt_login).performClick();
        settle(1500);
        // The queue is drained so that later startNext and nextScreen calls see only screens the
        // test itself opened.
        while (shadowOfApp().getNextStartedActivity() != null) {
        }
        // The login counts only if the stored user's phone matches the one typed.
        assertEquals(phone, BaseApplication.getInstance().getUserStorage().getUser().getPhone());
    }

    /** Keeps this user as the logged-in one, as a stored log-in does. */
    protected static void loggedInAs(int userid) {
        // Only the user id is set. Every other field keeps its default.
        UserBean user = new UserBean();
        user.setUserid(userid);
        BaseApplication.getInstance().getUserStorage().login(user);
    }

    /** Opens the screen of this route (with the postcard's extras) and waits for its first answers. */
    protected Activity open(Postcard postcard) {
        // The route's start request is picked up by startNext, and settle gives the screen's first
        // server calls time to answer.
        postcard.navigation();
        Activity activity = startNext();
        settle(1000);
        return activity;
    }

    protected Activity open(String path) {
        return open(ARouter.getInstance().build(path));
    }

    /** The texts of the list's rows, row by row. */
    protected static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's texts are joined with spaces, so a row showing "A" and "B" gives "A B".
            // Only children currently laid out are read.
            out.add(String.join(" ", texts(list.getChildAt(i))));
        }
        return out;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle(1000);
    }

    /** Presses the positive button of the dialog shown last. */
    protected static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1000);
    }

    /** The name of the activity the app asked for last, or null. */
    protected String nextScreen() {
        Intent intent = shadowOfApp().getNextStartedActivity();
        // Keeps the simple class name: com.x.AmountMingXiActivity gives AmountMingXiActivity. No
        // intent, or an intent with no component, gives null.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName().substring(intent.getComponent().getClassName().lastIndexOf('.') + 1);
    }

    protected static View child(RecyclerView list, int position, int id) {
        // position counts laid-out children, not adapter positions. The two match only while the
        // list is scrolled to its top.
        return list.getChildAt(position).findViewById(id);
    }
}
