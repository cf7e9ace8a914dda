package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Points, coupons, the points store with its addresses, and the articles of the stand-in server.
 * Sign-in (512) is in HomeCalls.
 */
class PointsCalls {

    static void register(Map<String, StubServer.Call> calls) {
        calls.put("1201", PointsCalls::scoreRecords);
        calls.put("612", p -> tickets(p, "red"));
        calls.put("613", p -> tickets(p, "rate"));
        calls.put("614", p -> tickets(p, "cash"));
        calls.put("611", PointsCalls::store);
        calls.put("631", PointsCalls::goods);
        calls.put("632", PointsCalls::exchange);
        calls.put("621", PointsCalls::addresses);
        calls.put("622", PointsCalls::addAddress);
        calls.put("624", p -> StubServer.reply(1, "").fluentPut("cityList", State.list("cities")));
        calls.put("802", PointsCalls::articles);
        calls.put("801", PointsCalls::article);
    }

    /** 按 field 字段（时间）从新到旧 */
    private static List<JSONObject> newestFirst(List<JSONObject> records, String field) {
        records.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue(field)).reversed());
        return records;
    }

    /** 积分明细：收入 INCOME、支出 EXPENSE，从新到旧分页。 */
    static JSONObject scoreRecords(Map<String, String> p) {
        JSONObject user = State.user(p);
        if (user == null) {
            return StubServer.reply(-1, "请先登录");
        }
        JSONArray records = new JSONArray();
        for (JSONObject r : State.page(newestFirst(State.where("scoreRecords", "user_id", user.get("id")), "time"), p)) {
            records.add(((JSONObject) r.clone()).fluentPut("time", State.time(r.getLongValue("time"))));
        }
        return StubServer.reply(1, "").fluentPut("records", records);
    }

    /** 某种券（red 红包、rate 加息券、cash 现金券）按未使用、已使用、已过期各分一页，每页 {page:[..]}。 */
    static JSONObject tickets(Map<String, String> p, String kind) {
        JSONObject user = State.user(p);
        if (user == null) {
            return StubServer.reply(-1, "请先登录");
        }
        List<JSONObject> used = new ArrayList<>(), unused = new ArrayList<>(), expired = new ArrayList<>();
        for (JSONObject c : State.where("coupons", "user_id", user.get("id"))) {
            if (c.getString("kind").equals(kind)) {
                JSONObject t = ((JSONObject) c.clone()).fluentPut("app_sign", c.getString("id"))
                        .fluentPut("time", State.time(c.getLongValue("time")))
                        .fluentPut("end_time", State.time(c.getLongValue("end_time")));
                (c.getIntValue("status") == 1 ? used
                        : c.getLongValue("end_time") > System.currentTimeMillis() ? unused : expired).add(t);
            }
        }
        return StubServer.reply(1, "")
                .fluentPut("used", new JSONObject().fluentPut("page", State.page(used, p)))
                .fluentPut("unused", new JSONObject().fluentPut("page", State.page(unused, p)))
                .fluentPut("expired", new JSONObject().fluentPut("page", State.page(expired, p)));
    }

    /** 商品在列表里的样子；appSign 即商品 id。 */
    private static JSONObject goodsItem(JSONObject g) {
        return new JSONObject().fluentPut("name", g.getString("name")).fluentPut("spend_scroe", g.getIntValue("spend_scroe"))
                .fluentPut("image_url", g.getString("image_url")).fluentPut("appSign", g.getString("id"));
    }

    /** 积分商城：实物和虚拟商品。 */
    static JSONObject store(Map<String, String> p) {
        JSONArray entity = new JSONArray(), virtual = new JSONArray();
        for (Object o : State.list("goods")) {
            JSONObject g = (JSONObject) o;
            (g.getBooleanValue("entity") ? entity : virtual).add(goodsItem(g));
        }
        return StubServer.reply(1, "").fluentPut("entityGoods", entity).fluentPut("virtualGoods", virtual);
    }

    /** 用户的收货地址，appSign 即地址 id。 */
    private static List<JSONObject> addressList(JSONObject user) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : State.where("addresses", "user_id", user == null ? null : user.get("id"))) {
            out.add(((JSONObject) a.clone()).fluentPut("appSign", a.getString("id"))
                    .fluentPut("area", a.getString("province") + a.getString("city"))
                    .fluentPut("allAddress", a.getString("province") + a.getString("city") + a.getString("address"))
                    .fluentPut("time", State.time(a.getLongValue("time"))));
        }
        return out;
    }

    /** 商品详情：商品、可用积分、可兑份数（积分与库存所限）、地址和默认地址。 */
    static JSONObject goods(Map<String, String> p) {
        JSONObject user = State.user(p);
        JSONObject g = State.find("goods", "id", p.get("goodsId"));
        if (user == null || g == null) {
            return StubServer.reply(-1, user == null ? "请先登录" : "商品不存在")
                    .fluentPut("goods", new JSONObject()).fluentPut("addressList", new JSONArray());
        }
        List<JSONObject> addresses = addressList(user);
        JSONObject preferred = null;
        for (JSONObject a : addresses) {
            if (a.getIntValue("status") == 1) {
                preferred = a;
            }
        }
        int score = user.getIntValue("score");
        return StubServer.reply(1, "").fluentPut("goods", g).fluentPut("scoreBalance", score)
                .fluentPut("hasExchangeNum", Math.min(g.getIntValue("inventory"), score / g.getIntValue("spend_scroe")))
                .fluentPut("addressList", addresses).fluentPut("defaultAddress", preferred);
    }

    /** 积分兑换：扣积分、减库存、记一笔支出和一张发往所选地址的订单（虚拟商品无地址）。 */
    static JSONObject exchange(Map<String, String> p) {
        JSONObject user = State.user(p);
        JSONObject g = State.find("goods", "id", p.get("goodsId"));
        int num = Integer.parseInt(p.get("exchangeNum"));
        if (user == null || g == null) {
            return StubServer.reply(-1, user == null ? "请先登录" : "商品不存在");
        }
        JSONObject address = State.find("addresses", "id", p.get("addressId"));
        if (g.getBooleanValue("entity") && (address == null || !address.get("user_id").equals(user.get("id")))) {
            return StubServer.reply(-1, "请选择收货地址");
        }
        int cost = num * g.getIntValue("spend_scroe");
        if (num <= 0 || num > g.getIntValue("inventory")) {
            return StubServer.reply(-1, "库存不足");
        }
        if (cost > user.getIntValue("score")) {
            return StubServer.reply(-1, "积分不足");
        }
        long now = System.currentTimeMillis();
        user.put("score", user.getIntValue("score") - cost);
        g.put("inventory", g.getIntValue("inventory") - num);
        g.put("exchanged_num", g.getIntValue("exchanged_num") + num);
        State.list("scoreRecords").add(new JSONObject().fluentPut("user_id", user.get("id")).fluentPut("dealType", "EXPENSE")
                .fluentPut("score", cost).fluentPut("time", now).fluentPut("summary", "兑换 " + g.getString("name") + " ×" + num));
        State.list("exchanges").add(new JSONObject().fluentPut("user_id", user.get("id")).fluentPut("goods_id", g.get("id"))
                .fluentPut("num", num).fluentPut("address_id", address == null ? null : address.get("id")).fluentPut("time", now));
        return StubServer.reply(1, "兑换成功");
    }

    static JSONObject addresses(Map<String, String> p) {
        JSONObject user = State.user(p);
        return StubServer.reply(user == null ? -1 : 1, user == null ? "请先登录" : "").fluentPut("addressList", addressList(user));
    }

    /** 新增收货地址；设为默认（status 1）时其余地址不再默认。 */
    static JSONObject addAddress(Map<String, String> p) {
        JSONObject user = State.user(p);
        if (user == null) {
            return StubServer.reply(-1, "请先登录");
        }
        int status = "1".equals(p.get("status")) ? 1 : 0;
        for (JSONObject a : State.where("addresses", "user_id", user.get("id"))) {
            a.put("status", status == 1 ? 0 : a.getIntValue("status"));
        }
        State.list("addresses").add(new JSONObject().fluentPut("id", State.nextId("addresses")).fluentPut("user_id", user.get("id"))
                .fluentPut("receiver", p.get("receiver")).fluentPut("tel", p.get("tel"))
                .fluentPut("province", p.get("province")).fluentPut("city", p.get("city")).fluentPut("address", p.get("address"))
                .fluentPut("status", status).fluentPut("time", System.currentTimeMillis()));
        return StubServer.reply(1, "新增收货地址成功");
    }

    /** 资讯列表：栏目 informationMenu（1 公告、2 新闻、3 理财课堂）从新到旧分页；sign 即资讯 id。 */
    static JSONObject articles(Map<String, String> p) {
        JSONArray page = new JSONArray();
        for (JSONObject i : State.page(newestFirst(State.where("informations", "menu", p.get("informationMenu")), "show_time"), p)) {
            page.add(new JSONObject().fluentPut("title", i.getString("title")).fluentPut("image_url", i.getString("image_url"))
                    .fluentPut("show_time", State.time(i.getLongValue("show_time"))).fluentPut("sign", i.getString("id")));
        }
        return StubServer.reply(1, "").fluentPut("informations", new JSONObject().fluentPut("page", page));
    }

    /** 资讯详情：标题和 html 正文。 */
    static JSONObject article(Map<String, String> p) {
        JSONObject i = State.find("informations", "id", p.get("informationId"));
        return i == null ? StubServer.reply(-1, "资讯不存在").fluentPut("title", "").fluentPut("content", "")
                : StubServer.reply(1, "").fluentPut("title", i.getString("title")).fluentPut("content", i.getString("content"));
    }
}
