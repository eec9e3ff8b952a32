/*
 * Gives each order test its own BackendServer and a logged-in user 1, and catches navigation to
 * routes that have no screen. @Before starts the per-test server, points api.host at it, logs user
 * 1 in, clears LOST and registers Lost as ARouter's DegradeService. @After destroys every screen
 * opened through open, stops the server and points api.host back at the shared SERVER. Tests open
 * screens with open, openRoute or openNext, read what a screen asked for with asked, and prepare
 * or check server state with call.
 */
package com.nornevel.component_shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nornevel.lexiang.AppTestCase;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import stubs.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The order screens change orders on the server: each test gets a fresh backend stand-in (seeded orders of
 * user 1 in every state) and user 1 logged in. Routes no screen of this tree declares yet are caught by a
 * degrade service, so a test can read what was asked for.
 */
public abstract class OrderTestCase extends AppTestCase {
    /**
     * Postcards of every route that failed to resolve, oldest first; static because ARouter builds
     * Lost itself, and cleared at the start of each test.
     */
    static final List<Postcard> LOST = new ArrayList<>();

    private BackendServer server;
    /**
     * Controllers of screens started by open, so closeScreens can take each through pause, stop
     * and destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Gets the postcards of routes that were not found. */
    public static class Lost implements DegradeService {
        @Override
        public void onLost(Context context, Postcard postcard) {
            LOST.add(postcard);
        }

        @Override
        public void init(Context context) {
        }
    }

    @Before
    public void freshServerAndUser() throws Exception {
        // Port 0 lets the server pick a free port, and its url() must be in api.host before any
        // screen makes a request.
        server = BackendServer.start(0);
        System.setProperty("api.host", server.url());
        UserBean user = new UserBean();
        user.setUserid(1);
        BaseApplication.getInstance().getUserStorage().login(user);
        LOST.clear();
        // Registering the same meta under DegradeService's name in providersIndex and under its
        // path in routes lets ARouter find and build Lost when a navigation finds no route.
        RouteMeta lost = RouteMeta.build(RouteType.PROVIDER, Lost.class, "/test/lost", "test", -1, Integer.MIN_VALUE);
        warehouse("providersIndex").put(DegradeService.class.getName(), lost);
        warehouse("routes").put("/test/lost", lost);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        server.stop();
        // Restores the host AppTestCase set for its shared server, so later tests without this
        // setup do not reach the stopped one.
        System.setProperty("api.host", SERVER.url());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, RouteMeta> warehouse(String name) throws Exception {
        Field field = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField(name);
        field.setAccessible(true);
        return (Map<String, RouteMeta>) field.get(null);
    }

    protected <T extends Activity> T open(Class<T> type, Bundle extras) {
        Intent intent = new Intent(app, type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // Gives the screen's first requests time to be answered before the caller inspects it.
        settle(800);
        return controller.get();
    }

    /** Opens the screen of a route as the app would. */
    protected Activity openRoute(String path) {
        ARouter.getInstance().build(path).navigation();
        return openNext();
    }

    /** Opens the activity the app asked for last (null if none). */
    protected Activity openNext() {
        // getNextStartedActivity consumes the intent, so a second call sees the one started before
        // it, or null.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return open(type, intent.getExtras());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The extras of the last request for this route: the started activity's, or the not-found postcard's. */
    protected Bundle asked(String path) {
        // Drains every started intent, so none is left for openNext; matching is on the last path
        // segment, so "/shop/ProductBuyActivity" matches a class name ending in
        // ProductBuyActivity.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().endsWith(path.substring(path.lastIndexOf('/') + 1))) {
                return intent.getExtras();
            }
        }
        // Searched newest first, so repeated requests for one path give the extras of the last
        // one.
        for (int i = LOST.size() - 1; i >= 0; i--) {
            if (LOST.get(i).getPath().equals(path)) {
                return LOST.get(i).getExtras();
            }
        }
        return null;
    }

    /** Calls the stand-in directly (test set-up and checks): its answer {success, msg, data}. */
    protected JsonObject call(String action, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        // form holds name, value pairs: ("id", "a b") becomes id=a+b, and each later pair is
        // preceded by "&".
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        // Posts to this test's own server, not the shared SERVER.
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "/Api/" + action).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // The \A delimiter makes the whole response body a single token.
        String text = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        return new Gson().fromJson(text, JsonObject.class);
    }
}
