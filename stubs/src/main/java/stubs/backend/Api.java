// Stand-in for the app's backend server: the /Api/{Controller}/{action} endpoints, one method each.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class Api {
    private final Store store;
    final ShopEndpoints shop = new ShopEndpoints();
    private final MineEndpoints mine;

    Api(Store store) {
        this.store = store;
        this.mine = new MineEndpoints(store);
    }

    /** Runs the endpoint "Controller/action" and answers the envelope's data; refuses by throwing ApiError. */
    Object call(String name, Map<String, String> p) {
        switch (name) {
            case "Login/login": return login(p);
            case "Login/getBindVerifCode": return sendCode(p);
            case "Login/wxBind": return wxBind(p);
            case "Register/getRegVerifCode": return sendCode(p);
            case "Register/create": return create(p);
            case "Register/resetPass": return resetPass(p);
            case "Index/appVersion": return store.get("appVersion");
            case "Index/index": return store.get("home");
            case "News/getNewsList": return newsList(p);
            default:
                Object mined = mine.call(name, p);
                return mined != MineEndpoints.NONE ? mined : shop.call(name, p);
        }
    }

    private Object login(Map<String, String> p) {
        JsonObject u = store.userByLogin(arg(p, "user"));
        if (u == null || !u.get("pass").getAsString().equals(arg(p, "pass"))) throw new ApiError("账号或密码错误");
        return withoutPass(u);
    }

    private Object sendCode(Map<String, String> p) {
        String phone = arg(p, "phone");
        if (phone.isEmpty()) throw new ApiError("请输入手机号");
        int len = intArg(p, "len", 6);
        store.sendCode(phone, len < 4 ? 6 : len);
        return info("验证码已发送");
    }

    private Object create(Map<String, String> p) {
        String phone = arg(p, "phone");
        String pass = arg(p, "pass");
        if (phone.isEmpty() || pass.isEmpty()) throw new ApiError("手机号和密码不能为空");
        checkCode(phone, arg(p, "code"));
        if (store.userByPhone(phone) != null) throw new ApiError("该手机号已注册");
        store.addUser(phone, pass).addProperty("parent_id", arg(p, "parent_id"));
        store.useCode(phone);
        return info("注册成功");
    }

    private Object resetPass(Map<String, String> p) {
        String phone = arg(p, "phone");
        String pass = arg(p, "pass");
        if (phone.isEmpty() || pass.isEmpty()) throw new ApiError("手机号和密码不能为空");
        checkCode(phone, arg(p, "code"));
        JsonObject u = store.userByPhone(phone);
        if (u == null) throw new ApiError("该手机号未注册");
        u.addProperty("pass", pass);
        store.useCode(phone);
        return info("密码已重置");
    }

    private Object wxBind(Map<String, String> p) {
        String phone = arg(p, "phone");
        checkCode(phone, arg(p, "code"));
        JsonObject u = store.userByPhone(phone);
        if (u == null) {
            u = store.addUser(phone, arg(p, "pass"));
            for (String key : new String[] {"parent_id", "pname", "cname", "rname", "sex", "nickname", "userface", "unionid", "realname"}) {
                u.addProperty(key, arg(p, key));
            }
        }
        u.addProperty("weixinname", arg(p, "nickname"));
        u.addProperty("openid", arg(p, "openid"));
        store.useCode(phone);
        JsonObject answer = withoutPass(u);
        answer.addProperty("isbind", "1");
        return answer;
    }

    /** Posts of one type in stored order, page {@code index} (from 0) of {@code limit}; empty past the end. */
    private Object newsList(Map<String, String> p) {
        String type = arg(p, "type");
        int limit = intArg(p, "limit", 10);
        int from = intArg(p, "index", 0) * limit;
        JsonArray page = new JsonArray();
        int seen = 0;
        for (JsonElement post : store.get("news").getAsJsonArray()) {
            if (!type.equals(post.getAsJsonObject().get("type").getAsString())) continue;
            if (seen >= from && page.size() < limit) page.add(post);
            seen++;
        }
        return page;
    }

    // ---- helpers ----

    private void checkCode(String phone, String code) {
        if (!code.equals(store.lastCode(phone))) throw new ApiError("验证码错误");
    }

    private static JsonObject withoutPass(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("pass");
        return copy;
    }

    private static JsonObject info(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("info", text);
        return o;
    }

    /** The parameter, or "" when absent. */
    private static String arg(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static int intArg(Map<String, String> p, String key, int absent) {
        try {
            return Integer.parseInt(arg(p, key));
        } catch (NumberFormatException e) {
            return absent;
        }
    }
}
