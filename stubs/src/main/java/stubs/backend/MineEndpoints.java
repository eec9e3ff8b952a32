// Stand-in for the app's backend server: the member centre's /Api calls (money, withdrawals, bank cards, messages, devices, team, pay password, real name), on data seeded from backend/mine.json.
package stubs.backend;

import static stubs.backend.Api.arg;
import static stubs.backend.Api.info;
import static stubs.backend.Api.intArg;
import static stubs.backend.Api.withoutPass;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the member-centre calls by dispatching the endpoint name in call() to a handler, which
 * finds the caller through the "userid" argument among the Store's users and then reads or changes
 * rows of the JSON tree loaded once in the constructor, so every change is kept only in memory for
 * the life of this object. Rows are matched to people by their userid field. A user's money and
 * pay password sit in an accounts entry that is created at zero on first use. List answers are
 * sorted newest first and cut into pages by "index" and "limit". Refusals are thrown as ApiError
 * carrying the message to show, and an endpoint not listed gives NONE. Verification codes go
 * through the Store's sendCode, lastCode and useCode, so a code must be sent before changePhone or
 * ResetPass will accept it.
 */
final class MineEndpoints {
    /** What call() answers for an endpoint that is not one of these. */
    static final Object NONE = new Object();

    private final Store store;
    /** mine.json; its rows carry the userid they belong to and change in place. */
    private final JsonObject data;
    private int alipayTarget;

    MineEndpoints(Store store) {
        this.store = store;
        try (Reader in = new InputStreamReader(MineEndpoints.class.getResourceAsStream("/backend/mine.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // seed rows say how many days ago they happened; from here on they carry the date
        for (String key : new String[] {"withdrawals", "messages", "machines", "team", "profits", "orders"}) {
            for (JsonObject row : rows(key)) {
                row.addProperty("date", row.has("days_ago") ? LocalDate.now().minusDays(row.remove("days_ago").getAsInt()).toString() : "");
            }
        }
    }

    /** Runs "Controller/action" (a path written with "Api//" comes as "/Controller/action"), or answers NONE. */
    Object call(String name, Map<String, String> p) {
        switch (name.startsWith("/") ? name.substring(1) : name) {
            case "User/CenterInfo": return centerInfo(p);
            case "User/UserInfo": return userInfo(p);
            case "User/modUser": return modUser(p);
            case "User/ChangePhoneCode": return changePhoneCode(p);
            case "User/changePhone": return changePhone(p);
            case "User/Feedback": return feedback(p);
            case "User/getMessage": return messages(p);
            case "User/delMessage": return delMessage(p);
            case "User/myMachine": return machines(p);
            case "User/bindMachine": return bindMachine(p);
            case "User/getPoster": return poster(p);
            case "Index/share": return data.get("share").deepCopy();
            case "User/profitDetail": return profitDetail(p);
            case "User/profit": return profitRank(p);
            case "User/cashback": return withdrawals(p);
            case "User/getCashtxt": return cashText(p);
            case "User/withdraw": return withdraw(p);
            case "User/myBank": return myBank(p);
            case "User/bankList": return data.get("banks").deepCopy();
            case "User/addBank": return addBank(p);
            case "User/delBank": return delBank(p);
            case "User/userState": return userState(p);
            case "Login/wxLogin": return bindWeixin(p);
            case "Alipay/auth": return info(data.get("alipayAuth").getAsString() + "&target_id=" + (++alipayTarget));
            case "Alipay/alipayBind": return bindAlipay(p);
            case "User/payPassState": return payPassState(p);
            case "User/setPaypass": return setPayPass(p);
            case "User/modPaypass": return modPayPass(p);
            case "User/getPayPassCode": return payPassCode(p);
            case "User/ResetPass": return resetPayPass(p);
            case "User/isAuth": return authState(user(p));
            case "User/auth": return auth(p);
            case "User/myteam": return team(p);
            case "User/recOrder": return promotionOrders(p);
            default: return NONE;
        }
    }

    // ---- profile ----

    private Object centerInfo(Map<String, String> p) {
        JsonObject u = user(p);
        JsonObject a = account(u);
        JsonObject o = new JsonObject();
        o.addProperty("user", u.get("realname").getAsString());
        o.addProperty("amount", money(a, "amount"));
        o.addProperty("frezeamount", a.get("frezeamount").getAsString());
        o.addProperty("brokerageamount", sum(profitsOf(id(u), 3)).toPlainString());
        o.addProperty("identity", "1".equals(u.get("isvip").getAsString()) ? "VIP会员" : "普通会员");
        o.addProperty("adurl", data.get("adurl").getAsString());
        return o;
    }

    private Object userInfo(Map<String, String> p) {
        JsonObject u = user(p);
        JsonObject o = new JsonObject();
        for (String key : new String[] {"realname", "phone", "userface", "sex", "work"}) {
            o.addProperty(key, u.has(key) ? u.get(key).getAsString() : "");
        }
        o.addProperty("usernumber", usernumber(id(u)));
        return o;
    }

    /** modField nickname changes the name the app shows and keeps as "realname" (it sets realname itself after this call). */
    private Object modUser(Map<String, String> p) {
        JsonObject u = user(p);
        String field = arg(p, "modField");
        String value = arg(p, "modVal").trim();
        if (!field.equals("nickname") && !field.equals("work") && !field.equals("sex") && !field.equals("userface")) throw new ApiError("不能修改该项");
        if (value.isEmpty()) throw new ApiError("内容不能为空");
        u.addProperty(field.equals("nickname") ? "realname" : field, value);
        return info("修改成功");
    }

    private Object changePhoneCode(Map<String, String> p) {
        JsonObject u = user(p);
        String phone = newPhone(u, arg(p, "phone"));
        store.sendCode(phone, 6);
        return info("验证码已发送");
    }

    /** The typed code comes as "len". */
    private Object changePhone(Map<String, String> p) {
        JsonObject u = user(p);
        String phone = newPhone(u, arg(p, "phone"));
        if (!arg(p, "len").equals(store.lastCode(phone))) throw new ApiError("验证码错误");
        u.addProperty("phone", phone);
        store.useCode(phone);
        return info("修改成功");
    }

    private String newPhone(JsonObject u, String phone) {
        if (!phone.matches("1\\d{10}")) throw new ApiError("手机号格式错误");
        if (phone.equals(u.get("phone").getAsString())) throw new ApiError("新手机号不能与原手机号相同");
        if (store.userByPhone(phone) != null) throw new ApiError("该手机号已注册");
        return phone;
    }

    private Object feedback(Map<String, String> p) {
        JsonObject u = user(p);
        String content = arg(p, "content").trim();
        if (content.isEmpty()) throw new ApiError("请输入留言内容");
        JsonObject row = new JsonObject();
        row.addProperty("userid", id(u));
        row.addProperty("content", content);
        row.addProperty("date", LocalDate.now().toString());
        data.getAsJsonArray("feedbacks").add(row);
        return info("留言成功");
    }

    private Object poster(Map<String, String> p) {
        JsonObject o = new JsonObject();
        JsonObject u = user(p);
        // a user's own "posters", when the user has them, else everyone's
        o.add("poster", (u.has("posters") ? u.get("posters") : data.get("posters")).deepCopy());
        o.addProperty("usernumber", usernumber(id(u)));
        return o;
    }

    // ---- messages, devices ----

    private Object messages(Map<String, String> p) {
        int userid = id(user(p));
        List<JsonObject> mine = newestFirst(ownedBy("messages", userid));
        // "type" 1: notices (rows without a type), 2: replies to feedback; absent or 0: all
        int type = intArg(p, "type", 0);
        mine.removeIf(m -> type != 0 && type != (m.has("type") ? m.get("type").getAsInt() : 1));
        JsonArray list = new JsonArray();
        for (JsonObject m : page(mine, p)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", m.get("id").getAsInt());
            o.addProperty("msg", m.get("msg").getAsString());
            o.addProperty("pic", data.get("messagePic").getAsString());
            o.addProperty("date", m.get("date").getAsString());
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("msg", list);
        return o;
    }

    private Object delMessage(Map<String, String> p) {
        int userid = id(user(p));
        for (JsonObject m : ownedBy("messages", userid)) {
            if (arg(p, "id").equals(m.get("id").getAsString())) {
                data.getAsJsonArray("messages").remove(m);
                return info("删除成功");
            }
        }
        throw new ApiError("消息不存在");
    }

    private Object machines(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonObject m : page(newestFirst(ownedBy("machines", id(user(p)))), p)) {
            JsonObject o = new JsonObject();
            o.addProperty("device", m.get("device").getAsString());
            o.addProperty("pic", data.get("machinePic").getAsString());
            o.addProperty("date", m.get("date").getAsString());
            list.add(o);
        }
        return list;
    }

    /** The device number comes as "idcard". Answers null: one caller reads the data as a list, the other as an object. */
    private Object bindMachine(Map<String, String> p) {
        int userid = id(user(p));
        String device = arg(p, "idcard").trim();
        if (device.isEmpty()) throw new ApiError("请输入设备编号");
        for (JsonObject m : rows("machines")) {
            if (!device.equals(m.get("device").getAsString())) continue;
            if (m.get("userid").getAsInt() != 0) throw new ApiError("该设备已被绑定");
            m.addProperty("userid", userid);
            m.addProperty("date", LocalDate.now().toString());
            return null;
        }
        throw new ApiError("设备不存在");
    }

    // ---- earnings, withdrawals ----

    /** type 1 today, 2 this month, 3 all. */
    private Object profitDetail(Map<String, String> p) {
        List<JsonObject> rows = newestFirst(profitsOf(id(user(p)), intArg(p, "type", 3)));
        JsonArray list = new JsonArray();
        for (JsonObject r : page(rows, p)) {
            JsonObject o = new JsonObject();
            for (String key : new String[] {"user", "consume", "price", "date"}) o.addProperty(key, r.get(key).getAsString());
            list.add(o);
        }
        return list;
    }

    /** Everyone's earnings in the period (type as profitDetail), highest first; my rank counts those who earned more. */
    private Object profitRank(Map<String, String> p) {
        int userid = id(user(p));
        int type = intArg(p, "type", 3);
        Map<Integer, List<JsonObject>> byUser = new LinkedHashMap<>();
        for (JsonObject r : rows("profits")) {
            if (inPeriod(r, type)) byUser.computeIfAbsent(r.get("userid").getAsInt(), k -> new ArrayList<>()).add(r);
        }
        List<JsonObject> ranking = new ArrayList<>();
        for (Map.Entry<Integer, List<JsonObject>> e : byUser.entrySet()) {
            JsonObject person = person(e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("user", person == null ? "" : person.get("realname").getAsString());
            o.addProperty("userface", person == null ? "" : person.get("userface").getAsString());
            o.addProperty("price", sum(e.getValue()).toPlainString());
            ranking.add(o);
        }
        ranking.sort(Comparator.comparing((JsonObject o) -> new BigDecimal(o.get("price").getAsString())).reversed());
        BigDecimal mine = sum(byUser.containsKey(userid) ? byUser.get(userid) : new ArrayList<JsonObject>());
        int rank = 1;
        for (JsonObject o : ranking) if (new BigDecimal(o.get("price").getAsString()).compareTo(mine) > 0) rank++;
        JsonArray record = new JsonArray();
        for (JsonObject o : page(ranking, p)) record.add(o);
        JsonObject o = new JsonObject();
        o.addProperty("myrank", rank);
        o.addProperty("myprofit", mine.toPlainString());
        o.add("record", record);
        return o;
    }

    private Object withdrawals(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonObject w : page(newestFirst(ownedBy("withdrawals", id(user(p)))), p)) {
            JsonObject o = new JsonObject();
            for (String key : new String[] {"date", "price", "type"}) o.addProperty(key, w.get(key).getAsString());
            list.add(o);
        }
        return list;
    }

    private Object cashText(Map<String, String> p) {
        JsonObject o = new JsonObject();
        o.addProperty("amount", account(user(p)).get("amount").getAsString());
        o.add("topic", data.get("cashtxt").deepCopy());
        return o;
    }

    /** type 1 WeChat, 2 Alipay, 3 bank card (bankid). The sum leaves the available money and stays frozen while it is paid out. */
    private Object withdraw(Map<String, String> p) {
        JsonObject u = user(p);
        JsonObject a = account(u);
        BigDecimal sum;
        try {
            sum = new BigDecimal(arg(p, "usermoney").trim()).setScale(2, RoundingMode.DOWN);
        } catch (NumberFormatException e) {
            throw new ApiError("请输入提现金额");
        }
        if (sum.compareTo(BigDecimal.ONE) < 0) throw new ApiError("最低提现金额为1元");
        BigDecimal available = new BigDecimal(a.get("amount").getAsString());
        if (sum.compareTo(available) > 0) throw new ApiError("可提现金额不足");
        String to;
        switch (arg(p, "type")) {
            case "1":
                if (text(u, "weixinname").isEmpty()) throw new ApiError("请先绑定微信");
                to = "微信";
                break;
            case "2":
                if (text(u, "ali_userid").isEmpty()) throw new ApiError("请先绑定支付宝");
                to = "支付宝";
                break;
            case "3":
                JsonObject card = card(id(u), arg(p, "bankid"));
                if (card == null) throw new ApiError("请选择银行卡");
                String number = card.get("bankcard").getAsString();
                to = card.get("bank").getAsString() + "(尾号" + number.substring(number.length() - 4) + ")";
                break;
            default:
                throw new ApiError("请选择提现方式");
        }
        a.addProperty("amount", available.subtract(sum).toPlainString());
        a.addProperty("frezeamount", new BigDecimal(a.get("frezeamount").getAsString()).add(sum).toPlainString());
        JsonObject row = new JsonObject();
        row.addProperty("userid", id(u));
        row.addProperty("price", sum.toPlainString());
        row.addProperty("type", to);
        row.addProperty("date", LocalDate.now().toString());
        data.getAsJsonArray("withdrawals").add(row);
        return info("正在处理");
    }

    // ---- bank cards ----

    private Object myBank(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonObject c : ownedBy("cards", id(user(p)))) list.add(cardView(c));
        return list;
    }

    private Object addBank(Map<String, String> p) {
        int userid = id(user(p));
        String holder = arg(p, "realname").trim();
        String bank = arg(p, "bankname");
        String number = arg(p, "bankcard").replace(" ", "");
        if (holder.isEmpty()) throw new ApiError("请输入持卡人姓名");
        if (!number.matches("\\d{15,19}")) throw new ApiError("银行卡号格式错误");
        if (bankPic(bank) == null) throw new ApiError("请选择开户银行");
        int id = 0;
        for (JsonObject c : rows("cards")) {
            if (c.get("userid").getAsInt() == userid && number.equals(c.get("bankcard").getAsString())) throw new ApiError("该银行卡已添加");
            id = Math.max(id, c.get("id").getAsInt());
        }
        JsonObject card = new JsonObject();
        card.addProperty("id", id + 1);
        card.addProperty("userid", userid);
        card.addProperty("bank", bank);
        card.addProperty("bankcard", number);
        card.addProperty("realname", holder);
        data.getAsJsonArray("cards").add(card);
        return cardView(card);
    }

    private Object delBank(Map<String, String> p) {
        JsonObject card = card(id(user(p)), arg(p, "id"));
        if (card == null) throw new ApiError("银行卡不存在");
        data.getAsJsonArray("cards").remove(card);
        return info("删除成功");
    }

    private JsonObject card(int userid, String id) {
        for (JsonObject c : ownedBy("cards", userid)) if (id.equals(c.get("id").getAsString())) return c;
        return null;
    }

    private JsonObject cardView(JsonObject card) {
        JsonObject o = new JsonObject();
        o.addProperty("id", card.get("id").getAsInt());
        o.addProperty("bank", card.get("bank").getAsString());
        o.addProperty("bankcard", card.get("bankcard").getAsString());
        o.addProperty("pic", bankPic(card.get("bank").getAsString()));
        return o;
    }

    private String bankPic(String bank) {
        for (JsonObject b : rows("banks")) if (bank.equals(b.get("topic").getAsString())) return b.get("pic").getAsString();
        return null;
    }

    // ---- WeChat and Alipay accounts (their sign-in services are stand-ins: a code names an account in mine.json) ----

    private Object userState(Map<String, String> p) {
        JsonObject u = user(p);
        JsonObject o = new JsonObject();
        o.addProperty("ali_userid", text(u, "ali_userid"));
        o.addProperty("ali_name", text(u, "aliname"));
        o.addProperty("weixinname", text(u, "weixinname"));
        return o;
    }

    private Object bindWeixin(Map<String, String> p) {
        JsonObject u = user(p);
        JsonElement account = data.getAsJsonObject("wechat").get(arg(p, "code"));
        if (account == null) throw new ApiError("微信授权失败");
        String openid = account.getAsJsonObject().get("openid").getAsString();
        if (boundElsewhere(u, "openid", openid)) throw new ApiError("该微信已绑定其他账号");
        u.addProperty("openid", openid);
        u.addProperty("weixinname", account.getAsJsonObject().get("nickname").getAsString());
        return withoutPass(u);
    }

    private Object bindAlipay(Map<String, String> p) {
        JsonObject u = user(p);
        JsonElement account = data.getAsJsonObject("alipay").get(arg(p, "code"));
        if (account == null) throw new ApiError("支付宝授权失败");
        String aliUser = account.getAsJsonObject().get("user_id").getAsString();
        if (!arg(p, "alipayOpenId").isEmpty() && !arg(p, "alipayOpenId").equals(aliUser)) throw new ApiError("支付宝授权失败");
        if (boundElsewhere(u, "ali_userid", aliUser)) throw new ApiError("该支付宝已绑定其他账号");
        u.addProperty("ali_userid", aliUser);
        u.addProperty("aliname", account.getAsJsonObject().get("nick_name").getAsString());
        return withoutPass(u);
    }

    private boolean boundElsewhere(JsonObject u, String key, String value) {
        for (JsonElement e : store.get("users").getAsJsonArray()) {
            JsonObject other = e.getAsJsonObject();
            if (id(other) != id(u) && value.equals(text(other, key))) return true;
        }
        return false;
    }

    // ---- pay password (the app sends it as MD5 hex) ----

    private Object payPassState(Map<String, String> p) {
        JsonObject o = new JsonObject();
        o.addProperty("isset", account(user(p)).get("paypass").getAsString().isEmpty() ? 0 : 1);
        return o;
    }

    private Object setPayPass(Map<String, String> p) {
        JsonObject a = account(user(p));
        if (!a.get("paypass").getAsString().isEmpty()) throw new ApiError("已设置支付密码");
        return newPayPass(a, arg(p, "pass"), "保存成功");
    }

    private Object modPayPass(Map<String, String> p) {
        JsonObject a = account(user(p));
        if (a.get("paypass").getAsString().isEmpty()) throw new ApiError("请先设置支付密码");
        if (!a.get("paypass").getAsString().equals(arg(p, "oldpass"))) throw new ApiError("原支付密码错误");
        return newPayPass(a, arg(p, "newpass"), "修改成功");
    }

    /** The code goes to the user's own phone. */
    private Object payPassCode(Map<String, String> p) {
        store.sendCode(user(p).get("phone").getAsString(), 6);
        return info("验证码已发送");
    }

    private Object resetPayPass(Map<String, String> p) {
        JsonObject u = user(p);
        String phone = u.get("phone").getAsString();
        if (!arg(p, "code").equals(store.lastCode(phone))) throw new ApiError("验证码错误");
        Object answer = newPayPass(account(u), arg(p, "pass"), "修改成功");
        store.useCode(phone);
        return answer;
    }

    private Object newPayPass(JsonObject account, String pass, String done) {
        if (pass.isEmpty()) throw new ApiError("请输入支付密码");
        account.addProperty("paypass", pass);
        return info(done);
    }

    // ---- real name ----

    private JsonObject authState(JsonObject u) {
        JsonElement auth = data.getAsJsonObject("auths").get(String.valueOf(id(u)));
        if (auth != null) return auth.deepCopy().getAsJsonObject();
        JsonObject o = new JsonObject();
        o.addProperty("isauth", 0);
        o.addProperty("realname", "");
        o.addProperty("idcard", "");
        o.add("idcardpic", new JsonArray());
        return o;
    }

    /** pic: "front,back". A submission waits for review (isauth 2). */
    private Object auth(Map<String, String> p) {
        JsonObject u = user(p);
        int state = authState(u).get("isauth").getAsInt();
        if (state == 1) throw new ApiError("已实名认证");
        if (state == 2) throw new ApiError("实名认证审核中");
        String name = arg(p, "realname").trim();
        String idcard = arg(p, "idcard").trim();
        String[] pics = arg(p, "pic").split(",");
        if (name.isEmpty()) throw new ApiError("姓名不能为空");
        if (!idcard.matches("\\d{17}[\\dXx]")) throw new ApiError("身份证号码格式错误");
        if (pics.length != 2 || pics[0].trim().isEmpty() || pics[1].trim().isEmpty()) throw new ApiError("请上传身份证正反面照片");
        JsonObject o = new JsonObject();
        o.addProperty("isauth", 2);
        o.addProperty("realname", name);
        o.addProperty("idcard", idcard);
        JsonArray list = new JsonArray();
        list.add(pics[0].trim());
        list.add(pics[1].trim());
        o.add("idcardpic", list);
        data.getAsJsonObject("auths").add(String.valueOf(id(u)), o);
        return o.deepCopy();
    }

    // ---- team, promotion orders ----

    /** type 1: those I invited; type 2: those they brought in, at any depth. Counters: direct ones and the whole team, all time, today, this month. */
    private Object team(Map<String, String> p) {
        int userid = id(user(p));
        List<JsonObject> direct = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>();
        List<JsonObject> members = members();
        List<Integer> parents = new ArrayList<>();
        parents.add(userid);
        for (int level = 1; !parents.isEmpty(); level++) {
            List<Integer> next = new ArrayList<>();
            for (JsonObject m : members) {
                if (parents.contains(m.get("parent").getAsInt()) && !all.contains(m) && id(m) != userid) {
                    if (level == 1) direct.add(m);
                    all.add(m);
                    next.add(id(m));
                }
            }
            parents = next;
        }
        List<JsonObject> indirect = new ArrayList<>(all);
        indirect.removeAll(direct);
        JsonArray list = new JsonArray();
        for (JsonObject m : page(newestFirst(intArg(p, "type", 1) == 2 ? indirect : direct), p)) {
            JsonObject o = new JsonObject();
            o.addProperty("userface", m.get("userface").getAsString());
            o.addProperty("phone", m.get("phone").getAsString());
            o.addProperty("usernumber", usernumber(id(m)));
            o.addProperty("reg_time", m.get("date").getAsString());
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("banner", data.get("teamBanner").getAsString());
        o.addProperty("under_count", direct.size());
        o.addProperty("today_under_count", count(direct, 1));
        o.addProperty("month_undert_count", count(direct, 2));
        o.addProperty("all_count", all.size());
        o.addProperty("today_all_count", count(all, 1));
        o.addProperty("month_all_count", count(all, 2));
        o.add("userList", list);
        return o;
    }

    /** mine.json's team and the users who registered with a parent_id; each with userid, parent, realname, phone, userface, date. */
    private List<JsonObject> members() {
        List<JsonObject> members = new ArrayList<>(rows("team"));
        for (JsonElement e : store.get("users").getAsJsonArray()) {
            JsonObject u = e.getAsJsonObject();
            if (!text(u, "parent_id").matches("\\d+")) continue;
            JsonObject m = new JsonObject();
            m.addProperty("userid", id(u));
            m.addProperty("parent", Integer.parseInt(text(u, "parent_id")));
            for (String key : new String[] {"realname", "phone", "userface"}) m.addProperty(key, text(u, key));
            m.addProperty("date", text(u, "time"));
            members.add(m);
        }
        return members;
    }

    /** type 0 all, 1 estimated, 2 received, 3 expired, 4 credited. */
    private Object promotionOrders(Map<String, String> p) {
        int type = intArg(p, "type", 0);
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject r : ownedBy("orders", id(user(p)))) if (type == 0 || r.get("state").getAsInt() == type) orders.add(r);
        JsonArray list = new JsonArray();
        for (JsonObject r : page(newestFirst(orders), p)) {
            JsonObject buyer = person(r.get("buyer").getAsInt());
            JsonObject o = new JsonObject();
            o.addProperty("userface", buyer == null ? "" : buyer.get("userface").getAsString());
            o.addProperty("phone", buyer == null ? "" : buyer.get("phone").getAsString());
            o.addProperty("usernumber", usernumber(r.get("buyer").getAsInt()));
            o.addProperty("order_time", r.get("date").getAsString());
            o.addProperty("pic", data.get("orderPic").getAsString());
            o.addProperty("productname", r.get("productname").getAsString());
            o.addProperty("count", r.get("count").getAsInt());
            o.addProperty("goods_webprice", r.get("goods_webprice").getAsString());
            list.add(o);
        }
        return list;
    }

    // ---- helpers ----

    /** The user named by "userid" (the store's own object: changes stick), or a refusal. */
    private JsonObject user(Map<String, String> p) {
        for (JsonElement e : store.get("users").getAsJsonArray()) {
            if (arg(p, "userid").equals(e.getAsJsonObject().get("userid").getAsString())) {
                return store.userByPhone(e.getAsJsonObject().get("phone").getAsString());
            }
        }
        throw new ApiError("请先登录");
    }

    /** A user or team member by userid, or null. */
    private JsonObject person(int userid) {
        for (JsonObject m : members()) if (id(m) == userid) return m;
        for (JsonElement e : store.get("users").getAsJsonArray()) if (id(e.getAsJsonObject()) == userid) return e.getAsJsonObject();
        return null;
    }

    /** The user's money and pay password; a user without one starts at nothing. */
    private JsonObject account(JsonObject u) {
        JsonObject accounts = data.getAsJsonObject("accounts");
        String key = String.valueOf(id(u));
        if (!accounts.has(key)) {
            JsonObject a = new JsonObject();
            a.addProperty("amount", "0.00");
            a.addProperty("frezeamount", "0.00");
            a.addProperty("paypass", "");
            accounts.add(key, a);
        }
        return accounts.getAsJsonObject(key);
    }

    /** The invitation number shown to others. */
    private static String usernumber(int userid) {
        return String.valueOf(100000 + userid);
    }

    private List<JsonObject> profitsOf(int userid, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : ownedBy("profits", userid)) if (inPeriod(r, type)) list.add(r);
        return list;
    }

    /** type 1 today, 2 this month, otherwise any time. */
    private static boolean inPeriod(JsonObject row, int type) {
        String date = row.get("date").getAsString();
        String today = LocalDate.now().toString();
        if (type == 1) return date.equals(today);
        if (type == 2) return date.startsWith(today.substring(0, 8));
        return true;
    }

    private static int count(List<JsonObject> rows, int type) {
        int n = 0;
        for (JsonObject r : rows) if (inPeriod(r, type)) n++;
        return n;
    }

    private static BigDecimal sum(List<JsonObject> rows) {
        BigDecimal total = new BigDecimal("0.00");
        for (JsonObject r : rows) total = total.add(new BigDecimal(r.get("price").getAsString()));
        return total;
    }

    private static double money(JsonObject account, String key) {
        return new BigDecimal(account.get(key).getAsString()).doubleValue();
    }

    private List<JsonObject> rows(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    private List<JsonObject> ownedBy(String key, int userid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : rows(key)) if (r.get("userid").getAsInt() == userid) list.add(r);
        return list;
    }

    /** Latest date first; on the same day the later row first. */
    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> list = new ArrayList<>(rows);
        Collections.reverse(list);
        list.sort(Comparator.comparing((JsonObject r) -> r.get("date").getAsString()).reversed());
        return list;
    }

    /** Page "index" (from 0) of "limit" rows (10 when absent). */
    private static List<JsonObject> page(List<JsonObject> rows, Map<String, String> p) {
        int limit = Math.max(1, intArg(p, "limit", 10));
        int from = Math.max(0, intArg(p, "index", 0)) * limit;
        return from >= rows.size() ? new ArrayList<JsonObject>() : rows.subList(from, Math.min(rows.size(), from + limit));
    }

    private static int id(JsonObject row) {
        return row.get("userid").getAsInt();
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
