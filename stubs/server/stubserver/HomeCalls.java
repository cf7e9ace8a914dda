package stubserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbelix.sp2p.utils.EncryptUtil;

/** The home page's calls of the stand-in server: totals, bids, banners, announcement, e-signature, sign-in. */
class HomeCalls {

    static void register(Map<String, StubServer.Call> calls) {
        calls.put("511", HomeCalls::home);
        calls.put("800", HomeCalls::announcement);
        calls.put("900", p -> StubServer.reply(1, "").fluentPut("banners", banners("more")));
        calls.put("1401", HomeCalls::esignStatus);
        calls.put("116", HomeCalls::esignPage);
        calls.put("512", HomeCalls::signIn);
        StubServer.ACTIONS.put("esign", HomeCalls::esign);
    }

    /** 某处的横幅：图片相对地址，链接为本机的活动页。 */
    static List<JSONObject> banners(String place) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : State.where("banners", "place", place)) {
            out.add(new JSONObject().fluentPut("image_url", b.getString("image_url"))
                    .fluentPut("url", StubServer.rootUrl + b.getString("url")));
        }
        return out;
    }

    /** 首页：平台累计成交额和用户数、是否已开存管、横幅、标的、转让中的债权、体验标。 */
    static JSONObject home(Map<String, String> p) {
        JSONObject user = State.user(p);
        JSONObject platform = State.data.getJSONObject("platform");
        double deals = platform.getDoubleValue("earlierDeals");
        List<JSONObject> invests = new ArrayList<>();
        for (JSONObject b : BidCalls.bids()) {
            deals += BidCalls.invested(b);
            invests.add(BidCalls.bid(b));
        }
        List<JSONObject> debts = new ArrayList<>();
        for (JSONObject d : State.where("debts", "status", 1)) {
            debts.add(BidCalls.debt(d));
        }
        JSONObject expBid = null;
        for (JSONObject b : State.where("bids", "experience", true)) {
            if (expBid == null && b.getIntValue("status") == 1) {
                expBid = new JSONObject().fluentPut("preRelease", State.time(b.getLongValue("preRelease")))
                        .fluentPut("amount", b.getDoubleValue("amount") - BidCalls.invested(b))
                        .fluentPut("totalAmount", b.getDoubleValue("amount"))
                        .fluentPut("apr", b.getDoubleValue("apr"))
                        .fluentPut("min_invest_amount", b.getIntValue("minInvestAmount"))
                        .fluentPut("reward_rate", b.getDoubleValue("reward_rate"))
                        .fluentPut("is_invest_reward", b.getBooleanValue("is_invest_reward"))
                        .fluentPut("period", b.getIntValue("period"))
                        .fluentPut("period_unit", b.getString("periodUnit"))
                        .fluentPut("tite", b.getString("title"))
                        .fluentPut("appSign", EncryptUtil.addSign(b.getLongValue("id"), "b"))
                        .fluentPut("status", b.getString("status"))
                        .fluentPut("vipLevel", b.getIntValue("vipLevel"));
            }
        }
        return StubServer.reply(1, "")
                .fluentPut("totalBorrowAmount", (long) deals)
                .fluentPut("userCount", platform.getIntValue("earlierUsers") + State.list("users").size())
                .fluentPut("isAccount", user != null && !user.getString("paymentAccount").isEmpty())
                .fluentPut("banners", banners("home"))
                .fluentPut("invests", invests)
                .fluentPut("debts", debts)
                .fluentPut("expBid", expBid);
    }

    /** 最新一条公告（栏目 1）。 */
    static JSONObject announcement(Map<String, String> p) {
        JSONObject latest = null;
        for (JSONObject i : State.where("informations", "menu", 1)) {
            if (latest == null || i.getLongValue("show_time") > latest.getLongValue("show_time")) {
                latest = i;
            }
        }
        return StubServer.reply(1, "").fluentPut("title", latest == null ? "" : latest.getString("title"))
                .fluentPut("informationId", latest == null ? "" : latest.getString("id"));
    }

    /** 电子签章授权状态："0" 未授权；记下该用户，授权页(116)不带 userId。 */
    static JSONObject esignStatus(Map<String, String> p) {
        JSONObject user = State.user(p);
        if (user == null) {
            return StubServer.reply(-1, "请先登录").fluentPut("status", "");
        }
        if (user.getIntValue("esign") == 0) {
            State.data.put("esignUser", user.getLongValue("id"));
        }
        return StubServer.reply(1, "").fluentPut("status", user.getString("esign"));
    }

    /** 电子签章授权页：给最近查询到未授权的用户。 */
    static JSONObject esignPage(Map<String, String> p) throws Exception {
        Long id = State.data.getLong("esignUser");
        if (id == null) {
            return StubServer.reply(-1, "请先登录");
        }
        return StubServer.reply(1, "").fluentPut("html", StubServer.page("电子签章授权",
                "授权平台在您的出借协议上使用您的电子签章。", "esign", "userId", EncryptUtil.addSign(id, "user")));
    }

    static JSONObject esign(Map<String, String> p) {
        JSONObject user = State.user(p);
        if (user == null) {
            return StubServer.reply(-1, "授权失败：用户不存在");
        }
        user.put("esign", 1);
        return StubServer.reply(1, "授权成功");
    }

    private static LocalDate day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** 每日签到：连续天数累加，积分记入余额和积分明细；今天已签到为 code 2。返回本月的签到记录。 */
    static JSONObject signIn(Map<String, String> p) {
        JSONObject user = State.user(p);
        if (user == null) {
            return StubServer.reply(-1, "请先登录").fluentPut("score", 0).fluentPut("signIn", new JSONArray());
        }
        List<JSONObject> mine = State.where("signIns", "user_id", user.get("id"));
        JSONObject last = mine.isEmpty() ? null : mine.get(mine.size() - 1);
        LocalDate today = LocalDate.now();
        JSONObject out;
        if (last != null && day(last.getLongValue("time")).equals(today)) {
            out = StubServer.reply(2, "今天已签到");
        } else {
            long now = System.currentTimeMillis();
            int score = State.data.getJSONObject("platform").getIntValue("signInScore");
            boolean running = last != null && day(last.getLongValue("time")).equals(today.minusDays(1));
            JSONObject s = new JSONObject().fluentPut("id", State.nextId("signIns"))
                    .fluentPut("user_id", user.get("id")).fluentPut("time", now)
                    .fluentPut("day", running ? last.getIntValue("day") + 1 : 1)
                    .fluentPut("score", score).fluentPut("extra_score", 0);
            State.list("signIns").add(s);
            mine.add(s);
            user.put("score", user.getIntValue("score") + score);
            State.list("scoreRecords").add(new JSONObject().fluentPut("user_id", user.get("id"))
                    .fluentPut("dealType", "INCOME").fluentPut("score", score).fluentPut("time", now)
                    .fluentPut("summary", "签到"));
            out = StubServer.reply(1, "签到成功");
        }
        JSONArray month = new JSONArray();
        for (JSONObject s : mine) {
            LocalDate d = day(s.getLongValue("time"));
            if (d.getYear() == today.getYear() && d.getMonth() == today.getMonth()) {
                month.add(((JSONObject) s.clone()).fluentPut("time", State.time(s.getLongValue("time"))));
            }
        }
        return out.fluentPut("score", user.getIntValue("score")).fluentPut("signIn", month);
    }
}
