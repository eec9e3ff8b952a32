/*
 * Base for member-centre tests that log in straight through the user storage, using users from the
 * server's seed data or new ones added to it. Screens are built with Robolectric controllers and
 * kept in a list, so the @After hook can pause, stop and destroy each one. There are also helpers
 * to fire a pull-to-refresh through reflection and to check ARouter navigations against the
 * router's own route table.
 */
package com.nornevel.component_mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nornevel.component_mine.ui.mine.MineFragment;
import com.nornevel.lexiang.AppTestCase;
import com.nornevel.lexiang.ui.main.MainActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.UserBean;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The member centre's screens, with the user logged in; the screens opened here are destroyed after each test
 * (so that they leave EventBus).
 */
public abstract class MineTestCase extends AppTestCase {
    /**
     * Every controller built by open, in build order, so each screen can be torn down after the
     * test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() throws Exception {
        for (ActivityController<?> controller : opened) {
            // The calls follow the lifecycle order. A screen left undestroyed would stay
            // subscribed and receive later tests' events.
            controller.pause().stop().destroy();
        }
    }

    /** Logs in as this user of the stand-in's seed data. */
    protected static UserBean login(int userid) {
        // A linear search by userid. An unknown id fails the test instead of logging in as nobody.
        for (JsonElement user : SERVER.store().get("users").getAsJsonArray()) {
            if (user.getAsJsonObject().get("userid").getAsInt() == userid) {
                return login(user.getAsJsonObject());
            }
        }
        throw new AssertionError("no user " + userid);
    }

    /**
     * Adds a user with this name to the stand-in (a new phone number each time), logs in as it and answers the
     * stand-in's own record of it.
     */
    protected static JsonObject loginNewUser(String realname) {
        // The returned JsonObject is the stored record itself, so properties added to it change
        // what the server answers later, as InviteTest does with posters.
        JsonObject user = SERVER.store().addUser(newPhone(), "e10adc3949ba59abbe56e057f20f883e");
        user.addProperty("realname", realname);
        login(user);
        return user;
    }

    protected static String newPhone() {
        // nextInt(89999999) returns 0 to 89999998, so the suffix runs from 10000000 to 99999998
        // and the number always has eleven digits.
        return "139" + (10000000 + new Random().nextInt(89999999));
    }

    private static UserBean login(JsonObject user) {
        // Gson maps the record's fields onto UserBean by name. Fields with no match stay unset.
        UserBean bean = new Gson().fromJson(user, UserBean.class);
        BaseApplication.getInstance().getUserStorage().login(bean);
        return bean;
    }

    /** The main screen with the mine tab chosen. */
    protected View openMineTab() {
        MainActivity main = open(MainActivity.class);
        ((ViewGroup) main.findViewById(com.nornevel.lexiang.R.id.tab)).getChildAt(3).performClick();
        settle(1000);
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof MineFragment) {
                return page.getView();
            }
        }
        throw new AssertionError("no mine tab");
    }

    /** Pulls the list down as the user does to refresh it. */
    protected static void pull(SwipeRefreshLayout swipe) throws Exception {
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // is read and onRefresh called directly, without the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        settle(1000);
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(app, type));
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume up to visible before settle
        // waits for its requests.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        settle(1000);
        return controller.get();
    }

    /** Opens the activity that the app asked for last. */
    protected Activity openNext() {
        Intent intent = shadowOfApp().getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            // The started class is reopened with the same intent, so its extras reach the new
            // screen. A class missing from the classpath fails the test.
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle(1000);
    }

    /**
     * The app asked ARouter for this path: it started the activity routed there or, for a screen outside the
     * build, ARouter answered that no route matched.
     */
    protected void assertAskedFor(String path) throws Exception {
        Intent next = shadowOfApp().getNextStartedActivity();
        // No started activity means ARouter matched no route. Its toast naming the path counts as
        // proof, and the toast is reset so the next check cannot reuse it.
        if (next == null) {
            String toast = ShadowToast.getTextOfLatestToast();
            assertTrue(path + ": " + toast, toast != null && toast.contains("Path = [" + path + "]"));
            ShadowToast.reset();
            return;
        }
        // Otherwise the router's entry for the path must name the class that was started.
        RouteMeta route = routes().get(path);
        assertNotNull(path, route);
        assertEquals(path, route.getDestination().getName(), next.getComponent().getClassName());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, RouteMeta> routes() throws Exception {
        // Warehouse.routes is static, so it is read with a null instance.
        Field routes = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes");
        routes.setAccessible(true);
        return (Map<String, RouteMeta>) routes.get(null);
    }
}
