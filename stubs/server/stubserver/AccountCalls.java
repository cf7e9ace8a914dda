package stubserver;

import java.util.List;
import java.util.Map;
import java.util.Random;

import com.alibaba.fastjson.JSONObject;
import com.dalbelix.sp2p.utils.EncryptUtil;

/** Account, login and identity calls of the stand-in server (server-contract.md §1, §12). */
class AccountCalls {

    private static final Random RANDOM = new Random();

    static void register(Map<String, StubServer.Call> calls) {
        // 登录与注册短信的 OPT 不在客户端源码里，这里定为 111、115（都未被其他请求占用）
        calls.put("111", AccountCalls::login);
        calls.put("115", AccountCalls::registerSmsCode);
        calls.put("261", AccountCalls::securityInfo);
        calls.put("426", AccountCalls::moreInfo);
    }

    /** 登录：name 为手机号或用户名，pwd 为 3DES 密文。 */
    static JSONObject login(Map<String, String> p) {
        JSONObject user = State.find("users", "mobile", p.get("name"));
        if (user == null) {
            user = State.find("users", "name", p.get("name"));
        }
        if (user == null || !user.getString("password").equals(p.get("pwd"))) {
            return StubServer.reply(-1, "账号或密码错误");
        }
        return StubServer.reply(1, "登录成功")
                .fluentPut("userId", EncryptUtil.addSign(user.getLongValue("id"), "user"))
                .fluentPut("name", user.getString("name"))
                .fluentPut("mobile", user.getString("mobile"));
    }

    /** 注册短信验证码：生成 6 位随机码，按手机号保存，供注册(113)核对。 */
    static JSONObject registerSmsCode(Map<String, String> p) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        State.smsCodes.put(p.get("mobile"), code);
        System.out.println("SMS code for " + p.get("mobile") + " (" + p.get("type") + "): " + code);
        return StubServer.reply(1, "验证码已发送");
    }

    /** 安全信息：实名、存管账户及是否激活、手机、邮箱、默认银行卡和卡数。 */
    static JSONObject securityInfo(Map<String, String> p) {
        JSONObject user = State.user(p);
        if (user == null) {
            return StubServer.reply(-1, "请先登录").fluentPut("realityName", "").fluentPut("paymentAccount", "");
        }
        List<JSONObject> cards = State.where("bankCards", "user_id", user.get("id"));
        JSONObject card = cards.isEmpty() ? new JSONObject() : cards.get(0);
        for (JSONObject c : cards) {
            card = c.getIntValue("status") == 1 ? c : card;
        }
        return StubServer.reply(1, "")
                .fluentPut("realityName", user.getString("realityName"))
                .fluentPut("paymentAccount", user.getString("paymentAccount"))
                .fluentPut("activited", user.getBooleanValue("activated"))
                .fluentPut("isActivited", user.getBooleanValue("activated"))
                .fluentPut("mobile", user.getString("mobile"))
                .fluentPut("email", user.getString("email"))
                .fluentPut("bankName", card.getString("bankName"))
                .fluentPut("cardNo", card.getString("account"))
                .fluentPut("card", String.valueOf(cards.size()));
    }

    /** 用户名、头像和客服电话。 */
    static JSONObject moreInfo(Map<String, String> p) {
        JSONObject user = State.user(p);
        JSONObject out = StubServer.reply(user == null ? -1 : 1, user == null ? "请先登录" : "")
                .fluentPut("tel", State.data.getJSONObject("platform").getString("tel"));
        return user == null ? out : out.fluentPut("name", user.getString("name")).fluentPut("photo", user.getString("photo"));
    }
}
