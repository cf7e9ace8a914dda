package stubserver;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSONObject;

/**
 * Money calls of the stand-in server: bank cards, recharge, withdrawal, their records and
 * the transactions. A recharge or withdrawal is an order that waits until the escrow page is submitted; the
 * gateway's action then moves the balance, completes the order and writes the transaction.
 * The fee and minimum rules are the seed's "money" settings.
 */
class MoneyCalls {

    /** 流水类型的显示名 */
    private static final Map<String, String> DEAL_TYPES = new HashMap<>();
    static {
        DEAL_TYPES.put("recharge", "充值");
        DEAL_TYPES.put("withdraw", "提现");
        DEAL_TYPES.put("invest", "出借");
        DEAL_TYPES.put("receive", "回款");
    }

    static void register(Map<String, StubServer.Call> calls) {
        calls.put("211", MoneyCalls::recharge);
        calls.put("212", p -> orders(p, "recharges", "未支付"));
        calls.put("213", MoneyCalls::withdrawInfo);
        calls.put("214", MoneyCalls::withdraw);
        calls.put("215", p -> orders(p, "withdraws", "处理中"));
        calls.put("216", p -> StubServer.reply(1, "").fluentPut("rechargeLowest", money().getIntValue("rechargeLowest")));
        calls.put("221", MoneyCalls::cards);
        calls.put("222", MoneyCalls::bindCardPage);
        calls.put("223", MoneyCalls::setDefaultCard);
        calls.put("241", MoneyCalls::transactions);
        calls.put("704", MoneyCalls::bindCard);
        calls.put("705", p -> StubServer.reply(1, "").fluentPut("obj", fee(amount(p), p.get("cashType"))));
        StubServer.ACTIONS.put("recharge", MoneyCalls::doRecharge);
        StubServer.ACTIONS.put("withdraw", MoneyCalls::doWithdraw);
        StubServer.ACTIONS.put("bindCard", MoneyCalls::doBindCard);
    }

    static JSONObject money() {
        return State.data.getJSONObject("money");
    }

    /** 金额参数；不是正数时为 0 */
    static double amount(Map<String, String> p) {
        try {
            return Math.max(0, Math.round(Double.parseDouble(p.get("amount")) * 100) / 100.0);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** 提现手续费：普通提现每笔 withdrawFeePoint；即时提现另加金额的 withdrawFeeRate%，不低于 withdrawFeeMin。 */
    static double fee(double amount, String cashType) {
        double fee = money().getDoubleValue("withdrawFeePoint");
        if ("IMMEDIATE".equals(cashType)) {
            fee += Math.max(money().getDoubleValue("withdrawFeeMin"), amount * money().getDoubleValue("withdrawFeeRate") / 100);
        }
        return Math.round(fee * 100) / 100.0;
    }

    static boolean hasAccount(JSONObject user) {
        return user.getString("paymentAccount") != null && !user.getString("paymentAccount").isEmpty();
    }

    /** 用户的银行卡；默认卡 status 1（"默认"），其余 2（"正常"）。 */
    static List<JSONObject> userCards(JSONObject user) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : State.where("bankCards", "user_id", user.get("id"))) {
            out.add(((JSONObject) c.clone()).fluentPut("statusStr", c.getIntValue("status") == 1 ? "默认" : "正常"));
        }
        return out;
    }

    /** 银行卡列表；没有卡时不带 records。 */
    static JSONObject cards(Map<String, String> p) {
        JSONObject user = State.user(p);
        if (user == null) {
            return StubServer.reply(-1, "请先登录");
        }
        List<JSONObject> cards = userCards(user);
        return cards.isEmpty() ? StubServer.reply(-1, "未绑定银行卡") : StubServer.reply(1, "").fluentPut("records", cards);
    }

    /** 设为默认卡，其余的卡改为正常。 */
    static JSONObject setDefaultCard(Map<String, String> p) {
        JSONObject user = State.user(p);
        JSONObject card = State.find("bankCards", "id", p.get("bankCardId"));
        if (user == null || card == null || !card.getString("user_id").equals(user.getString("id"))) {
            return StubServer.reply(-1, "银行卡不存在");
        }
        for (JSONObject c : State.where("bankCards", "user_id", user.get("id"))) {
            c.put("status", c.getString("id").equals(card.getString("id")) ? 1 : 2);
        }
        return StubServer.reply(1, "设置成功");
    }

    /** 加一张卡并设为默认；同一张卡不重复绑定。 */
    static JSONObject addCard(JSONObject user, String bankName, String account, String mobile) {
        if (account == null || !account.matches("\\d{12,19}")) {
            return StubServer.reply(-1, "请输入正确的银行卡号");
        }
        List<JSONObject> cards = State.where("bankCards", "user_id", user.get("id"));
        for (JSONObject c : cards) {
            if (c.getString("account").equals(account)) {
                return StubServer.reply(-1, "该银行卡已绑定");
            }
            c.put("status", 2);
        }
        State.list("bankCards").add(new JSONObject().fluentPut("id", State.nextId("bankCards")).fluentPut("user_id", user.get("id"))
                .fluentPut("bankName", bankName).fluentPut("account", account).fluentPut("status", 1).fluentPut("mobile", mobile));
        return StubServer.reply(1, "绑卡成功");
    }

    /** 绑卡第二步：用户手机收到的第一步验证码(701 type 2)与新卡预留手机收到的(type 3)都对时，按 assets/bank.xml 的银行代码加卡。 */
    static JSONObject bindCard(Map<String, String> p) throws IOException {
        JSONObject user = State.user(p);
        if (user == null) {
            return StubServer.reply(-1, "请先登录");
        }
        if (!AccountCalls.checkSmsCode(p.get("mobile"), "3", p.get("smsCode"))
                || !AccountCalls.checkSmsCode(user.getString("mobile"), "2", p.get("orginSmsCode"))) {
            return StubServer.reply(-1, "验证码错误");
        }
        String xml = new String(Files.readAllBytes(new File("src/main/assets/bank.xml").toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<bankName>([^<]+)</bankName>\\s*<codeName>" + Pattern.quote(String.valueOf(p.get("bankId"))) + "<")
                .matcher(xml);
        if (!m.find()) {
            return StubServer.reply(-1, "请选择开户行");
        }
        return addCard(user, m.group(1), p.get("cardId"), p.get("mobile"));
    }

    /**
     * 存管银行的绑卡页。用户本该在银行页上填卡号；这里的替身银行给开了存管账户的用户发一张测试卡，
     * 卡号由用户 id 和已有卡数编出，预留手机为用户手机。
     */
    static JSONObject bindCardPage(Map<String, String> p) throws IOException {
        JSONObject user = State.user(p);
        if (user == null || !hasAccount(user)) {
            return StubServer.reply(-1, user == null ? "请先登录" : "请先开通存管账户");
        }
        String account = String.format("6217%015d", user.getLongValue("id") * 1000 + userCards(user).size() + 1);
        return StubServer.reply(1, "").fluentPut("html", StubServer.page("绑定银行卡",
                "存管银行将为账户 " + user.getString("paymentAccount") + " 绑定中国建设银行卡 " + account,
                "bindCard", "userId", p.get("userId"), "account", account));
    }

    static JSONObject doBindCard(Map<String, String> p) {
        JSONObject user = State.user(p);
        return user == null ? StubServer.reply(-1, "请先登录") : addCard(user, "中国建设银行", p.get("account"), user.getString("mobile"));
    }

    /** 新订单（充值或提现），等存管页提交后完成。 */
    static JSONObject order(String list, String prefix, JSONObject user, double amount) {
        long id = State.nextId(list);
        JSONObject order = new JSONObject().fluentPut("id", id).fluentPut("user_id", user.get("id"))
                .fluentPut("orderNo", String.format("%s%tY%<tm%<td%06d", prefix, System.currentTimeMillis(), id))
                .fluentPut("amount", amount).fluentPut("status", 0).fluentPut("time", System.currentTimeMillis());
        State.list(list).add(order);
        return order;
    }

    /**
     * 充值：快捷（tradeType 2，核对发到第一张卡预留手机的验证码，701 type 1）、网银（tradeType 0，带银行代码）或不指定方式；
     * 金额不低于 rechargeLowest。生成订单，返回存管银行的支付页。
     */
    static JSONObject recharge(Map<String, String> p) throws IOException {
        JSONObject user = State.user(p);
        if (user == null || !hasAccount(user)) {
            return StubServer.reply(-1, user == null ? "请先登录" : "请先开通存管账户");
        }
        double amount = amount(p);
        if (amount < money().getIntValue("rechargeLowest")) {
            return StubServer.reply(-1, "充值金额不能低于" + money().getIntValue("rechargeLowest") + "元");
        }
        String way = "网银支付";
        if ("2".equals(p.get("tradeType"))) {
            List<JSONObject> cards = userCards(user);
            if (cards.isEmpty() || !AccountCalls.checkSmsCode(cards.get(0).getString("mobile"), "1", p.get("smsCode"))) {
                return StubServer.reply(-1, "验证码错误");
            }
            way = "快捷支付，" + cards.get(0).getString("bankName");
        } else if ("0".equals(p.get("tradeType")) && (p.get("bankId") == null || p.get("bankId").isEmpty())) {
            return StubServer.reply(-1, "请选择银行");
        }
        JSONObject order = order("recharges", "R", user, amount);
        return StubServer.reply(1, "").fluentPut("html", StubServer.page("充值",
                String.format("充值 %.2f 元（%s），订单号 %s", amount, way, order.getString("orderNo")),
                "recharge", "orderNo", order.getString("orderNo")));
    }

    /** 存管页提交的订单（orderNo），未完成的；没有或已完成时为 null。 */
    static JSONObject pending(String list, Map<String, String> p) {
        JSONObject order = State.find(list, "orderNo", p.get("orderNo"));
        return order == null || order.getIntValue("status") != 0 ? null : order;
    }

    static JSONObject doRecharge(Map<String, String> p) {
        JSONObject order = pending("recharges", p);
        if (order == null) {
            return StubServer.reply(-1, "订单不存在或已处理");
        }
        JSONObject user = State.find("users", "id", order.get("user_id"));
        user.put("balance", user.getBigDecimal("balance").add(order.getBigDecimal("amount")).doubleValue());
        order.put("status", 1);
        State.transaction(user, "recharge", "充值", order.getDoubleValue("amount")).put("orderNo", order.getString("orderNo"));
        return StubServer.reply(1, "充值成功");
    }

    /** 提现信息：手续费规则和银行卡。 */
    static JSONObject withdrawInfo(Map<String, String> p) {
        JSONObject user = State.user(p);
        JSONObject out = StubServer.reply(user == null ? -1 : 1, user == null ? "请先登录" : "")
                .fluentPut("withdrawFeePoint", money().getDoubleValue("withdrawFeePoint"))
                .fluentPut("withdrawFeeRate", money().getDoubleValue("withdrawFeeRate"))
                .fluentPut("withdrawFeeMin", money().getDoubleValue("withdrawFeeMin"));
        return user == null ? out : out.fluentPut("records", userCards(user));
    }

    /** 提现到自己的一张卡：选了提现方式，金额加手续费不超过可用余额。生成订单，返回存管银行的提现页。 */
    static JSONObject withdraw(Map<String, String> p) throws IOException {
        JSONObject user = State.user(p);
        if (user == null) {
            return StubServer.reply(-1, "请先登录");
        }
        String cashType = p.get("cashType");
        if (!"GENERAL".equals(cashType) && !"IMMEDIATE".equals(cashType)) {
            return StubServer.reply(-1, "请选择提现方式");
        }
        double amount = amount(p);
        JSONObject card = null;
        for (JSONObject c : State.where("bankCards", "user_id", user.get("id"))) {
            card = c.getString("account").equals(p.get("bankAccount")) ? c : card;
        }
        if (card == null) {
            return StubServer.reply(-1, "请选择提现银行卡");
        }
        double fee = fee(amount, cashType);
        if (amount <= 0 || amount + fee > user.getDoubleValue("balance")) {
            return StubServer.reply(-1, amount <= 0 ? "请输入提现金额" : "可用余额不足");
        }
        JSONObject order = order("withdraws", "W", user, amount).fluentPut("fee", fee).fluentPut("bankAccount", card.getString("account"));
        return StubServer.reply(1, "").fluentPut("html", StubServer.page("提现",
                String.format("提现 %.2f 元到%s尾号 %s 的卡，手续费 %.2f 元，订单号 %s", amount, card.getString("bankName"),
                        card.getString("account").substring(card.getString("account").length() - 4), fee, order.getString("orderNo")),
                "withdraw", "orderNo", order.getString("orderNo")));
    }

    static JSONObject doWithdraw(Map<String, String> p) {
        JSONObject order = pending("withdraws", p);
        if (order == null) {
            return StubServer.reply(-1, "订单不存在或已处理");
        }
        JSONObject user = State.find("users", "id", order.get("user_id"));
        BigDecimal total = order.getBigDecimal("amount").add(order.getBigDecimal("fee"));
        if (total.compareTo(user.getBigDecimal("balance")) > 0) {
            return StubServer.reply(-1, "可用余额不足");
        }
        user.put("balance", user.getBigDecimal("balance").subtract(total).doubleValue());
        order.put("status", 1);
        State.transaction(user, "withdraw", String.format("提现（手续费 %.2f 元）", order.getDoubleValue("fee")), total.doubleValue())
                .put("orderNo", order.getString("orderNo"));
        return StubServer.reply(1, "提现成功");
    }

    /** 某个列表中用户的记录，新的在前，分页。 */
    static List<JSONObject> newestFirst(String list, JSONObject user, Map<String, String> p) {
        List<JSONObject> all = State.where(list, "user_id", user.get("id"));
        all.sort(Comparator.comparingLong((JSONObject o) -> -o.getLongValue("time")).thenComparingLong(o -> -o.getLongValue("id")));
        return State.page(all, p);
    }

    /** 充值或提现记录：金额、时间、状态（完成为"成功"，未完成为 pending）。 */
    static JSONObject orders(Map<String, String> p, String list, String pending) {
        JSONObject user = State.user(p);
        if (user == null) {
            return StubServer.reply(-1, "请先登录");
        }
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject o : newestFirst(list, user, p)) {
            records.add(new JSONObject().fluentPut("amount", o.getDoubleValue("amount")).fluentPut("time", o.getLongValue("time"))
                    .fluentPut("statusStr", o.getIntValue("status") == 1 ? "成功" : pending));
        }
        return StubServer.reply(1, "").fluentPut("records", records);
    }

    /** 资金流水：摘要、类型、金额、时间、订单号、记账后的余额与冻结。 */
    static JSONObject transactions(Map<String, String> p) {
        JSONObject user = State.user(p);
        if (user == null) {
            return StubServer.reply(-1, "请先登录");
        }
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject t : newestFirst("transactions", user, p)) {
            String type = t.getString("type");
            records.add(new JSONObject().fluentPut("summary", t.getString("summary"))
                    .fluentPut("dealType", DEAL_TYPES.containsKey(type) ? DEAL_TYPES.get(type) : type)
                    .fluentPut("amount", t.getDoubleValue("amount")).fluentPut("time", t.getLongValue("time"))
                    .fluentPut("orderNo", t.containsKey("orderNo") ? t.getString("orderNo") : String.format("T%08d", t.getLongValue("id")))
                    .fluentPut("balance", t.getDoubleValue("balance")).fluentPut("freeze", t.getDoubleValue("freeze")));
        }
        return StubServer.reply(1, "").fluentPut("records", records);
    }
}
