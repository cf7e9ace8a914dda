package stubserver;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;
import com.dalbelix.sp2p.utils.EncryptUtil;

/** Bids and debt transfers of the stand-in server */
class BidCalls {

    static void register(Map<String, StubServer.Call> calls) {
        calls.put("311", BidCalls::bidList);
        calls.put("312", BidCalls::bidDetail);
        calls.put("331", BidCalls::transferList);
        calls.put("321", BidCalls::investPage);
        calls.put("322", BidCalls::loanDetail);
        calls.put("323", BidCalls::repaymentPlan);
        calls.put("324", BidCalls::bidRecords);
        calls.put("428", BidCalls::newbieBids);
        StubServer.ACTIONS.put("invest", BidCalls::invest);
    }

    /** 已投金额：该标全部投资之和（体验标为体验金投资之和）。 */
    static double invested(JSONObject bid) {
        return State.sum(bid.getBooleanValue("experience") ? State.where("expInvests", "bid_id", bid.get("id"))
                : raised(bid.get("id")), "amount");
    }

    /** 该标募得的投资：受让债权而来的（带 debt_id）不是标募得的钱，不算在内。 */
    static List<JSONObject> raised(Object bidId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject i : State.where("invests", "bid_id", bidId)) {
            if (i.get("debt_id") == null) {
                out.add(i);
            }
        }
        return out;
    }

    /** 请求里 bidIdSign 所指的标的，或 null。 */
    static JSONObject signedBid(Map<String, String> p) {
        Long id = EncryptUtil.decodeSign(p.get("bidIdSign"), "b");
        return id == null ? null : State.find("bids", "id", id);
    }

    /** 出借人名字只露第一个字。 */
    static String maskedName(Object userId) {
        return State.find("users", "id", userId).getString("name").charAt(0) + "***";
    }

    /** 一页出借记录，新的在前，合 BidRecordsInfo：出借人、时间、金额、终端（没有记下的是 PC）。 */
    static List<JSONObject> records(List<JSONObject> invests, Map<String, String> p) {
        invests.sort(Comparator.comparingLong((JSONObject i) -> -i.getLongValue("time")));
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject i : State.page(invests, p)) {
            records.add(new JSONObject().fluentPut("name", maskedName(i.get("user_id")))
                    .fluentPut("time", i.getLongValue("time")).fluentPut("amount", i.getDoubleValue("amount"))
                    .fluentPut("client", i.containsKey("client") ? i.getString("client") : "PC"));
        }
        return records;
    }

    private static double cents(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /**
     * amount 元按标的条件（年利率另加 addRate）自 start 起的回款：按月付息的标每月一期、末期还本，
     * 其余到期一次还本付息（按天的标一年 360 天）。每期 {period, receiveCorpus, receiveInterest, addAmount, receiveTime}。
     */
    static List<JSONObject> bills(JSONObject b, double amount, double addRate, long start) {
        int period = b.getIntValue("period");
        boolean months = b.getString("periodUnit").contains("月");
        int n = months && b.getString("repaymentType").startsWith("按月付息") ? period : 1;
        double years = months ? period / 12.0 : period / 360.0;
        List<JSONObject> out = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            long time = months ? Instant.ofEpochMilli(start).atZone(ZoneId.systemDefault()).plusMonths(i * period / n)
                    .toInstant().toEpochMilli() : start + period * 86400000L;
            out.add(new JSONObject().fluentPut("period", i).fluentPut("receiveCorpus", i == n ? amount : 0)
                    .fluentPut("receiveInterest", cents(amount * b.getDoubleValue("apr") / 100 * years / n))
                    .fluentPut("addAmount", cents(amount * addRate / 100 * years / n))
                    .fluentPut("receiveTime", time).fluentPut("realReceiveTime", 0));
        }
        return out;
    }

    /** 一次出借：用户、标的、金额、所用的红包/现金券/加息券、自付金额；不能出借时 error 为原因。 */
    private static class Order {
        JSONObject user, bid, red, cash, rate;
        int amount;
        double pay;
        String error;
    }

    /** 请求里 id 所指的券：须是该用户未用、未过期的 kind 券，金额够 use_rule，期限合于标的（0 不限）；没选为 null。 */
    private static JSONObject coupon(Order o, String kind, String id) {
        if (id == null || id.isEmpty() || id.equals("null")) {
            return null;
        }
        JSONObject c = State.find("coupons", "id", id);
        int period = o.bid.getString("periodUnit").contains("月") ? o.bid.getIntValue("period") : -1;
        if (c == null || !c.getString("user_id").equals(o.user.getString("id")) || !c.getString("kind").equals(kind)
                || c.getIntValue("status") != 0 || c.getLongValue("end_time") < System.currentTimeMillis()
                || o.amount < c.getDoubleValue("use_rule")
                || c.getIntValue("bid_period") != 0 && c.getIntValue("bid_period") != period) {
            o.error = "所选的券不可用";
        }
        return c;
    }

    /** 出借(321)的检查：登录、存管账户、标的在招标期内、出借密码、金额、券、余额。 */
    private static Order order(Map<String, String> p) {
        Order o = new Order();
        o.user = State.user(p);
        o.bid = signedBid(p);
        String amt = String.valueOf(p.get("investAmt"));
        o.amount = amt.matches("\\d{1,9}") ? Integer.parseInt(amt) : 0;
        long now = System.currentTimeMillis();
        if (o.user == null) {
            o.error = "请先登录";
        } else if (o.user.getString("paymentAccount").isEmpty() || !o.user.getBooleanValue("activated")) {
            o.error = "请先开通并激活资金托管账户";
        } else if (o.bid == null || o.bid.getIntValue("status") != 1 || o.bid.getLongValue("preRelease") > now
                || o.bid.getLongValue("invest_expire_time") < now) {
            o.error = "该标的现在不能出借";
        } else if (o.bid.containsKey("investPassword")
                && !o.bid.getString("investPassword").equals(p.get("investPassword"))) {
            o.error = "出借密码错误";
        } else if (o.amount < o.bid.getIntValue("minInvestAmount")
                || o.amount > o.bid.getDoubleValue("amount") - invested(o.bid)) {
            o.error = "出借金额须不少于" + o.bid.getIntValue("minInvestAmount") + "元，且不超过剩余可投金额";
        } else {
            o.red = coupon(o, "red", p.get("bribeId"));
            o.cash = coupon(o, "cash", p.get("cashId"));
            o.rate = coupon(o, "rate", p.get("rateId"));
            o.pay = o.amount - (o.red == null ? 0 : o.red.getDoubleValue("amount"))
                    - (o.cash == null ? 0 : o.cash.getDoubleValue("amount"));
            if (o.error == null && o.user.getDoubleValue("balance") < o.pay) {
                o.error = "可用余额不足，请先充值";
            }
        }
        return o;
    }

    /** 出借(321)：可以出借时给出托管银行的确认页，确认后由 invest 办理；不能时 msg 为原因。 */
    static JSONObject investPage(Map<String, String> p) throws Exception {
        Order o = order(p);
        if (o.error != null) {
            return StubServer.reply(-1, o.error);
        }
        String[] keys = {"userId", "bidIdSign", "investAmt", "bribeId", "cashId", "rateId", "investPassword"};
        String[] params = new String[keys.length * 2];
        for (int i = 0; i < keys.length; i++) {
            params[2 * i] = keys[i];
            params[2 * i + 1] = String.valueOf(p.get(keys[i]));
        }
        return StubServer.reply(1, "").fluentPut("html", StubServer.page("出借确认", "出借" + o.bid.getString("title")
                + " " + o.amount + "元，用券抵扣后从账户支付" + o.pay + "元。", "invest", params));
    }

    /**
     * 托管银行确认出借：记下出借，所用的券作废，自付金额从余额转入冻结（券的金额由平台补上）；
     * 标的投满即满标放款：各笔出借解冻、按放款日生成回款计划。
     */
    static JSONObject invest(Map<String, String> p) {
        Order o = order(p);
        if (o.error != null) {
            return StubServer.reply(-1, o.error);
        }
        long now = System.currentTimeMillis();
        JSONObject user = o.user, b = o.bid;
        State.list("invests").add(new JSONObject().fluentPut("id", State.nextId("invests"))
                .fluentPut("user_id", user.get("id")).fluentPut("bid_id", b.get("id")).fluentPut("amount", o.amount)
                .fluentPut("time", now).fluentPut("client", "Android")
                .fluentPut("addRate", o.rate == null ? 0 : o.rate.getDoubleValue("rate")));
        for (JSONObject c : new JSONObject[] {o.red, o.cash, o.rate}) {
            if (c != null) {
                c.put("status", 1);
            }
        }
        user.put("balance", user.getDoubleValue("balance") - o.pay);
        user.put("freeze", user.getDoubleValue("freeze") + o.amount);
        State.transaction(user, "invest", "出借 " + b.getString("title"), o.pay);
        if (invested(b) >= b.getDoubleValue("amount")) {
            b.put("status", 2);
            for (JSONObject i : State.where("invests", "bid_id", b.get("id"))) {
                JSONObject investor = State.find("users", "id", i.get("user_id"));
                investor.put("freeze", investor.getDoubleValue("freeze") - i.getDoubleValue("amount"));
                for (JSONObject bill : bills(b, i.getDoubleValue("amount"), i.getDoubleValue("addRate"), now)) {
                    State.list("bills").add(bill.fluentPut("id", State.nextId("bills"))
                            .fluentPut("invest_id", i.get("id")));
                }
            }
        }
        return StubServer.reply(1, "出借成功");
    }

    /** 借款详情(322)：借款人资料和审核资料。 */
    static JSONObject loanDetail(Map<String, String> p) {
        JSONObject b = signedBid(p);
        JSONObject borrower = b == null ? null : State.find("borrowers", "bid_id", b.get("id"));
        if (borrower == null) {
            return StubServer.reply(-1, "标的不存在");
        }
        return StubServer.reply(1, "").fluentPut("bidInfo", ((JSONObject) borrower.clone())
                .fluentPut("start_time", State.time(borrower.getLongValue("start_time"))))
                .fluentPut("bidItemSupervisor", borrower.get("supervisor"));
    }

    /** 标的还款计划(323)：满标后为其各笔出借的回款按期合计，招标中为按全额、自截止日起的预计。 */
    static JSONObject repaymentPlan(Map<String, String> p) {
        JSONObject b = signedBid(p);
        if (b == null) {
            return StubServer.reply(-1, "标的不存在");
        }
        List<JSONObject> bills = new ArrayList<>();
        if (b.getIntValue("status") == 1) {
            bills = bills(b, b.getDoubleValue("amount"), 0, b.getLongValue("invest_expire_time"));
        } else {
            for (JSONObject i : State.where("invests", "bid_id", b.get("id"))) {
                bills.addAll(State.where("bills", "invest_id", i.get("id")));
            }
        }
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject bill : bills) {
            int period = bill.getIntValue("period");
            while (records.size() < period) {
                records.add(new JSONObject().fluentPut("period", records.size() + 1).fluentPut("repaymentCorpus", 0.0)
                        .fluentPut("repaymentInterest", 0.0).fluentPut("statusStr", "已还款"));
            }
            JSONObject r = records.get(period - 1);
            r.put("repaymentTime", bill.getLongValue("receiveTime"));
            r.put("repaymentCorpus", cents(r.getDoubleValue("repaymentCorpus") + bill.getDoubleValue("receiveCorpus")));
            r.put("repaymentInterest", cents(r.getDoubleValue("repaymentInterest") + bill.getDoubleValue("receiveInterest")));
            if (bill.getLongValue("realReceiveTime") == 0) {
                r.put("statusStr", "待还款");
            }
        }
        return StubServer.reply(1, "").fluentPut("records", records);
    }

    /** 标的出借记录(324)，新的在前，分页。 */
    static JSONObject bidRecords(Map<String, String> p) {
        JSONObject b = signedBid(p);
        return b == null ? StubServer.reply(-1, "标的不存在")
                : StubServer.reply(1, "").fluentPut("records", records(raised(b.get("id")), p));
    }

    /** 新手标(428)：招标中的在前；招标中为 FUNDRAISING。 */
    static JSONObject newbieBids(Map<String, String> p) {
        List<JSONObject> newbieBids = new ArrayList<>();
        for (JSONObject b : bids()) {
            if ("新虹投".equals(b.getString("bidType"))) {
                double invested = invested(b);
                newbieBids.add(new JSONObject().fluentPut("id", b.get("id")).fluentPut("title", b.getString("title"))
                        .fluentPut("apr", b.getDoubleValue("apr")).fluentPut("is_invest_reward", b.getBooleanValue("is_invest_reward"))
                        .fluentPut("reward_rate", b.getDoubleValue("reward_rate")).fluentPut("period", b.getIntValue("period"))
                        .fluentPut("period_unit", b.getString("periodUnit")).fluentPut("perUnit", b.getString("periodUnit"))
                        .fluentPut("amount", b.getDoubleValue("amount")).fluentPut("has_invested_amount", invested)
                        .fluentPut("loan_schedule", Math.floor(invested * 1000 / b.getDoubleValue("amount")) / 10)
                        .fluentPut("min_invest_amount", b.getIntValue("minInvestAmount"))
                        .fluentPut("pre_release_time", State.time(b.getLongValue("preRelease")))
                        .fluentPut("status", b.getIntValue("status") == 1 ? "FUNDRAISING" : "FULL")
                        .fluentPut("appSign", EncryptUtil.addSign(b.getLongValue("id"), "b")));
            }
        }
        return StubServer.reply(1, "").fluentPut("newbieBids", newbieBids)
                .fluentPut("nowTime", State.time(System.currentTimeMillis()));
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
            message.add(new JSONObject()
                    .fluentPut("name", maskedName(t.get("user_id")))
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
