package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

/**
 * Experience gold of the stand-in server: a user's expGold {amount 可用体验金, is_use,
 * count 可领取次数, exchanged 已转入余额的收益}; experience-bid investments in "expInvests", whose income is the
 * user's once they fall due.
 */
class ExperienceCalls {

    static void register(Map<String, StubServer.Call> calls) {
        calls.put("1101", ExperienceCalls::newUserGold);
        calls.put("271", ExperienceCalls::account);
        calls.put("272", ExperienceCalls::rewards);
        calls.put("273", ExperienceCalls::claim);
        calls.put("274", ExperienceCalls::exchange);
        calls.put("341", ExperienceCalls::bidDetail);
        calls.put("342", ExperienceCalls::description);
        calls.put("343", ExperienceCalls::bidRecords);
        calls.put("344", ExperienceCalls::invest);
    }

    /** 到期的体验金投资的收益之和，减去已转入余额的。 */
    private static double income(JSONObject user) {
        double sum = 0;
        for (JSONObject i : State.where("expInvests", "user_id", user.get("id"))) {
            sum += i.getLongValue("repayment_time") <= System.currentTimeMillis() ? i.getDoubleValue("income") : 0;
        }
        return Math.round((sum - user.getJSONObject("expGold").getDoubleValue("exchanged")) * 100) / 100.0;
    }

    /** 体验金账户：可领取次数、可用体验金、可转入余额的收益；没有体验金的用户为 0。 */
    static JSONObject account(Map<String, String> p) {
        JSONObject user = State.user(p);
        JSONObject gold = user == null ? null : user.getJSONObject("expGold");
        return StubServer.reply(user == null ? -1 : 1, user == null ? "请先登录" : "")
                .fluentPut("count", gold == null ? 0 : gold.getIntValue("count"))
                .fluentPut("amount", String.valueOf(gold == null ? 0 : gold.getDoubleValue("amount")))
                .fluentPut("balance", String.valueOf(gold == null ? 0 : income(user)));
    }

    /** 新手体验金(1101)：没领过的用户领取平台定额；领过为 -2。 */
    static JSONObject newUserGold(Map<String, String> p) {
        JSONObject user = State.user(p);
        if (user == null) {
            return StubServer.reply(-1, "请先登录");
        }
        if (user.containsKey("expGold")) {
            return StubServer.reply(-2, "您已领取过新手体验金");
        }
        double grant = State.data.getJSONObject("experience").getDoubleValue("newUserGrant");
        user.put("expGold", new JSONObject().fluentPut("amount", grant).fluentPut("is_use", 0).fluentPut("count", 0));
        return StubServer.reply(1, "恭喜您获得" + (int) grant + "元体验金");
    }

    /** 领取体验金(273)：用掉一次领取次数，可用体验金加上每次的定额。 */
    static JSONObject claim(Map<String, String> p) {
        JSONObject user = State.user(p);
        JSONObject gold = user == null ? null : user.getJSONObject("expGold");
        if (gold == null || gold.getIntValue("count") <= 0) {
            return account(p).fluentPut("code", -1).fluentPut("msg", "没有可领取的体验金");
        }
        double grant = State.data.getJSONObject("experience").getDoubleValue("everyGrant");
        gold.put("count", gold.getIntValue("count") - 1);
        gold.put("amount", gold.getDoubleValue("amount") + grant);
        return account(p).fluentPut("every_grant", String.valueOf((int) grant));
    }

    /** 收益转入余额(274)，记一笔资金记录。 */
    static JSONObject exchange(Map<String, String> p) {
        JSONObject user = State.user(p);
        double income = user == null || !user.containsKey("expGold") ? 0 : income(user);
        if (income <= 0) {
            return account(p).fluentPut("code", -1).fluentPut("msg", "没有可转入的收益");
        }
        JSONObject gold = user.getJSONObject("expGold");
        gold.put("exchanged", gold.getDoubleValue("exchanged") + income);
        user.put("balance", user.getDoubleValue("balance") + income);
        State.transaction(user, "expIncome", "体验金收益转入", income);
        return account(p).fluentPut("msg", "转入成功");
    }

    /** 用户的体验金投资(272)，新的在前，分页。 */
    static JSONObject rewards(Map<String, String> p) {
        JSONObject user = State.user(p);
        List<JSONObject> all = user == null ? new ArrayList<>() : State.where("expInvests", "user_id", user.get("id"));
        all.sort(Comparator.comparingLong((JSONObject i) -> -i.getLongValue("time")));
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject i : State.page(all, p)) {
            records.add(new JSONObject().fluentPut("title", State.find("bids", "id", i.get("bid_id")).getString("title"))
                    .fluentPut("invest_amount", i.getDoubleValue("amount")).fluentPut("income", i.getDoubleValue("income"))
                    .fluentPut("invest_time", i.getLongValue("time")).fluentPut("repayment_time", i.getLongValue("repayment_time"))
                    .fluentPut("status", i.getLongValue("repayment_time") <= System.currentTimeMillis() ? "已到期" : "收益中"));
        }
        return StubServer.reply(1, "").fluentPut("investRecord", records);
    }

    /** 请求里 expBidId 所指的体验标，或 null。 */
    private static JSONObject bid(Map<String, String> p) {
        JSONObject b = State.find("bids", "id", p.get("expBidId"));
        return b != null && b.getBooleanValue("experience") ? b : null;
    }

    /** 体验标详情(341)：截止或满标后 is_overdue。 */
    static JSONObject bidDetail(Map<String, String> p) {
        JSONObject b = bid(p);
        if (b == null) {
            return StubServer.reply(-1, "体验标不存在");
        }
        return StubServer.reply(1, "").fluentPut("expBidId", b.getString("id")).fluentPut("title", b.getString("title"))
                .fluentPut("apr", b.getDoubleValue("apr")).fluentPut("period", b.getIntValue("period"))
                .fluentPut("min_invest_amount", b.getString("minInvestAmount"))
                .fluentPut("repayment_type", b.getString("repaymentType"))
                .fluentPut("is_overdue", b.getIntValue("status") != 1
                        || b.getLongValue("invest_expire_time") < System.currentTimeMillis());
    }

    /** 体验标的项目说明(342)：标的内容的文字。 */
    static JSONObject description(Map<String, String> p) {
        JSONObject b = bid(p);
        return b == null ? StubServer.reply(-1, "体验标不存在")
                : StubServer.reply(1, "").fluentPut("description", b.getString("content").replaceAll("<[^>]*>", ""));
    }

    /** 体验标的投资记录(343)，新的在前，分页。 */
    static JSONObject bidRecords(Map<String, String> p) {
        return StubServer.reply(1, "")
                .fluentPut("investRecord", BidCalls.records(State.where("expInvests", "bid_id", p.get("expBidId")), p));
    }

    /** 用体验金投体验标(344)：金额不少于起投、不多于可用体验金；收益按天计（一年 360 天），到期归用户。 */
    static JSONObject invest(Map<String, String> p) {
        JSONObject user = State.user(p);
        JSONObject b = bid(p);
        JSONObject gold = user == null ? null : user.getJSONObject("expGold");
        String amt = String.valueOf(p.get("investAmt"));
        int amount = amt.matches("\\d{1,9}") ? Integer.parseInt(amt) : 0;
        if (gold == null || b == null || amount < b.getIntValue("minInvestAmount") || amount > gold.getDoubleValue("amount")
                || b.getIntValue("status") != 1 || b.getLongValue("invest_expire_time") < System.currentTimeMillis()) {
            return StubServer.reply(-1, "体验金不足或体验标不可投");
        }
        long now = System.currentTimeMillis();
        gold.put("amount", gold.getDoubleValue("amount") - amount);
        gold.put("is_use", 1);
        State.list("expInvests").add(new JSONObject().fluentPut("id", State.nextId("expInvests"))
                .fluentPut("user_id", user.get("id")).fluentPut("bid_id", b.get("id")).fluentPut("amount", amount)
                .fluentPut("income", Math.round(amount * b.getDoubleValue("apr") / 100 / 360 * b.getIntValue("period") * 100) / 100.0)
                .fluentPut("time", now).fluentPut("repayment_time", now + b.getIntValue("period") * 86400000L)
                .fluentPut("client", "Android"));
        return StubServer.reply(1, "投资成功");
    }
}
