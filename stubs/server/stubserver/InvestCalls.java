package stubserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

import com.alibaba.fastjson.JSONObject;
import com.dalbelix.sp2p.utils.EncryptUtil;

/**
 * My investments and their bills, my loans and their repayment, and buying, publishing and listing debt transfers.
 * A loan is a bid whose user_id is the borrower; its repayment bill of a period is the sum of its investments' bills
 * of that period. A bought transfer is a new investment of the buyer (debt_id set) holding the seller's unpaid bills;
 * the seller's investment is marked transferred.
 */
class InvestCalls {

    static final String[] INVEST_STATUS = {"", "投标中", "", "", "回款中", "已回款", "已转让"};
    static final String[] LOAN_STATUS = {"", "招标中", "", "", "还款中", "已还清"};
    static final String[] DEBT_STATUS = {"", "转让中", "已成交", "已失效"};

    static void register(Map<String, StubServer.Call> calls) {
        calls.put("231", InvestCalls::myInvests);
        calls.put("232", InvestCalls::investBills);
        calls.put("236", InvestCalls::contract);
        calls.put("237", InvestCalls::investBillDetail);
        calls.put("242", InvestCalls::paymentPlan);
        calls.put("233", InvestCalls::myLoans);
        calls.put("234", p -> {
            JSONObject bid = State.find("bids", "id", p.get("bidId"));
            return StubServer.reply(1, "").fluentPut("records", bid == null ? new ArrayList<>() : loanBills(bid));
        });
        calls.put("238", InvestCalls::loanBillDetail);
        calls.put("235", InvestCalls::repayPage);
        calls.put("332", InvestCalls::debtDetail);
        calls.put("333", InvestCalls::debtPlan);
        calls.put("334", InvestCalls::buyPage);
        calls.put("2312", InvestCalls::agreement);
        calls.put("2313", InvestCalls::transferable);
        calls.put("2314", InvestCalls::publish);
        calls.put("239", InvestCalls::myDebts);
        StubServer.ACTIONS.put("repay", InvestCalls::repay);
        StubServer.ACTIONS.put("buyDebt", InvestCalls::buy);
    }

    static JSONObject bidOf(JSONObject invest) {
        return State.find("bids", "id", invest.get("bid_id"));
    }

    static String name(JSONObject user) {
        return user == null ? "—" : user.getString("realityName").isEmpty() ? user.getString("name") : user.getString("realityName");
    }

    static String money(double v) {
        return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    /** 记一笔资金往来：改余额，记入交易记录（金额记正数）。 */
    static void deal(JSONObject user, String type, String summary, double amount) {
        user.put("balance", user.getDoubleValue("balance") + amount);
        State.transaction(user, type, summary, Math.abs(amount));
    }

    static List<JSONObject> unpaid(JSONObject invest) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : State.where("bills", "invest_id", invest.get("id"))) {
            if (b.getLongValue("realReceiveTime") == 0) {
                out.add(b);
            }
        }
        return out;
    }

    /** 投资状态：1 投标中，4 回款中，5 已回款，6 已转让。 */
    static int status(JSONObject invest) {
        if (invest.getBooleanValue("transferred")) {
            return 6;
        }
        return bidOf(invest).getIntValue("status") == 1 ? 1 : unpaid(invest).isEmpty() ? 5 : 4;
    }

    /** 转让中：状态 1 且未到截止时间。 */
    static boolean onSale(JSONObject debt) {
        return debt.getIntValue("status") == 1 && debt.getLongValue("end_time") > System.currentTimeMillis();
    }

    /** 该投资正在转让的债权，或 null。 */
    static JSONObject debtOnSale(JSONObject invest) {
        for (JSONObject d : State.where("debts", "invest_id", invest.get("id"))) {
            if (onSale(d)) {
                return d;
            }
        }
        return null;
    }

    /** 我的投资（分页，新的在前）。 */
    static JSONObject myInvests(Map<String, String> p) {
        JSONObject user = State.user(p);
        if (user == null) {
            return StubServer.reply(-1, "请先登录");
        }
        List<JSONObject> mine = State.where("invests", "user_id", user.get("id"));
        mine.sort(Comparator.comparingLong((JSONObject i) -> -i.getLongValue("time")));
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject i : State.page(mine, p)) {
            JSONObject b = bidOf(i);
            int status = status(i);
            int bills = State.where("bills", "invest_id", i.get("id")).size();
            records.add(new JSONObject().fluentPut("bidNo", b.getString("bidNo")).fluentPut("title", b.getString("title"))
                    .fluentPut("amount", i.getDoubleValue("amount")).fluentPut("apr", b.getDoubleValue("apr"))
                    .fluentPut("period", b.getIntValue("period")).fluentPut("periodUnit", b.getString("periodUnit"))
                    .fluentPut("repaymentType", b.getString("repaymentType")).fluentPut("time", i.getLongValue("time"))
                    .fluentPut("status", status).fluentPut("statusStr", INVEST_STATUS[status])
                    .fluentPut("alreadRepay", bills - unpaid(i).size()).fluentPut("totalPay", bills)
                    .fluentPut("bidId", b.getString("id")).fluentPut("investId", i.getString("id"))
                    .fluentPut("canBeTransed", status == 4 && debtOnSale(i) == null));
        }
        return StubServer.reply(1, "").fluentPut("records", records);
    }

    /** 回款账单，字段合 InvestBillInfo 和 InvestDetailsInfo；totalPeriod 为该标的期数。 */
    static JSONObject bill(JSONObject b) {
        JSONObject bid = bidOf(State.find("invests", "id", b.get("invest_id")));
        return ((JSONObject) b.clone()).fluentPut("billInvestId", b.getString("id"))
                .fluentPut("billInvestNo", String.format("HK%05d", b.getLongValue("id")))
                .fluentPut("bidId", bid.getString("id")).fluentPut("totalPeriod", loanBills(bid).size())
                .fluentPut("statusStr", b.getLongValue("realReceiveTime") == 0 ? "待回款" : "已回款");
    }

    /** 我的一笔投资的回款账单。 */
    static JSONObject investBills(Map<String, String> p) {
        JSONObject user = State.user(p);
        JSONObject invest = State.find("invests", "id", EncryptUtil.decodeSign(p.get("investId"), "invest"));
        if (user == null || invest == null || !invest.getString("user_id").equals(user.getString("id"))) {
            return StubServer.reply(-1, "投资不存在");
        }
        List<JSONObject> bills = new ArrayList<>();
        for (JSONObject b : State.where("bills", "invest_id", invest.get("id"))) {
            bills.add(bill(b));
        }
        return StubServer.reply(1, "").fluentPut("billList", bills);
    }

    static JSONObject investBillDetail(Map<String, String> p) {
        JSONObject b = State.find("bills", "id", p.get("billInvestId"));
        if (b == null) {
            return StubServer.reply(-1, "账单不存在");
        }
        JSONObject bill = bill(b);
        return StubServer.reply(1, "").fluentPut("billInvestInfo", bill).fluentPut("totalPeriod", bill.get("totalPeriod"));
    }

    /** 回款计划：我各笔投资的回款账单（分页，按回款时间）。 */
    static JSONObject paymentPlan(Map<String, String> p) {
        JSONObject user = State.user(p);
        if (user == null) {
            return StubServer.reply(-1, "请先登录");
        }
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject i : State.where("invests", "user_id", user.get("id"))) {
            all.addAll(State.where("bills", "invest_id", i.get("id")));
        }
        all.sort(Comparator.comparingLong((JSONObject b) -> b.getLongValue("receiveTime")));
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject b : State.page(all, p)) {
            records.add(bill(b));
        }
        return StubServer.reply(1, "").fluentPut("records", records);
    }

    /** 借款合同：标的条款、借款人和各出借人。 */
    static JSONObject contract(Map<String, String> p) throws IOException {
        JSONObject b = State.find("bids", "id", p.get("bidId"));
        if (State.user(p) == null || b == null) {
            return StubServer.reply(-1, "合同不存在");
        }
        StringBuilder lenders = new StringBuilder();
        for (JSONObject i : State.where("invests", "bid_id", b.get("id"))) {
            lenders.append(lenders.length() == 0 ? "" : "；").append(name(State.find("users", "id", i.get("user_id"))))
                    .append(' ').append(money(i.getDoubleValue("amount"))).append(" 元");
        }
        String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>借款合同</h3><p>标的：" + b.getString("bidNo")
                + " " + b.getString("title") + "</p><p>借款人：" + name(State.find("users", "id", b.get("user_id")))
                + "</p><p>出借人：" + lenders + "</p><p>借款金额 " + money(b.getDoubleValue("amount")) + " 元，年利率 "
                + money(b.getDoubleValue("apr")) + "%，期限 " + b.getString("period") + b.getString("periodUnit") + "，"
                + b.getString("repaymentType") + "。</p></body></html>";
        return StubServer.reply(1, "").fluentPut("htmlTitle", "借款合同").fluentPut("html", html).fluentPut("viewUrl", "");
    }

    /** 借款的还款账单：该标各笔投资同一期回款账单之和；billIdSign 为其中一笔回款账单 id 的签名。 */
    static List<JSONObject> loanBills(JSONObject bid) {
        TreeMap<Integer, JSONObject> byPeriod = new TreeMap<>();
        for (JSONObject i : State.where("invests", "bid_id", bid.get("id"))) {
            for (JSONObject b : State.where("bills", "invest_id", i.get("id"))) {
                JSONObject l = byPeriod.computeIfAbsent(b.getIntValue("period"), k -> new JSONObject()
                        .fluentPut("billIdSign", EncryptUtil.addSign(b.getLongValue("id"), "bill"))
                        .fluentPut("billNo", bid.getString("bidNo") + "-" + k).fluentPut("bidId", bid.getString("id"))
                        .fluentPut("period", k).fluentPut("repaymentTime", b.getLongValue("receiveTime"))
                        .fluentPut("realRepaymentTime", b.getLongValue("realReceiveTime"))
                        .fluentPut("status", b.getLongValue("realReceiveTime") == 0 ? 0 : 2));
                l.put("repaymentCorpus", l.getDoubleValue("repaymentCorpus") + b.getDoubleValue("receiveCorpus"));
                l.put("repaymentInterest", l.getDoubleValue("repaymentInterest") + b.getDoubleValue("receiveInterest"));
                l.put("repaymentAmount", l.getDoubleValue("repaymentCorpus") + l.getDoubleValue("repaymentInterest"));
            }
        }
        return new ArrayList<>(byPeriod.values());
    }

    /** 我的借款（分页）。 */
    static JSONObject myLoans(Map<String, String> p) {
        JSONObject user = State.user(p);
        if (user == null) {
            return StubServer.reply(-1, "请先登录");
        }
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject b : State.page(State.where("bids", "user_id", user.get("id")), p)) {
            List<JSONObject> bills = loanBills(b);
            int paid = 0;
            for (JSONObject l : bills) {
                paid += l.getIntValue("status") == 2 ? 1 : 0;
            }
            int status = b.getIntValue("status") == 1 ? 1 : paid < bills.size() ? 4 : 5;
            records.add(new JSONObject().fluentPut("bidNo", b.getString("bidNo")).fluentPut("title", b.getString("title"))
                    .fluentPut("amount", b.getDoubleValue("amount")).fluentPut("apr", b.getDoubleValue("apr"))
                    .fluentPut("period", b.getIntValue("period")).fluentPut("periodUnit", b.getString("periodUnit"))
                    .fluentPut("repaymentType", b.getString("repaymentType"))
                    .fluentPut("releaseTime", b.getLongValue("invest_expire_time"))
                    .fluentPut("status", status).fluentPut("statusStr", LOAN_STATUS[status])
                    .fluentPut("has_repayment_bill", paid).fluentPut("total_repayment_bill", bills.size())
                    .fluentPut("bidId", b.getString("id")));
        }
        return StubServer.reply(1, "").fluentPut("records", records);
    }

    /** 请求的 billIdSign 所指的、属于请求用户的借款账单，或 null。 */
    static JSONObject loanBill(Map<String, String> p) {
        JSONObject user = State.user(p);
        JSONObject b = State.find("bills", "id", EncryptUtil.decodeSign(p.get("billIdSign"), "bill"));
        JSONObject bid = b == null ? null : bidOf(State.find("invests", "id", b.get("invest_id")));
        if (user == null || bid == null || !user.getString("id").equals(bid.getString("user_id"))) {
            return null;
        }
        return loanBills(bid).get(b.getIntValue("period") - 1);
    }

    static JSONObject loanBillDetail(Map<String, String> p) {
        JSONObject bill = loanBill(p);
        if (bill == null) {
            return StubServer.reply(-1, "账单不存在");
        }
        JSONObject bid = State.find("bids", "id", bill.get("bidId"));
        return StubServer.reply(1, "").fluentPut("billInfo", bill).fluentPut("totalPeriod", loanBills(bid).size());
    }

    static String repayRefusal(JSONObject user, JSONObject bill) {
        if (bill == null) {
            return "账单不存在";
        }
        if (bill.getIntValue("status") != 0) {
            return "该期已还款";
        }
        return user.getDoubleValue("balance") < bill.getDoubleValue("repaymentAmount") ? "可用余额不足" : null;
    }

    /** 托管银行的付款页；有拒绝的理由时不给页面。 */
    static JSONObject payPage(String refusal, String title, Supplier<String> text, String action, String... params)
            throws IOException {
        return refusal != null ? StubServer.reply(-1, refusal)
                : StubServer.reply(1, "").fluentPut("html", StubServer.page(title, text.get(), action, params));
    }

    /** 还款：托管银行的扣款页。 */
    static JSONObject repayPage(Map<String, String> p) throws IOException {
        JSONObject bill = loanBill(p);
        return payPage(repayRefusal(State.user(p), bill), "还款", () -> "第" + bill.getString("period") + "期应还本息 "
                + money(bill.getDoubleValue("repaymentAmount")) + " 元，从您的存管账户扣款。", "repay",
                "userId", p.get("userId"), "billIdSign", p.get("billIdSign"));
    }

    /** 托管银行扣款：借款人付出该期本息，各出借人收到各自的回款。 */
    static JSONObject repay(Map<String, String> p) {
        JSONObject user = State.user(p);
        JSONObject bill = loanBill(p);
        String refusal = repayRefusal(user, bill);
        if (refusal != null) {
            return StubServer.reply(-1, refusal);
        }
        JSONObject bid = State.find("bids", "id", bill.get("bidId"));
        String what = bid.getString("title") + " 第" + bill.getString("period") + "期";
        for (JSONObject i : State.where("invests", "bid_id", bid.get("id"))) {
            for (JSONObject b : State.where("bills", "invest_id", i.get("id"))) {
                if (b.getIntValue("period") == bill.getIntValue("period")) {
                    b.put("realReceiveTime", System.currentTimeMillis());
                    deal(State.find("users", "id", i.get("user_id")), "receive", "回款 " + what,
                            b.getDoubleValue("receiveCorpus") + b.getDoubleValue("receiveInterest"));
                }
            }
        }
        deal(user, "repay", "还款 " + what, -bill.getDoubleValue("repaymentAmount"));
        return StubServer.reply(1, "还款成功");
    }

    static JSONObject debt(Map<String, String> p) {
        return State.find("debts", "id", EncryptUtil.decodeSign(p.get("debtId"), "debt"));
    }

    /** 债权转让详情：转让人和原标的。 */
    static JSONObject debtDetail(Map<String, String> p) {
        JSONObject d = debt(p);
        if (d == null) {
            return StubServer.reply(-1, "债权不存在");
        }
        JSONObject out = StubServer.reply(1, "");
        out.putAll(BidCalls.debt(d));
        return out.fluentPut("userName", State.find("users", "id", d.get("user_id")).getString("name"))
                .fluentPut("bid_id", EncryptUtil.addSign(d.getLongValue("bid_id"), "b"));
    }

    /** 转让的那笔投资的回款计划。 */
    static JSONObject debtPlan(Map<String, String> p) {
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject b : State.where("bills", "invest_id", EncryptUtil.decodeSign(p.get("investId"), "invest"))) {
            records.add(new JSONObject().fluentPut("period", b.getIntValue("period"))
                    .fluentPut("repaymentTime", b.getLongValue("receiveTime"))
                    .fluentPut("repaymentCorpus", b.getDoubleValue("receiveCorpus"))
                    .fluentPut("repaymentInterest", b.getDoubleValue("receiveInterest"))
                    .fluentPut("statusStr", b.getLongValue("realReceiveTime") == 0 ? "待还款" : "已还款"));
        }
        return StubServer.reply(1, "").fluentPut("records", records);
    }

    static String buyRefusal(JSONObject user, JSONObject d) {
        if (user == null) {
            return "请先登录";
        }
        if (d == null || !onSale(d)) {
            return "该债权已结束转让";
        }
        if (d.getString("user_id").equals(user.getString("id"))) {
            return "不能购买自己转让的债权";
        }
        return user.getDoubleValue("balance") < d.getDoubleValue("transfer_price") ? "可用余额不足" : null;
    }

    /** 购买债权：托管银行的付款页。 */
    static JSONObject buyPage(Map<String, String> p) throws IOException {
        JSONObject d = debt(p);
        return payPage(buyRefusal(State.user(p), d), "购买债权", () -> "购买债权 " + d.getString("debt_transfer_no")
                + "，支付 " + d.getString("transfer_price") + " 元。", "buyDebt",
                "userId", p.get("userId"), "debtId", p.get("debtId"));
    }

    /** 托管银行付款：买方付价款给卖方，未回的账单归买方的新投资，转让成交。 */
    static JSONObject buy(Map<String, String> p) {
        JSONObject user = State.user(p);
        JSONObject d = debt(p);
        String refusal = buyRefusal(user, d);
        if (refusal != null) {
            return StubServer.reply(-1, refusal);
        }
        long now = System.currentTimeMillis();
        JSONObject sold = State.find("invests", "id", d.get("invest_id"));
        JSONObject bought = new JSONObject().fluentPut("id", State.nextId("invests")).fluentPut("user_id", user.get("id"))
                .fluentPut("bid_id", sold.get("bid_id")).fluentPut("amount", d.getDoubleValue("debt_amount"))
                .fluentPut("time", now).fluentPut("debt_id", d.get("id"));
        for (JSONObject b : unpaid(sold)) {
            b.put("invest_id", bought.get("id"));
        }
        State.list("invests").add(bought);
        sold.put("transferred", true);
        d.fluentPut("status", 2).fluentPut("buyer_id", user.get("id")).put("transaction_time", now);
        double price = d.getDoubleValue("transfer_price");
        deal(user, "buyDebt", "购买债权 " + d.getString("debt_transfer_no"), -price);
        deal(State.find("users", "id", d.get("user_id")), "sellDebt", "转让债权 " + d.getString("debt_transfer_no"), price);
        return StubServer.reply(1, "购买成功");
    }

    /** 债权转让协议。 */
    static JSONObject agreement(Map<String, String> p) {
        JSONObject d = debt(p);
        if (d == null) {
            return StubServer.reply(-1, "协议不存在");
        }
        JSONObject b = State.find("bids", "id", d.get("bid_id"));
        long time = d.getLongValue("transaction_time");
        String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>债权转让协议</h3><p>编号："
                + d.getString("debt_transfer_no") + "</p><p>转让人：" + name(State.find("users", "id", d.get("user_id")))
                + "</p><p>受让人：" + name(State.find("users", "id", d.get("buyer_id"))) + "</p><p>原标的："
                + b.getString("bidNo") + " " + b.getString("title") + "，年利率 " + money(b.getDoubleValue("apr"))
                + "%</p><p>转让债权本金 " + money(d.getDoubleValue("debt_amount")) + " 元，剩余 " + d.getString("period")
                + " 期，转让价格 " + d.getString("transfer_price") + " 元。</p><p>成交时间："
                + (time == 0 ? "—" : String.format("%tF %<tR", time)) + "</p></body></html>";
        return StubServer.reply(1, "").fluentPut("htmlTitle", "债权转让协议").fluentPut("html", html);
    }

    /** 可转让的债权：未回的本金、利息和期数。 */
    static JSONObject transferable(Map<String, String> p) {
        JSONObject invest = State.find("invests", "id", EncryptUtil.decodeSign(p.get("investId"), "invest"));
        if (invest == null) {
            return StubServer.reply(-1, "投资不存在");
        }
        List<JSONObject> left = unpaid(invest);
        String corpus = money(State.sum(left, "receiveCorpus"));
        return StubServer.reply(1, "").fluentPut("investId", p.get("investId")).fluentPut("debtAmount", corpus)
                .fluentPut("debtPrincipal", corpus).fluentPut("debtInterest", money(State.sum(left, "receiveInterest")))
                .fluentPut("period", left.size());
    }

    /** 发布转让：我回款中、没在转让的投资；period 为有效天数。 */
    static JSONObject publish(Map<String, String> p) {
        JSONObject user = State.user(p);
        JSONObject invest = State.find("invests", "id", EncryptUtil.decodeSign(p.get("investId"), "invest"));
        if (user == null || invest == null || !invest.getString("user_id").equals(user.getString("id"))) {
            return StubServer.reply(-1, "投资不存在");
        }
        if (status(invest) != 4 || debtOnSale(invest) != null) {
            return StubServer.reply(-1, "该投资不能转让");
        }
        List<JSONObject> left = unpaid(invest);
        long id = State.nextId("debts");
        State.list("debts").add(new JSONObject().fluentPut("id", id).fluentPut("invest_id", invest.get("id"))
                .fluentPut("user_id", user.get("id")).fluentPut("bid_id", invest.get("bid_id"))
                .fluentPut("debt_transfer_no", String.format("ZR%03d", id)).fluentPut("title", p.get("title"))
                .fluentPut("debt_amount", State.sum(left, "receiveCorpus")).fluentPut("transfer_price", p.get("transferPrice"))
                .fluentPut("period", left.size()).fluentPut("status", 1)
                .fluentPut("end_time", System.currentTimeMillis() + Long.parseLong(p.get("period")) * 86400000L));
        return StubServer.reply(1, "发布成功");
    }

    /** 我的债权转让：debtOf 0 我转让的，1 我购买的（分页，截止时间新的在前）。 */
    static JSONObject myDebts(Map<String, String> p) {
        JSONObject user = State.user(p);
        if (user == null) {
            return StubServer.reply(-1, "请先登录");
        }
        List<JSONObject> mine = State.where("debts", "1".equals(p.get("debtOf")) ? "buyer_id" : "user_id", user.get("id"));
        mine.sort(Comparator.comparingLong((JSONObject d) -> -d.getLongValue("end_time")));
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject d : State.page(mine, p)) {
            String title = d.getString("title");
            records.add(new JSONObject()
                    .fluentPut("title", title != null ? title : State.find("bids", "id", d.get("bid_id")).getString("title"))
                    .fluentPut("transfer_period", d.getIntValue("period")).fluentPut("debt_amount", money(d.getDoubleValue("debt_amount")))
                    .fluentPut("transfer_price", d.getString("transfer_price"))
                    .fluentPut("transaction_time", d.getLongValue("transaction_time"))
                    .fluentPut("status", d.getIntValue("status")).fluentPut("statusStr", DEBT_STATUS[d.getIntValue("status")])
                    .fluentPut("debtSign", d.getString("id")));
        }
        return StubServer.reply(1, "").fluentPut("records", records);
    }
}
