/*
 * Base of every test here: runs the app under Robolectric with api.host pointing at one
 * BackendServer started once and shared by all tests. Before each test it rebinds ARouter to that
 * test's Application, after each it clears FileProvider's cache, and it offers helpers that start
 * activities, let the main looper and network threads run, and read the texts a screen shows.
 */
package com.nornevel.lexiang;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in, which api.host points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Port 0 picks a free port; the server starts when the class loads, before any test.
     */
    protected static final BackendServer SERVER = BackendServer.start(0);

    static {
        // Set in the static block so the property is in place before the first screen reads it.
        System.setProperty("api.host", SERVER.url());
    }

    protected Application app;

    @Before
    public void resetRouter() {
        app = RuntimeEnvironment.getApplication();
        // ARouter keeps the first Application it was given: hand it this test's one.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(app);
    }

    @After
    public void forgetSharedFolders() throws Exception {
        // FileProvider keeps the folders of the first test that shared a file, but each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Lets the main looper's clock run on by about this long in small steps, while the network answers
     * from other threads arrive.
     */
    public static void settle(long millis) {
        // Each step advances the looper clock 50 ms and sleeps 25 ms of real time for other
        // threads: settle(1000) takes 20 steps, about half a second of real time.
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A final idle runs whatever was posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected org.robolectric.shadows.ShadowApplication shadowOfApp() {
        return shadowOf(app);
    }

    /** Starts the activity that the app asked for last, or returns null. */
    protected Activity startNext() {
        // Consumes the intent; one with no component, such as an intent with only a type, gives
        // null.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // This controller is not kept, so the test never destroys the activity.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts that the screen shows. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // An invisible view yields nothing, not even its children's texts.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are skipped; the list is in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
