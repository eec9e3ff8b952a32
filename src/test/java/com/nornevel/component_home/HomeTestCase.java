/*
 * Shared helpers for the home component tests: opening the main screen logged in or out, finding
 * its fragments, getting a list row's view, clicking by visible text, and routing paths of
 * components outside the build. Every helper that waits for loading calls settle after it acts.
 * The tall screen set in the Config annotation lets the lists lay out their rows, so row can find
 * their view holders.
 */
package com.nornevel.component_home;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.nornevel.lexiang.AppTestCase;
import com.nornevel.lexiang.ui.main.MainActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.UserBean;

import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The main screen with the home component's tabs, on a tall screen so that the lists lay out their rows.
 */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class HomeTestCase extends AppTestCase {

    /**
     * A logged-in run stores a user with id 1 before the screen starts; with false the user
     * storage is left untouched.
     */
    protected MainActivity openMain(boolean loggedIn) {
        if (loggedIn) {
            UserBean user = new UserBean();
            user.setUserid(1);
            BaseApplication.getInstance().getUserStorage().login(user);
        }
        MainActivity main = start(MainActivity.class);
        // Lets the screen's first requests answer before the caller looks at the views.
        settle(1000);
        return main;
    }

    /**
     * Searches only the activity's own support fragments, not nested ones, and returns the first
     * that is an instance of the type.
     */
    protected static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The view of the list's row at this data position (after the adapter's headers). */
    protected static View row(RecyclerView list, int position) {
        // Scrolling first makes the row laid out, so a view holder exists for that position when
        // it is asked for.
        list.scrollToPosition(position);
        settle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the first shown TextView with this text. */
    protected static void clickText(View root, String text) {
        TextView view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no text " + text);
        }
        view.performClick();
    }

    private static TextView findText(View view, String text) {
        // Skips invisible and gone views along with their whole subtree, so text in hidden rows
        // never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the shown CharSequence itself, so styled text still matches its
        // plain characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Depth-first in child order, so the first matching view in layout order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Routes this path to a plain activity: for screens of components outside the build, so that the intent
     * the app sends there can be read.
     */
    @SuppressWarnings("unchecked")
    protected static void routeToStandIn(String path) throws Exception {
        // Reaches ARouter's route table through reflection and adds or replaces the entry for this
        // path.
        Field routes = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes");
        routes.setAccessible(true);
        ((Map<String, RouteMeta>) routes.get(null)).put(path,
                RouteMeta.build(RouteType.ACTIVITY, Activity.class, path, path.split("/")[1], null, -1, Integer.MIN_VALUE));
    }
}
