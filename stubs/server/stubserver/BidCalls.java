package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;
import com.dalbelix.sp2p.utils.EncryptUtil;

/** Bids and debt transfers of the stand-in server (server-contract.md §2, §3). */
class BidCalls {

    static void register(Map<String, StubServer.Call> calls) {
        calls.put("311", BidCalls::bidList);
        calls.put("312", BidCalls::bidDetail);
        calls.put("331", BidCalls::transferList);
    }

    /** 已投金额：该标全部投资之和。 */
    static double invested(JSONObject bid) {
        return State.sum(State.where("invests", "bid_id", bid.get("id")), "amount");
    }

    /** 体验标以外的标：招标中（含预售）在前，同状态按发布时间从新到旧。 */
    static List<JSONObject> bids() {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : State.list("bids")) {
            if (!((JSONObject) o).getBooleanValue("experience")) {
                out.add((JSONObject) o);
            }
        }
        out.sort(Comparator.comparingInt((JSONObject b) -> b.getIntValue("status"))
                .thenComparingLong(b -> -b.getLongValue("preRelease")));
        return out;
    }

    /** 标的，字段同时合 FinancialInfo、FinancialDetailsInfo 和 HomeBidTransferEntity。 */
    static JSONObject bid(JSONObject b) {
        int invested = (int) invested(b);
        return ((JSONObject) b.clone())
                .fluentPut("hasInvestedAmount", invested)
                .fluentPut("loanSchedule", invested * 100 / b.getIntValue("amount"))
                .fluentPut("bidIdSign", EncryptUtil.addSign(b.getLongValue("id"), "b"))
                .fluentPut("preRelease", b.getString("preRelease"))
                .fluentPut("invest_expire_time", State.time(b.getLongValue("invest_expire_time")))
                .fluentPut("min_invest_amount", b.getString("minInvestAmount"))
                .fluentPut("repayment_type", b.getString("repaymentType"));
    }

    /** 债权转让，字段合 TransferEntity 和 HomeBidTransferEntity。 */
    static JSONObject debt(JSONObject d) {
        JSONObject b = State.find("bids", "id", d.get("bid_id"));
        return ((JSONObject) d.clone())
                .fluentPut("title", b.getString("title"))
                .fluentPut("bid_apr", b.getDoubleValue("apr"))
                .fluentPut("apr", b.getDoubleValue("apr"))
                .fluentPut("invest_id", d.getString("invest_id"))
                .fluentPut("debtId", EncryptUtil.addSign(d.getLongValue("id"), "debt"))
                .fluentPut("bidIdSign", EncryptUtil.addSign(b.getLongValue("id"), "b"));
    }

    /** 出借列表（分页）和最近充值、出借的滚动播报。 */
    static JSONObject bidList(Map<String, String> p) {
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject b : State.page(bids(), p)) {
            records.add(bid(b));
        }
        List<JSONObject> deals = new ArrayList<>();
        for (Object o : State.list("transactions")) {
            String type = ((JSONObject) o).getString("type");
            if (type.equals("recharge") || type.equals("invest")) {
                deals.add((JSONObject) o);
            }
        }
        deals.sort(Comparator.comparingLong((JSONObject t) -> -t.getLongValue("time")));
        List<JSONObject> message = new ArrayList<>();
        for (JSONObject t : deals.subList(0, Math.min(10, deals.size()))) {
            String name = State.find("users", "id", t.get("user_id")).getString("name");
            message.add(new JSONObject()
                    .fluentPut("name", name.charAt(0) + "***")
                    .fluentPut("timeStr", String.format("%tm-%<td %<tH:%<tM", t.getLongValue("time")))
                    .fluentPut("item", t.getString("type").equals("recharge") ? "1" : "2")
                    .fluentPut("amount", t.getBigDecimal("amount").stripTrailingZeros().toPlainString()));
        }
        return StubServer.reply(1, "").fluentPut("records", records).fluentPut("message", message);
    }

    /** 标的详情；已登录时带余额和可用的现金券、红包、加息券（未登录 userId 为 -1，三个列表为空）。 */
    static JSONObject bidDetail(Map<String, String> p) {
        Long id = EncryptUtil.decodeSign(p.get("bidIdSign"), "b");
        JSONObject b = id == null ? null : State.find("bids", "id", id);
        JSONObject user = State.user(p);
        JSONObject out = StubServer.reply(b == null ? -1 : 1, b == null ? "标的不存在" : "")
                .fluentPut("balance", user == null ? 0 : user.getDoubleValue("balance"))
                .fluentPut("cashList", WealthCalls.coupons(user, "cash"))
                .fluentPut("redPacketList", WealthCalls.coupons(user, "red"))
                .fluentPut("ratesList", WealthCalls.coupons(user, "rate"));
        if (b == null) {
            return out;
        }
        return out.fluentPut("bidInfo", bid(b))
                .fluentPut("vipLevel", b.getIntValue("vipLevel"))
                .fluentPut("now", System.currentTimeMillis())
                .fluentPut("deal", new JSONObject().fluentPut("content", b.getString("content")))
                .fluentPut("tel", State.data.getJSONObject("platform").getString("tel"))
                .fluentPut("pro", "新虹投".equals(b.getString("bidType")))
                .fluentPut("proName", b.getString("proName"))
                .fluentPut("is_invest_password", b.containsKey("investPassword"));
    }

    /** 债权转让列表（分页）：转让中的在前，同状态按截止时间从晚到早。 */
    static JSONObject transferList(Map<String, String> p) {
        List<JSONObject> all = new ArrayList<>();
        for (Object o : State.list("debts")) {
            all.add((JSONObject) o);
        }
        all.sort(Comparator.comparingInt((JSONObject d) -> d.getIntValue("status"))
                .thenComparingLong(d -> -d.getLongValue("end_time")));
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject d : State.page(all, p)) {
            records.add(debt(d));
        }
        return StubServer.reply(1, "").fluentPut("records", records);
    }
}
