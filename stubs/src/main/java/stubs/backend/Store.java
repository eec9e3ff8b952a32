// Stand-in for the app's backend server: its in-memory data (users, sent SMS codes), seeded from backend/data.json.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Parses data.json once when constructed and keeps every change in memory only; all methods lock
 * the instance, get returns a copy while put and the user methods share live JSON objects.
 */
public final class Store {
    private final JsonObject data;
    private final JsonArray users;
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();

    Store() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/backend/data.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        users = data.getAsJsonArray("users");
    }

    /** A copy of a top-level entry of data.json, e.g. "appVersion". */
    public synchronized JsonElement get(String key) {
        return data.get(key).deepCopy();
    }

    /** Replaces a top-level entry of data.json, e.g. "appVersion", and answers the one it replaced. */
    public synchronized JsonElement put(String key, JsonElement value) {
        JsonElement old = data.get(key);
        data.add(key, value);
        return old;
    }

    /** The user whose login name or phone is {@code login}, or null. The object itself: changes stick. */
    public synchronized JsonObject userByLogin(String login) {
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (login.equals(u.get("user").getAsString()) || login.equals(u.get("phone").getAsString())) return u;
        }
        return null;
    }

    /** The user with this phone, or null. The object itself: changes stick. */
    public synchronized JsonObject userByPhone(String phone) {
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (phone.equals(u.get("phone").getAsString())) return u;
        }
        return null;
    }

    /** Stores a new user (next userid, registered today) and answers it; callers add further fields to it. */
    public synchronized JsonObject addUser(String phone, String pass) {
        int userid = 0;
        // The new userid is the largest existing one plus one: ids 3 and 7 give 8, and no users
        // give 1.
        for (JsonElement e : users) userid = Math.max(userid, e.getAsJsonObject().get("userid").getAsInt());
        JsonObject u = new JsonObject();
        u.addProperty("userid", userid + 1);
        u.addProperty("user", phone);
        u.addProperty("phone", phone);
        u.addProperty("pass", pass);
        u.addProperty("realname", "");
        u.addProperty("nickname", "");
        u.addProperty("userface", "");
        u.addProperty("isvip", "0");
        u.addProperty("time", LocalDate.now().toString());
        u.addProperty("weixinname", "");
        u.addProperty("aliname", "");
        users.add(u);
        return u;
    }

    /** Makes a numeric code of {@code len} digits for the phone and "sends" it (stdout). */
    public synchronized String sendCode(String phone, int len) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < len; i++) code.append(random.nextInt(10));
        codes.put(phone, code.toString());
        System.out.println("SMS to " + phone + ": " + code);
        return code.toString();
    }

    /** The code last sent to the phone and not yet used, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public synchronized void useCode(String phone) {
        codes.remove(phone);
    }
}
