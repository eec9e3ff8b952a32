// Stand-in for the app's backend server: the shop endpoints (mall, products, comments, favourites, cart, addresses, orders, uploads), seeded from backend/shop.json.
package stubs.backend;

import static stubs.backend.Api.arg;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ShopEndpoints {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** An unpaid order expires this many minutes after it was made. */
    private static final int PAY_MINUTES = 30;
    /** Goods totals from this amount ship free. */
    private static final double FREE_SHIPPING = 99;

    private final JsonObject data;
    private final Map<String, Integer> lastIds = new HashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    ShopEndpoints() {
        try (Reader in = new InputStreamReader(ShopEndpoints.class.getResourceAsStream("/backend/shop.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement e : list("orders")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("order_time", LocalDateTime.now().minusMinutes(o.remove("age_minutes").getAsLong()).format(TIME));
        }
    }

    /** Replaces a top-level entry of shop.json, e.g. "collects", and answers the one it replaced. */
    JsonElement put(String key, JsonElement value) {
        JsonElement old = data.get(key);
        data.add(key, value);
        return old;
    }

    /** Runs the shop endpoint "Controller/action"; refuses by throwing ApiError. */
    Object call(String name, Map<String, String> p) {
        switch (name) {
            case "Mall/index": return mallIndex();
            case "Product/getClass": return classes();
            case "Product/getProduct": return productList(p);
            case "Product/detail": return productDetail(p);
            case "Product/getComment": return comments(p);
            case "Collect/collect": return collect(p);
            case "Collect/getList": return collectList("collects", p);
            case "Collect/getHistory": return collectList("history", p);
            case "Collect/delete": return deleteRows("collects", p);
            case "Collect/deleteHistory": return deleteRows("history", p);
            case "Cart/getList": return cartList(p);
            case "Cart/add": return addCart(p);
            case "Cart/update": return updateCart(p);
            case "Cart/delete": return deleteCart(p);
            case "Cart/select": return selectCart(p);
            case "Address/getList": return addressList(intArg(p, "userid"));
            case "Address/add": return addAddress(p);
            case "Address/modify": return modifyAddress(p);
            case "Address/delete": return deleteAddress(p);
            case "Address/setDefault": return setDefaultAddress(p);
            case "Order/preview": return preview(p);
            case "Order/create": return createOrder(p);
            case "Order/getList": return orderList(p);
            case "Order/detail": return orderDetail(p);
            case "Order/cancel": return cancelOrder(p);
            case "Order/confirm": return confirmReceipt(p);
            case "Order/remind": return remind(p);
            case "Order/regenerate": return regenerate(p);
            case "Order/logistics": return logistics(p);
            case "Order/evaluate": return evaluate(p);
            case "Upload/uploadPic": return upload(p);
            default: throw new ApiError("unknown api");
        }
    }

    /** The bytes of a picture uploaded to {@code path}, or null. */
    byte[] uploaded(String path) {
        return uploads.get(path);
    }

    // ---- mall and products ----

    private Object mallIndex() {
        JsonObject o = new JsonObject();
        o.add("banner", data.get("banner").deepCopy());
        JsonArray top = new JsonArray();
        JsonArray cards1 = new JsonArray();
        JsonArray cards2 = new JsonArray();
        for (JsonElement e : list("categories")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject tag = pick(c, "topic", "icons");
            tag.addProperty("id", c.get("id").getAsString());
            top.add(tag);
            JsonObject card = pick(c, "id", "topic", "pic");
            JsonArray products = new JsonArray();
            for (JsonElement pe : list("products")) {
                JsonObject pr = pe.getAsJsonObject();
                if (products.size() < 3 && pr.get("ctag").getAsInt() == c.get("id").getAsInt()) products.add(productRow(pr));
            }
            card.add("product", products);
            (c.get("card").getAsInt() == 2 ? cards2 : cards1).add(card);
        }
        o.add("topctag", top);
        o.add("ctaglist2", cards2);
        o.add("ctaglist", cards1);
        return o;
    }

    private Object classes() {
        JsonArray a = new JsonArray();
        for (JsonElement e : list("categories")) a.add(pick(e.getAsJsonObject(), "id", "topic"));
        return a;
    }

    /** Products of category ctag (all when 0), page {@code index} of {@code limit}. */
    private Object productList(Map<String, String> p) {
        int ctag = intArg(p, "ctag");
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement e : list("products")) {
            if (ctag == 0 || e.getAsJsonObject().get("ctag").getAsInt() == ctag) found.add(productRow(e.getAsJsonObject()));
        }
        JsonObject o = new JsonObject();
        o.add("proList", page(found, intArg(p, "index"), intArg(p, "limit")));
        return o;
    }

    private Object productDetail(Map<String, String> p) {
        int uid = intArg(p, "userid");
        JsonObject pr = product(intArg(p, "pid"));
        int gid = pr.get("id").getAsInt();
        JsonObject o = pick(pr, "productname", "intro", "webprice", "prounit", "uri");
        o.addProperty("id", String.valueOf(gid));
        o.add("anglepic", pr.get("pics").deepCopy());
        o.addProperty("stock", String.valueOf(stockOf(pr, null)));
        o.addProperty("postagetips", data.getAsJsonObject("shop").get("postagetips").getAsString());
        JsonArray comments = new JsonArray();
        List<JsonObject> all = commentsOf(gid, 0);
        for (JsonObject c : all) {
            if (comments.size() == 2) break;
            JsonObject row = pick(c, "userface", "date", "content");
            row.addProperty("name", c.get("user").getAsString());
            comments.add(row);
        }
        o.addProperty("score", score(all));
        o.add("comment", comments);
        JsonArray history = new JsonArray();
        for (JsonObject h : rowsOf("history", uid)) {
            if (history.size() == 4) break;
            if (h.get("gid").getAsInt() == gid) continue;
            JsonObject hp = product(h.get("gid").getAsInt());
            JsonObject row = pick(hp, "productname", "webprice");
            row.addProperty("gid", hp.get("id").getAsString());
            row.addProperty("pic", firstPic(hp));
            history.add(row);
        }
        o.add("history", history);
        o.addProperty("isCollect", find("collects", uid, gid) == null ? 0 : 1);
        o.addProperty("cartCount", String.valueOf(cartCount(uid)));
        JsonArray attr = new JsonArray();
        for (JsonElement g : pr.getAsJsonArray("attr")) {
            JsonArray options = new JsonArray();
            for (JsonElement op : g.getAsJsonObject().getAsJsonArray("options")) {
                JsonObject option = op.getAsJsonObject().deepCopy();
                option.addProperty("ischecked", options.size() == 0 ? 1 : 0);
                options.add(option);
            }
            JsonObject group = new JsonObject();
            group.add("attrList", options);
            attr.add(group);
        }
        o.add("attr", attr);
        JsonArray prices = new JsonArray();
        for (JsonElement e : pr.getAsJsonArray("attrPrice")) {
            JsonObject row = pick(e.getAsJsonObject(), "key_id", "price");
            row.addProperty("stock", e.getAsJsonObject().get("stock").getAsString());
            prices.add(row);
        }
        o.add("attrPrice", prices);
        if (uid > 0) {
            JsonObject h = find("history", uid, gid);
            if (h != null) list("history").remove(h);
            h = newRow("history", uid);
            h.addProperty("gid", gid);
            h.addProperty("date", LocalDate.now().toString());
            list("history").add(h);
        }
        return o;
    }

    /** Comments of product pid of a type (0 all, 1 good, 2 normal, 3 bad), newest first, with the count of each type. */
    private Object comments(Map<String, String> p) {
        int gid = product(intArg(p, "pid")).get("id").getAsInt();
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject c : commentsOf(gid, intArg(p, "type"))) rows.add(pick(c, "userface", "user", "date", "content"));
        JsonObject o = new JsonObject();
        o.addProperty("praiseCount", commentsOf(gid, 1).size());
        o.addProperty("commonlyCount", commentsOf(gid, 2).size());
        o.addProperty("badCount", commentsOf(gid, 3).size());
        o.add("commentList", page(rows, intArg(p, "index"), intArg(p, "limit")));
        return o;
    }

    // ---- favourites and history ----

    /** from "cancel" removes product pid from the favourites, anything else adds it. */
    private Object collect(Map<String, String> p) {
        int uid = intArg(p, "userid");
        int gid = product(intArg(p, "pid")).get("id").getAsInt();
        JsonObject row = find("collects", uid, gid);
        if ("cancel".equals(arg(p, "from"))) {
            if (row != null) list("collects").remove(row);
        } else if (row == null) {
            row = newRow("collects", uid);
            row.addProperty("gid", gid);
            row.addProperty("date", LocalDate.now().toString());
            list("collects").add(row);
        }
        JsonObject o = new JsonObject();
        o.addProperty("isCollect", "cancel".equals(arg(p, "from")) ? 0 : 1);
        return o;
    }

    private Object collectList(String key, Map<String, String> p) {
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject r : rowsOf(key, intArg(p, "userid"))) {
            JsonObject pr = product(r.get("gid").getAsInt());
            JsonObject row = pick(r, "id", "gid", "date");
            row.addProperty("pic", firstPic(pr));
            row.addProperty("goodsname", pr.get("productname").getAsString());
            row.addProperty("price", pr.get("webprice").getAsString());
            rows.add(row);
        }
        return page(rows, intArg(p, "index"), intArg(p, "limit"));
    }

    /** Deletes the user's rows of favourites or history whose ids are listed ("3,7"); answers how many went. */
    private Object deleteRows(String key, Map<String, String> p) {
        List<JsonObject> rows = idsOf(key, intArg(p, "userid"), arg(p, "ids"));
        for (JsonObject r : rows) list(key).remove(r);
        JsonObject o = new JsonObject();
        o.addProperty("count", rows.size());
        return o;
    }

    // ---- cart ----

    private Object cartList(Map<String, String> p) {
        JsonArray a = new JsonArray();
        for (JsonObject c : rowsOf("carts", intArg(p, "userid"))) {
            if (!c.get("buynow").getAsBoolean()) a.add(cartRow(c));
        }
        return a;
    }

    /** Puts count of product pid with options attrid into the cart (added to a row of the same choice); answers the cart's number of pieces. */
    private Object addCart(Map<String, String> p) {
        int uid = intArg(p, "userid");
        JsonObject pr = product(intArg(p, "pid"));
        String attrid = arg(p, "attrid");
        int count = intArg(p, "count");
        if (count < 1) throw new ApiError("购买的数量必须大于0");
        JsonObject row = null;
        for (JsonObject c : rowsOf("carts", uid)) {
            if (!c.get("buynow").getAsBoolean() && c.get("gid").equals(pr.get("id")) && c.get("attrid").getAsString().equals(attrid)) row = c;
        }
        int total = count + (row == null ? 0 : row.get("count").getAsInt());
        if (total > stockOf(pr, attrid)) throw new ApiError("库存不足");
        if (row == null) row = addCartRow(uid, pr.get("id").getAsInt(), attrid, 0, false);
        row.addProperty("count", total);
        JsonObject o = new JsonObject();
        o.addProperty("count", cartCount(uid));
        return o;
    }

    /** act "plus"/"minus" changes cart row id by one, "set" makes it count. */
    private Object updateCart(Map<String, String> p) {
        JsonObject row = cartRows(intArg(p, "userid"), arg(p, "id")).get(0);
        int count = row.get("count").getAsInt();
        switch (arg(p, "act")) {
            case "plus": count++; break;
            case "minus": count--; break;
            case "set": count = intArg(p, "count"); break;
            default: throw new ApiError("操作有误");
        }
        if (count < 1) throw new ApiError("不能更少啦~");
        if (count > stockOf(product(row.get("gid").getAsInt()), row.get("attrid").getAsString())) throw new ApiError("库存不足");
        row.addProperty("count", count);
        return done("修改成功");
    }

    private Object deleteCart(Map<String, String> p) {
        List<JsonObject> rows = idsOf("carts", intArg(p, "userid"), arg(p, "ids"));
        for (JsonObject r : rows) list("carts").remove(r);
        JsonObject o = new JsonObject();
        o.addProperty("delcount", rows.size());
        return o;
    }

    /** The number of the checked rows and their total price. */
    private Object selectCart(Map<String, String> p) {
        List<JsonObject> rows = cartRows(intArg(p, "userid"), arg(p, "ids"));
        JsonObject o = new JsonObject();
        o.addProperty("count", rows.size());
        o.addProperty("price", money(goodsTotal(rows)));
        return o;
    }

    // ---- addresses ----

    /** The user's addresses, the default one first. */
    private Object addressList(int uid) {
        JsonArray a = new JsonArray();
        for (JsonObject r : addresses(uid)) a.add(addressRow(r));
        return a;
    }

    private Object addAddress(Map<String, String> p) {
        int uid = intArg(p, "userid");
        JsonObject r = newRow("addresses", uid);
        fillAddress(r, p);
        // the first address of a user is the default one
        list("addresses").add(r);
        if (intArg(p, "isdefault") == 1 || addresses(uid).size() == 1) makeDefault(r);
        JsonObject o = new JsonObject();
        o.addProperty("Id", r.get("id").getAsString());
        return o;
    }

    private Object modifyAddress(Map<String, String> p) {
        int uid = intArg(p, "userid");
        JsonObject r = address(uid, arg(p, "id"));
        fillAddress(r, p);
        if (intArg(p, "isdefault") == 1) makeDefault(r);
        return done("修改成功");
    }

    private Object deleteAddress(Map<String, String> p) {
        list("addresses").remove(address(intArg(p, "userid"), arg(p, "id")));
        return done("删除成功");
    }

    private Object setDefaultAddress(Map<String, String> p) {
        makeDefault(address(intArg(p, "userid"), arg(p, "id")));
        return done("设置成功");
    }

    // ---- orders ----

    /**
     * The confirm-order page: the rows of cartids, or of the whole cart when neither cartids nor gid is sent, or
     * "buy now" of count of product gid with options attrid (kept as a hidden cart row whose id is answered as cartid).
     */
    private Object preview(Map<String, String> p) {
        int uid = intArg(p, "userid");
        List<JsonObject> rows;
        if (p.containsKey("gid")) {
            JsonObject pr = product(intArg(p, "gid"));
            int count = intArg(p, "count");
            if (count < 1) throw new ApiError("购买的数量必须大于0");
            if (count > stockOf(pr, arg(p, "attrid"))) throw new ApiError("库存不足");
            for (JsonObject c : rowsOf("carts", uid)) {
                if (c.get("buynow").getAsBoolean()) list("carts").remove(c);
            }
            rows = List.of(addCartRow(uid, pr.get("id").getAsInt(), arg(p, "attrid"), count, true));
        } else if (p.containsKey("cartids")) {
            rows = cartRows(uid, arg(p, "cartids"));
        } else {
            rows = new ArrayList<>();
            for (JsonObject c : rowsOf("carts", uid)) {
                if (!c.get("buynow").getAsBoolean()) rows.add(c);
            }
        }
        if (rows.isEmpty()) throw new ApiError("请选择商品");
        JsonObject o = new JsonObject();
        List<JsonObject> addresses = addresses(uid);
        if (addresses.isEmpty()) {
            o.add("address", JsonNull.INSTANCE);
        } else {
            JsonObject a = addressRow(addresses.get(0));
            a.addProperty("id", addresses.get(0).get("id").getAsInt());
            o.add("address", a);
        }
        StringBuilder ids = new StringBuilder();
        JsonArray orderList = new JsonArray();
        for (JsonObject c : rows) {
            ids.append(ids.length() == 0 ? "" : ",").append(c.get("id").getAsInt());
            JsonObject row = cartRow(c);
            row.remove("id");
            row.remove("gid");
            row.addProperty("units", product(c.get("gid").getAsInt()).get("prounit").getAsString());
            orderList.add(row);
        }
        o.addProperty("cartid", ids.toString());
        o.add("orderList", orderList);
        double freight = freight(rows);
        o.addProperty("postAge", money(freight));
        o.addProperty("allprice", money(goodsTotal(rows) + freight));
        return o;
    }

    /** Moves the cart rows cartids into a new unpaid order to address addressid; takes their stock. */
    private Object createOrder(Map<String, String> p) {
        int uid = intArg(p, "userid");
        List<JsonObject> rows = cartRows(uid, arg(p, "cartids"));
        if (rows.isEmpty()) throw new ApiError("请选择商品");
        if (arg(p, "addressid").isEmpty()) throw new ApiError("请填写收货地址");
        JsonObject a = address(uid, arg(p, "addressid"));
        for (JsonObject c : rows) {
            if (c.get("count").getAsInt() > stockOf(product(c.get("gid").getAsInt()), c.get("attrid").getAsString())) {
                throw new ApiError(product(c.get("gid").getAsInt()).get("productname").getAsString() + "库存不足");
            }
        }
        JsonObject o = newRow("orders", uid);
        int id = o.get("id").getAsInt();
        LocalDateTime now = LocalDateTime.now();
        o.addProperty("order_sn", now.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + String.format("%04d", id));
        o.addProperty("order_time", now.format(TIME));
        o.addProperty("order_state", 1);
        o.addProperty("pay_state", 1);
        o.addProperty("iscomment", 0);
        o.addProperty("cs_statue", 0);
        double freight = freight(rows);
        o.addProperty("freight", money(freight));
        o.addProperty("payamount", money(goodsTotal(rows) + freight));
        o.addProperty("remark", arg(p, "remark"));
        o.addProperty("receiver", a.get("user").getAsString());
        o.addProperty("mobile", a.get("phone").getAsString());
        o.addProperty("address", a.get("pname").getAsString() + " " + a.get("cname").getAsString() + a.get("rname").getAsString() + " " + a.get("address").getAsString());
        JsonArray items = new JsonArray();
        int aid = 0;
        for (JsonElement e : list("orders")) {
            for (JsonElement i : e.getAsJsonObject().getAsJsonArray("items")) aid = Math.max(aid, i.getAsJsonObject().get("aid").getAsInt());
        }
        for (JsonObject c : rows) {
            JsonObject item = pick(c, "gid", "attrid", "count");
            item.addProperty("aid", ++aid);
            item.addProperty("price", priceOf(product(c.get("gid").getAsInt()), c.get("attrid").getAsString()));
            items.add(item);
            takeStock(item, 1);
            list("carts").remove(c);
        }
        o.add("items", items);
        o.add("logistics", JsonNull.INSTANCE);
        list("orders").add(o);
        JsonObject answer = new JsonObject();
        answer.addProperty("ordersn", o.get("order_sn").getAsString());
        answer.addProperty("price", o.get("payamount").getAsString());
        return answer;
    }

    /** The user's orders of a type (0 all, 1 unpaid, 2 awaiting shipment, 3 awaiting receipt), newest first, paged. */
    private Object orderList(Map<String, String> p) {
        int type = intArg(p, "type");
        List<JsonObject> orders = rowsOf("orders", intArg(p, "userid"));
        Collections.reverse(orders);
        orders.sort((a, b) -> b.get("order_time").getAsString().compareTo(a.get("order_time").getAsString()));
        List<JsonElement> found = new ArrayList<>();
        for (JsonObject o : orders) {
            int state = o.get("order_state").getAsInt();
            boolean unpaid = o.get("pay_state").getAsInt() == 1;
            if (type == 0 || (type == 1 && state == 1 && unpaid) || (type == 2 && state == 1 && !unpaid) || (type == 3 && state == 2)) {
                found.add(orderRow(o));
            }
        }
        return page(found, intArg(p, "index"), intArg(p, "limit"));
    }

    private Object orderDetail(Map<String, String> p) {
        JsonObject o = order(p);
        JsonObject d = orderRow(o);
        d.remove("proData");
        for (String key : new String[] {"order_state", "pay_state", "iscomment", "cs_statue"}) d.addProperty(key, o.get(key).getAsString());
        d.addProperty("id", o.get("id").getAsString());
        d.addProperty("order_time", o.get("order_time").getAsString());
        d.addProperty("time", LocalDateTime.parse(o.get("order_time").getAsString(), TIME).plusMinutes(PAY_MINUTES).format(TIME));
        for (String key : new String[] {"receiver", "mobile", "address"}) d.add(key, o.get(key));
        d.addProperty("message", o.get("remark").getAsString());
        d.addProperty("user", o.get("receiver").getAsString());
        JsonObject shop = data.getAsJsonObject("shop");
        for (String key : new String[] {"shopid", "name", "brandtel", "branduser", "brandpic", "invoicetype", "invoicetopic", "servicetime"}) d.add(key, shop.get(key));
        JsonArray traces = o.get("logistics").isJsonNull() ? new JsonArray() : o.getAsJsonObject("logistics").getAsJsonArray("traces");
        if (traces.size() == 0) {
            d.add("logisticsInfo", JsonNull.INSTANCE);
        } else {
            JsonObject last = traces.get(traces.size() - 1).getAsJsonObject();
            JsonObject info = new JsonObject();
            info.add("topic", last.get("content"));
            info.add("date", last.get("date"));
            d.add("logisticsInfo", info);
        }
        JsonArray products = new JsonArray();
        for (JsonElement e : orderRow(o).getAsJsonArray("proData")) {
            JsonObject row = e.getAsJsonObject();
            row.addProperty("units", row.get("prounit").getAsString());
            products.add(row);
        }
        d.add("proData", products);
        return d;
    }

    /** Cancels (deletes) an unpaid order and gives its stock back. */
    private Object cancelOrder(Map<String, String> p) {
        JsonObject o = order(p);
        if (o.get("pay_state").getAsInt() != 1) throw new ApiError("订单已付款, 不能取消");
        for (JsonElement i : o.getAsJsonArray("items")) takeStock(i.getAsJsonObject(), -1);
        list("orders").remove(o);
        JsonObject answer = new JsonObject();
        answer.addProperty("info", "已取消订单");
        return answer;
    }

    private Object confirmReceipt(Map<String, String> p) {
        JsonObject o = order(p);
        if (o.get("order_state").getAsInt() != 2) throw new ApiError("订单还未发货");
        o.addProperty("order_state", 3);
        JsonObject l = o.getAsJsonObject("logistics");
        l.addProperty("state", 3);
        JsonObject trace = new JsonObject();
        trace.addProperty("date", LocalDateTime.now().format(TIME));
        trace.addProperty("content", "已签收");
        l.getAsJsonArray("traces").add(trace);
        return done("已确认收货");
    }

    private Object remind(Map<String, String> p) {
        JsonObject o = order(p);
        if (o.get("order_state").getAsInt() != 1 || o.get("pay_state").getAsInt() == 1) throw new ApiError("订单不是待发货状态");
        o.addProperty("remind", o.has("remind") ? o.get("remind").getAsInt() + 1 : 1);
        return done("已提醒商家发货");
    }

    /** Turns an expired unpaid order back into cart rows (the order goes); answers their ids. */
    private Object regenerate(Map<String, String> p) {
        JsonObject o = order(p);
        if (timeOut(o) != 1) throw new ApiError("订单未失效");
        StringBuilder ids = new StringBuilder();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            takeStock(i, -1);
            JsonObject c = addCartRow(o.get("userid").getAsInt(), i.get("gid").getAsInt(), i.get("attrid").getAsString(), i.get("count").getAsInt(), false);
            ids.append(ids.length() == 0 ? "" : ",").append(c.get("id").getAsInt());
        }
        list("orders").remove(o);
        JsonObject answer = new JsonObject();
        answer.addProperty("cartid", ids.toString());
        return answer;
    }

    private Object logistics(Map<String, String> p) {
        JsonObject o = order(p);
        if (o.get("logistics").isJsonNull()) {
            JsonObject none = new JsonObject();
            none.addProperty("state", 0);
            none.add("traces", new JsonArray());
            return none;
        }
        return o.getAsJsonObject("logistics").deepCopy();
    }

    /** The reviews of a received order: per product (fields joined with "|") a comment; marks the order reviewed. */
    private Object evaluate(Map<String, String> p) {
        JsonObject o = order(p);
        if (o.get("order_state").getAsInt() != 3) throw new ApiError("订单还未收货");
        if (o.get("iscomment").getAsInt() == 1) throw new ApiError("订单已评价");
        String[] gids = arg(p, "gid").split("\\|");
        String[] aids = arg(p, "aid").split("\\|", -1);
        String[] scores = arg(p, "score").split("\\|", -1);
        String[] contents = arg(p, "content").split("\\|", -1);
        String[] pics = arg(p, "pics").split("\\|", -1);
        String[] anonymous = arg(p, "anonymous").split("\\|", -1);
        for (int i = 0; i < gids.length; i++) {
            JsonObject c = newRow("comments", o.get("userid").getAsInt());
            c.addProperty("gid", Integer.parseInt(gids[i]));
            c.addProperty("aid", Integer.parseInt(aids[i]));
            c.addProperty("user", "1".equals(anonymous[i]) ? "匿名用户" : o.get("receiver").getAsString());
            c.addProperty("userface", "");
            c.addProperty("score", Integer.parseInt(scores[i]));
            c.addProperty("content", contents[i]);
            c.addProperty("date", LocalDate.now().toString());
            c.addProperty("pics", "n".equals(pics[i]) ? "" : pics[i]);
            list("comments").add(c);
        }
        o.addProperty("iscomment", 1);
        return done("已评价");
    }

    /** Keeps the picture sent as multipart field "file" and answers its address, under the pictures' host. */
    private Object upload(Map<String, String> p) {
        if (!p.containsKey("file")) throw new ApiError("请选择图片");
        String name = arg(p, "filename");
        String path = "/uploads/pic/" + (uploads.size() + 1) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        uploads.put(path, p.get("file").getBytes(StandardCharsets.ISO_8859_1));
        JsonObject o = new JsonObject();
        o.addProperty("path", "http://www.media-host.example" + path);
        return o;
    }

    // ---- rows as the app reads them ----

    private static JsonObject productRow(JsonObject pr) {
        JsonObject row = pick(pr, "id", "productname", "webprice");
        row.addProperty("pic", firstPic(pr));
        return row;
    }

    private JsonObject cartRow(JsonObject c) {
        JsonObject pr = product(c.get("gid").getAsInt());
        String attrid = c.get("attrid").getAsString();
        JsonObject row = new JsonObject();
        row.addProperty("id", c.get("id").getAsString());
        row.addProperty("gid", pr.get("id").getAsString());
        row.addProperty("pic", firstPic(pr));
        row.addProperty("goodsname", pr.get("productname").getAsString());
        row.addProperty("price", priceOf(pr, attrid));
        row.addProperty("attr", attrName(pr, attrid));
        row.add("count", c.get("count"));
        return row;
    }

    private static JsonObject addressRow(JsonObject r) {
        return pick(r, "id", "user", "phone", "pname", "cname", "rname", "address");
    }

    private JsonObject orderRow(JsonObject o) {
        JsonObject row = pick(o, "id", "order_sn", "order_state", "pay_state", "iscomment", "cs_statue", "payamount", "freight");
        row.addProperty("isTimeOut", timeOut(o));
        JsonArray products = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            JsonObject pr = product(i.get("gid").getAsInt());
            JsonObject item = pick(i, "aid", "gid", "count", "price");
            item.addProperty("pic", firstPic(pr));
            item.addProperty("productname", pr.get("productname").getAsString());
            item.addProperty("attrname", attrName(pr, i.get("attrid").getAsString()));
            item.addProperty("prounit", pr.get("prounit").getAsString());
            products.add(item);
        }
        row.add("proData", products);
        return row;
    }

    // ---- rules ----

    /** 1 when the order is unpaid and older than PAY_MINUTES. */
    private static int timeOut(JsonObject o) {
        boolean late = LocalDateTime.parse(o.get("order_time").getAsString(), TIME).plusMinutes(PAY_MINUTES).isBefore(LocalDateTime.now());
        return o.get("pay_state").getAsInt() == 1 && late ? 1 : 0;
    }

    /** The stock of a choice of options ("11_13"); a product with options needs one option of every group. */
    private static int stockOf(JsonObject pr, String attrid) {
        JsonArray prices = pr.getAsJsonArray("attrPrice");
        if (prices.size() == 0) return pr.get("stock").getAsInt();
        if (attrid == null) {
            int sum = 0;
            for (JsonElement e : prices) sum += e.getAsJsonObject().get("stock").getAsInt();
            return sum;
        }
        return attrPrice(pr, attrid).get("stock").getAsInt();
    }

    private static String priceOf(JsonObject pr, String attrid) {
        return pr.getAsJsonArray("attrPrice").size() == 0 ? pr.get("webprice").getAsString() : attrPrice(pr, attrid).get("price").getAsString();
    }

    private static JsonObject attrPrice(JsonObject pr, String attrid) {
        for (JsonElement e : pr.getAsJsonArray("attrPrice")) {
            if (e.getAsJsonObject().get("key_id").getAsString().equals(attrid)) return e.getAsJsonObject();
        }
        throw new ApiError("请选择完整的商品规格");
    }

    /** The option topics of a choice, e.g. "11_13" gives "白色 M". */
    private static String attrName(JsonObject pr, String attrid) {
        List<String> ids = Arrays.asList(attrid.split("_"));
        StringBuilder name = new StringBuilder();
        for (JsonElement g : pr.getAsJsonArray("attr")) {
            for (JsonElement op : g.getAsJsonObject().getAsJsonArray("options")) {
                if (ids.contains(op.getAsJsonObject().get("id").getAsString())) {
                    name.append(name.length() == 0 ? "" : " ").append(op.getAsJsonObject().get("topic").getAsString());
                }
            }
        }
        return name.toString();
    }

    /** Takes (sign 1) or gives back (sign -1) the stock of an order item. */
    private void takeStock(JsonObject item, int sign) {
        JsonObject pr = product(item.get("gid").getAsInt());
        JsonObject holder = pr.getAsJsonArray("attrPrice").size() == 0 ? pr : attrPrice(pr, item.get("attrid").getAsString());
        holder.addProperty("stock", holder.get("stock").getAsInt() - sign * item.get("count").getAsInt());
    }

    private double goodsTotal(List<JsonObject> cartRows) {
        double total = 0;
        for (JsonObject c : cartRows) {
            total += Double.parseDouble(priceOf(product(c.get("gid").getAsInt()), c.get("attrid").getAsString())) * c.get("count").getAsInt();
        }
        return total;
    }

    /** The highest freight of the products, nothing from FREE_SHIPPING on. */
    private double freight(List<JsonObject> cartRows) {
        if (goodsTotal(cartRows) >= FREE_SHIPPING) return 0;
        double freight = 0;
        for (JsonObject c : cartRows) freight = Math.max(freight, product(c.get("gid").getAsInt()).get("freight").getAsDouble());
        return freight;
    }

    /** The pieces in the user's cart. */
    private int cartCount(int uid) {
        int count = 0;
        for (JsonObject c : rowsOf("carts", uid)) {
            if (!c.get("buynow").getAsBoolean()) count += c.get("count").getAsInt();
        }
        return count;
    }

    /** Average grade out of 5 (good 5, normal 3, bad 1); 5 without comments. */
    private static float score(List<JsonObject> comments) {
        if (comments.isEmpty()) return 5;
        int sum = 0;
        for (JsonObject c : comments) sum += 7 - 2 * c.get("score").getAsInt();
        return Math.round(10f * sum / comments.size()) / 10f;
    }

    private List<JsonObject> commentsOf(int gid, int type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("gid").getAsInt() == gid && (type == 0 || c.get("score").getAsInt() == type)) found.add(0, c);
        }
        return found;
    }

    /** Moves the address to the front of the table, so it is its user's first. */
    private void makeDefault(JsonObject address) {
        JsonArray a = list("addresses");
        a.remove(address);
        a.add(address);
        for (int i = a.size() - 1; i > 0; i--) a.set(i, a.get(i - 1));
        a.set(0, address);
    }

    private static void fillAddress(JsonObject r, Map<String, String> p) {
        for (String key : new String[] {"user", "phone", "pname", "cname", "rname", "address"}) r.addProperty(key, arg(p, key));
    }

    // ---- lookups ----

    private JsonArray list(String key) {
        return data.getAsJsonArray(key);
    }

    private JsonObject product(int id) {
        for (JsonElement e : list("products")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new ApiError("商品不存在");
    }

    /** The user's rows of a table (newest last, as stored). */
    private List<JsonObject> rowsOf(String key, int uid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list(key)) {
            if (e.getAsJsonObject().get("userid").getAsInt() == uid) rows.add(e.getAsJsonObject());
        }
        if (key.equals("collects") || key.equals("history")) Collections.reverse(rows);
        return rows;
    }

    private JsonObject find(String key, int uid, int gid) {
        for (JsonObject r : rowsOf(key, uid)) {
            if (r.get("gid").getAsInt() == gid) return r;
        }
        return null;
    }

    /** The user's rows whose ids are listed ("3,7"); ids of other users' rows are left out. */
    private List<JsonObject> idsOf(String key, int uid, String ids) {
        List<String> wanted = Arrays.asList(ids.split(","));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : rowsOf(key, uid)) {
            if (wanted.contains(r.get("id").getAsString())) rows.add(r);
        }
        return rows;
    }

    /** The user's cart rows listed in ids ("3,7"), refusing ids that are not in the cart. */
    private List<JsonObject> cartRows(int uid, String ids) {
        List<JsonObject> rows = idsOf("carts", uid, ids);
        if (rows.size() != (ids.isEmpty() ? 0 : ids.split(",").length)) throw new ApiError("该商品不在购物车");
        return rows;
    }

    private JsonObject addCartRow(int uid, int gid, String attrid, int count, boolean buynow) {
        JsonObject c = newRow("carts", uid);
        c.addProperty("gid", gid);
        c.addProperty("attrid", attrid);
        c.addProperty("count", count);
        c.addProperty("buynow", buynow);
        list("carts").add(c);
        return c;
    }

    private List<JsonObject> addresses(int uid) {
        return rowsOf("addresses", uid);
    }

    private JsonObject address(int uid, String id) {
        for (JsonObject r : addresses(uid)) {
            if (r.get("id").getAsString().equals(id)) return r;
        }
        throw new ApiError("地址不存在");
    }

    /** The order "sn" of user "userid". */
    private JsonObject order(Map<String, String> p) {
        for (JsonObject o : rowsOf("orders", intArg(p, "userid"))) {
            if (o.get("order_sn").getAsString().equals(arg(p, "sn"))) return o;
        }
        throw new ApiError("订单不存在");
    }

    /** A new row of a table (the user's, with an id the table never had), not yet added. */
    private JsonObject newRow(String key, int uid) {
        if (!lastIds.containsKey(key)) {
            int id = 0;
            for (JsonElement e : list(key)) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            lastIds.put(key, id);
        }
        lastIds.put(key, lastIds.get(key) + 1);
        JsonObject r = new JsonObject();
        r.addProperty("id", lastIds.get(key));
        r.addProperty("userid", uid);
        return r;
    }

    // ---- helpers ----

    private static JsonArray page(List<JsonElement> rows, int index, int limit) {
        JsonArray a = new JsonArray();
        for (int i = index * limit; i < Math.min(rows.size(), (index + 1) * limit); i++) a.add(rows.get(i));
        return a;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) o.add(key, from.get(key).deepCopy());
        return o;
    }

    private static String firstPic(JsonObject pr) {
        return pr.getAsJsonArray("pics").get(0).getAsString();
    }

    private static JsonObject done(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", 1);
        o.addProperty("msg", msg);
        return o;
    }

    private static String money(double amount) {
        return String.format("%.2f", amount);
    }

    private static int intArg(Map<String, String> p, String key) {
        return Api.intArg(p, key, 0);
    }
}
