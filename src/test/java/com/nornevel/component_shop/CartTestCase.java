/*
 * Gives the cart, order, address and pay tests their shared helpers: a fresh login per test, a
 * wait for the app's requests, and direct form posts to the test server. It also has helpers to
 * read and seed carts and addresses, and to reach list rows and dialogs. A test normally calls
 * newUser, seeds through call or addAddress, and opens a screen. After each action that makes a
 * request it calls answered, then checks the rows against the server's own lists.
 */
package com.nornevel.component_shop;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nornevel.lexiang.AppTestCase;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.UserBean;
import com.prinelio.base_code.net.RetrofitClient;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import okhttp3.Dispatcher;

/**
 * The cart, confirm-order, address and pay screens, each test as a new user of its own (so that tests share no
 * cart rows, addresses or orders), on a tall screen so that the lists lay out their rows.
 */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class CartTestCase extends AppTestCase {
    /**
     * Static and only ever incremented, so each newUser in one test run gets a uid above 600 that
     * no earlier test used.
     */
    private static int lastUid = 600;

    /** Logs in a user with no cart rows, addresses or orders yet; answers the uid. */
    protected static int newUser() {
        UserBean user = new UserBean();
        // Only the userid is set on the bean that the app's user storage logs in.
        user.setUserid(++lastUid);
        BaseApplication.getInstance().getUserStorage().login(user);
        return lastUid;
    }

    /** Runs the main looper until the app's requests have been answered for a while (at most about 10 s). */
    protected static void answered() {
        Dispatcher requests = RetrofitClient.getOkHttpClient().dispatcher();
        // Ends after four idle checks in a row, which is about 200 ms with no running calls, or
        // after 400 steps of 50 ms, whichever comes first.
        for (int idle = 0, i = 0; idle < 4 && i < 400; i++) {
            settle(50);
            // Any running call resets the idle count to zero.
            idle = requests.runningCallsCount() == 0 ? idle + 1 : 0;
        }
    }

    /** Calls the backend stand-in's endpoint "Controller/action" with these form fields (name, value, ...); answers data. */
    protected static JsonObject call(String action, Object... fields) {
        StringBuilder form = new StringBuilder();
        // Fields come in name and value pairs, and only values are URL-encoded; for example,
        // ("userid", 7, "page", 0) becomes "userid=7&page=0". An odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(String.valueOf(fields[i + 1]), StandardCharsets.UTF_8));
        }
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(SERVER.url() + "/Api/" + action).openConnection();
            // Turning on output makes HttpURLConnection send the form as a POST body.
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getInputStream throws an IOException on an error status, which is rethrown below as
            // UncheckedIOException.
            try (InputStream in = http.getInputStream()) {
                in.transferTo(body);
            }
            // The body must be a JSON object, or getAsJsonObject throws IllegalStateException.
            return new JsonParser().parse(body.toString(StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected static JsonArray cart(int uid) {
        return call("Cart/getList", "userid", uid).getAsJsonArray("data");
    }

    protected static JsonArray addresses(int uid) {
        return call("Address/getList", "userid", uid, "page", 0, "rows", 20, "type", 0).getAsJsonArray("data");
    }

    protected static String addAddress(int uid, String user) {
        // Adds a fixed, non-default address under this receiver name and returns the "Id" the
        // server assigns to it.
        return call("Address/add", "userid", uid, "phone", "13900000000", "user", user, "pname", "广东省",
                "cname", "广州市", "rname", "天河区", "address", "天河路1号", "isdefault", 0)
                .getAsJsonObject("data").get("Id").getAsString();
    }

    /** The view of the list's row at this position. */
    protected static View row(RecyclerView list, int position) {
        // Scrolling and settling binds the row, because findViewHolderForAdapterPosition gives
        // null for a position that is not laid out.
        list.scrollToPosition(position);
        settle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks item `index` of the list dialog shown last. */
    protected static void pick(int index) {
        // Clicks the item by position with no item view.
        dialog().getListView().performItemClick(null, index, index);
        settle(50);
    }

    protected static EditText editIn(View view) {
        // A depth-first search that returns the first EditText found, or null if there is none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static Dialog shownDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
