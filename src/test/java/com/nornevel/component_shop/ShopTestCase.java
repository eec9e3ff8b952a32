/*
 * Adds route-based opening and view lookups to the home test helpers. open navigates a postcard,
 * starts the activity it asked for and waits for its first answers; first, textView and
 * clickHolderOf search a view tree depth first, and rows counts a list's adapter items.
 */
package com.nornevel.component_shop;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.nornevel.component_home.HomeTestCase;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.UserBean;

/**
 * Shop screens opened through their routes, with the helpers of the home tests (tall screen, rows, texts).
 */
public abstract class ShopTestCase extends HomeTestCase {

    protected static void loginAsUser1() {
        UserBean user = new UserBean();
        user.setUserid(1);
        BaseApplication.getInstance().getUserStorage().login(user);
    }

    /** Navigates the postcard and starts the activity it asked for, after its first answers arrived. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Postcard postcard) {
        // navigation only records the start; startNext then builds and sets up that activity.
        postcard.navigation();
        Activity activity = startNext();
        settle(1000);
        // Unchecked: the caller's T must match the started activity or the cast fails at the
        // caller; a postcard that starts nothing gives null.
        return (T) activity;
    }

    /** The first view of this type under root, depth first. */
    protected static <T extends View> T first(View root, Class<T> type) {
        // The root itself is checked first.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first shown TextView with this text. */
    protected static TextView textView(View root, String text) {
        // A hidden view hides its whole subtree, so text in a GONE or INVISIBLE branch is never
        // found.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters, so styled text with the same characters matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the view holding the TextView with this text (the row or cell it labels). */
    protected static void clickHolderOf(View root, String text) {
        // Clicks the label's direct parent, which must be the clickable row or cell; a missing
        // label fails with its text.
        TextView label = textView(root, text);
        if (label == null) {
            throw new AssertionError("no text " + text);
        }
        ((View) label.getParent()).performClick();
    }

    protected static int rows(RecyclerView list) {
        // Counts adapter items, including rows not laid out on screen.
        return list.getAdapter().getItemCount();
    }
}
