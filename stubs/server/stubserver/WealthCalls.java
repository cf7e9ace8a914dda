package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** My wealth: the account summary, experience gold and coupons of the stand-in server. */
class WealthCalls {

    static void register(Map<String, StubServer.Call> calls) {
        calls.put("251", WealthCalls::summary);
        calls.put("1102", WealthCalls::experienceGold);
        calls.put("252", WealthCalls::messages);
    }

    /** 用户未用、未过期的某种券（cash 现金券、red 红包、rate 加息券），日期为 {time}；未登录为空。 */
    static JSONArray coupons(JSONObject user, String kind) {
        JSONArray out = new JSONArray();
        for (JSONObject c : State.where("coupons", "user_id", user == null ? null : user.get("id"))) {
            if (c.getString("kind").equals(kind) && c.getIntValue("status") == 0
                    && c.getLongValue("end_time") > System.currentTimeMillis()) {
                out.add(((JSONObject) c.clone()).fluentPut("app_sign", c.getString("id"))
                        .fluentPut("time", State.time(c.getLongValue("time")))
                        .fluentPut("end_time", State.time(c.getLongValue("end_time"))));
            }
        }
        return out;
    }

    /** 账户概要（客服电话 tel，同 426）：余额、冻结、待收本息与收益（来自回款计划）、券、积分、未读消息、交易笔数。 */
    static JSONObject summary(Map<String, String> p) {
        JSONObject user = State.user(p);
        if (user == null) {
            return StubServer.reply(-1, "请先登录");
        }
        double due = 0, earning = 0, income = 0;
        long next = 0;
        for (JSONObject invest : State.where("invests", "user_id", user.get("id"))) {
            for (JSONObject bill : State.where("bills", "invest_id", invest.get("id"))) {
                double interest = bill.getDoubleValue("receiveInterest");
                if (bill.getLongValue("realReceiveTime") == 0) {
                    due += bill.getDoubleValue("receiveCorpus") + interest;
                    earning += interest;
                    long t = bill.getLongValue("receiveTime");
                    next = next == 0 ? t : Math.min(next, t);
                } else {
                    income += interest;
                }
            }
        }
        boolean unread = false;
        for (JSONObject m : State.where("messages", "user_id", user.get("id"))) {
            unread |= !m.getBooleanValue("read");
        }
        List<JSONObject> deals = State.where("transactions", "user_id", user.get("id"));
        double balance = user.getDoubleValue("balance"), freeze = user.getDoubleValue("freeze");
        return StubServer.reply(1, "")
                .fluentPut("name", user.getString("name"))
                .fluentPut("tel", State.data.getJSONObject("platform").getString("tel"))
                .fluentPut("photo", user.getString("photo"))
                .fluentPut("vipLevel", user.getIntValue("vipLevel"))
                .fluentPut("balance", balance)
                .fluentPut("freeze", freeze)
                .fluentPut("scoreBalance", user.getIntValue("score"))
                .fluentPut("dueInCapital", due)
                .fluentPut("noReceive", due)
                .fluentPut("earning", earning)
                .fluentPut("totalIncome", income)
                .fluentPut("totalAssets", balance + freeze + due)
                .fluentPut("remainingDays", next == 0 ? 0
                        : (int) Math.ceil((next - System.currentTimeMillis()) / 86400000.0))
                .fluentPut("cashSum", State.sum(coupons(user, "cash").toJavaList(JSONObject.class), "amount"))
                .fluentPut("totalUserRedPacket", State.sum(coupons(user, "red").toJavaList(JSONObject.class), "amount"))
                .fluentPut("RateSum", State.sum(coupons(user, "rate").toJavaList(JSONObject.class), "rate"))
                .fluentPut("hasUserUnreadMsg", unread)
                .fluentPut("dealRecordSum", String.valueOf(deals.size()));
    }

    /** 新手体验金：没有为 code -2；有则 obj{amount, is_use(0 未使用, 1 已使用)}。 */
    static JSONObject experienceGold(Map<String, String> p) {
        JSONObject user = State.user(p);
        if (user == null) {
            return StubServer.reply(-1, "请先登录");
        }
        JSONObject gold = user.getJSONObject("expGold");
        return gold == null ? StubServer.reply(-2, "暂无体验金") : StubServer.reply(1, "").fluentPut("obj", gold);
    }

    /** 站内信，新的在前，分页；列表即全文，取出的一页记为已读。 */
    static JSONObject messages(Map<String, String> p) {
        JSONObject user = State.user(p);
        if (user == null) {
            return StubServer.reply(-1, "请先登录");
        }
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject m : MoneyCalls.newestFirst("messages", user, p)) {
            m.put("read", true);
            records.add(new JSONObject().fluentPut("title", m.getString("title")).fluentPut("content", m.getString("content"))
                    .fluentPut("time", m.getLongValue("time")));
        }
        return StubServer.reply(1, "").fluentPut("records", records);
    }
}
