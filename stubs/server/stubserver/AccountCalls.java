package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.sun.net.httpserver.HttpExchange;

/**
 * Account, login, identity and profile calls of the stand-in server, the escrow
 * account's pages (open 114, activate 703) with their gateway actions, and the head photo upload
 * (POST /app/uploadHead, photos then served under /uploads/).
 */
class AccountCalls {

    private static final Random RANDOM = new Random();
    private static final String UPLOADS = "/uploads/";
    /** Uploaded head photos, by path. */
    private static final Map<String, byte[]> uploads = new HashMap<>();
    private static final String[] OPEN_ACCOUNT = {"hfName", "realName", "idNumber", "mobile", "cardId", "bankId", "provId", "areaId"};
    private static final String[] PROFILE_CODES = {"education", "marital", "workExperience", "annualIncome", "netAsset", "car",
            "house", "emergencyContactType"};

    static void register(Map<String, StubServer.Call> calls) {
        // 登录与注册短信的 OPT 不在客户端源码里，这里定为 111、115（都未被其他请求占用）；修改密码为 117（ModifyPwdActivity）
        calls.put("111", AccountCalls::login);
        calls.put("112", p -> StubServer.reply(1, "").fluentPut("htmlTitle", State.data.getJSONObject("agreement").getString("title"))
                .fluentPut("html", State.data.getJSONObject("agreement").getString("html")));
        calls.put("113", AccountCalls::signUp);
        calls.put("114", AccountCalls::openAccountPage);
        calls.put("115", p -> smsCode(p.get("mobile"), p.get("type")));
        calls.put("117", AccountCalls::modifyPassword);
        calls.put("253", AccountCalls::memberInfo);
        calls.put("254", AccountCalls::saveMemberInfo);
        calls.put("255", AccountCalls::setPhoto);
        calls.put("256", AccountCalls::provinces);
        calls.put("257", p -> StubServer.reply(1, "").fluentPut("city", regions(State.where("cities", "prov_num", number(p.get("code"))), "city")));
        calls.put("261", AccountCalls::securityInfo);
        calls.put("263", AccountCalls::bindEmail);
        calls.put("426", AccountCalls::moreInfo);
        // 短信验证码：0 开户，1 快捷充值，2、3 绑卡两步
        calls.put("701", p -> State.user(p) == null ? StubServer.reply(-1, "请先登录") : smsCode(p.get("mobile"), p.get("type")));
        calls.put("703", AccountCalls::activationPage);
        StubServer.ACTIONS.put("openAccount", AccountCalls::openAccount);
        StubServer.ACTIONS.put("activate", AccountCalls::activate);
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

    /**
     * 短信验证码：生成 6 位随机码，按手机号和用途保存，供注册(113)、开户(114)等核对；
     * 另记为发往该手机号的最近一条（State.smsCode）。
     */
    static JSONObject smsCode(String mobile, String type) {
        if (mobile == null || mobile.isEmpty()) {
            return StubServer.reply(-1, "请输入手机号");
        }
        // The code is never sent to the phone as a text message, unlike a real SMS service; it is
        // only printed to the server console below, so a tester reads it from the console output.
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        State.smsCodes.put(mobile + "/" + type, code);
        State.smsCodes.put(mobile, code);
        System.out.println("SMS code for " + mobile + " (" + type + "): " + code);
        return StubServer.reply(1, "验证码已发送");
    }

    /** 核对并用掉发往 mobile、用途为 type 的验证码。 */
    static boolean checkSmsCode(String mobile, String type, String code) {
        return code != null && code.equals(State.smsCodes.remove(mobile + "/" + type));
    }

    /** 注册：手机号未注册且验证码正确时建用户（密码存客户端发来的 3DES 密文），返回签名的 userId 和开户说明页。 */
    static JSONObject signUp(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (State.find("users", "mobile", mobile) != null) {
            return StubServer.reply(-1, "该手机号已注册");
        }
        if (!checkSmsCode(mobile, "register", p.get("verificationCode"))) {
            return StubServer.reply(-1, "验证码错误");
        }
        JSONObject user = new JSONObject().fluentPut("id", State.nextId("users")).fluentPut("mobile", mobile).fluentPut("name", mobile)
                .fluentPut("password", p.get("password")).fluentPut("invitationCode", p.get("invitationCode"))
                .fluentPut("photo", "/placeholder.png").fluentPut("realityName", "").fluentPut("idNumber", "")
                .fluentPut("paymentAccount", "").fluentPut("activated", false).fluentPut("email", "").fluentPut("esign", 0)
                .fluentPut("vipLevel", 0).fluentPut("balance", 0).fluentPut("freeze", 0).fluentPut("score", 0);
        State.list("users").add(user);
        return StubServer.reply(1, "注册成功")
                .fluentPut("userId", EncryptUtil.addSign(user.getLongValue("id"), "user"))
                .fluentPut("html", "<html><head><meta charset=\"utf-8\"></head><body><p>注册成功，请开通资金存管账户。</p></body></html>");
    }

    /** 开户页：信息齐全、存管用户名未被占用、开户验证码(701 type 0)正确时，返回存管银行的确认页。 */
    static JSONObject openAccountPage(Map<String, String> p) throws IOException {
        JSONObject user = State.user(p);
        if (user == null) {
            return StubServer.reply(-1, "请先登录");
        }
        if (!user.getString("paymentAccount").isEmpty()) {
            return StubServer.reply(-1, "已开通存管账户");
        }
        String[] params = new String[OPEN_ACCOUNT.length * 2 + 2];
        for (int i = 0; i < OPEN_ACCOUNT.length; i++) {
            String v = p.get(OPEN_ACCOUNT[i]);
            if (v == null || v.isEmpty()) {
                return StubServer.reply(-1, "请填写完整的开户信息");
            }
            params[i * 2] = OPEN_ACCOUNT[i];
            params[i * 2 + 1] = v;
        }
        params[params.length - 2] = "userId";
        params[params.length - 1] = p.get("userId");
        String bank = State.data.getJSONObject("banks").getString(p.get("bankId"));
        if (bank == null) {
            return StubServer.reply(-1, "不支持该银行");
        }
        if (State.find("users", "paymentAccount", p.get("hfName")) != null) {
            return StubServer.reply(-1, "存管用户名已被使用");
        }
        if (!checkSmsCode(p.get("mobile"), "0", p.get("smsCode"))) {
            return StubServer.reply(-1, "验证码错误");
        }
        return StubServer.reply(1, "").fluentPut("html", StubServer.page("开通资金存管账户", p.get("realName") + "，开通存管账户 "
                + p.get("hfName") + "，绑定" + bank + "卡 " + p.get("cardId") + "。", "openAccount", params));
    }

    /** 存管银行确认开户：记下实名与存管账户（已激活），所填银行卡成为默认卡。 */
    static JSONObject openAccount(Map<String, String> p) {
        JSONObject user = State.user(p);
        if (user == null || !user.getString("paymentAccount").isEmpty()) {
            return StubServer.reply(-1, "开户失败");
        }
        user.fluentPut("paymentAccount", p.get("hfName")).fluentPut("realityName", p.get("realName"))
                .fluentPut("idNumber", p.get("idNumber")).fluentPut("activated", true);
        State.list("bankCards").add(new JSONObject().fluentPut("id", State.nextId("bankCards")).fluentPut("user_id", user.get("id"))
                .fluentPut("bankName", State.data.getJSONObject("banks").getString(p.get("bankId")))
                .fluentPut("account", p.get("cardId")).fluentPut("status", 1).fluentPut("mobile", p.get("mobile"))
                .fluentPut("provId", p.get("provId")).fluentPut("areaId", p.get("areaId")));
        return StubServer.reply(1, "开户成功");
    }

    /** 激活页：已开户未激活的用户得到存管银行的激活确认页。 */
    static JSONObject activationPage(Map<String, String> p) throws IOException {
        JSONObject user = State.user(p);
        if (user == null || user.getString("paymentAccount").isEmpty()) {
            return StubServer.reply(-1, "请先开户");
        }
        if (user.getBooleanValue("activated")) {
            return StubServer.reply(-1, "存管账户已激活");
        }
        return StubServer.reply(1, "").fluentPut("html", StubServer.page("激活存管账户",
                "激活存管账户 " + user.getString("paymentAccount") + "。", "activate", "userId", p.get("userId")));
    }

    static JSONObject activate(Map<String, String> p) {
        JSONObject user = State.user(p);
        if (user == null || user.getString("paymentAccount").isEmpty()) {
            return StubServer.reply(-1, "激活失败");
        }
        user.put("activated", true);
        return StubServer.reply(1, "激活成功");
    }

    /** 修改登录密码：原密码（3DES 密文）须相符。 */
    static JSONObject modifyPassword(Map<String, String> p) {
        JSONObject user = State.user(p);
        if (user == null) {
            return StubServer.reply(-1, "请先登录");
        }
        if (!user.getString("password").equals(p.get("oldPassword"))) {
            return StubServer.reply(-1, "原密码错误");
        }
        user.put("password", p.get("newPassword"));
        return StubServer.reply(1, "密码修改成功");
    }

    /** 绑定邮箱（验证邮件只在控制台打印）。 */
    static JSONObject bindEmail(Map<String, String> p) {
        JSONObject user = State.user(p);
        if (user == null) {
            return StubServer.reply(-1, "请先登录");
        }
        String email = String.valueOf(p.get("email")).trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return StubServer.reply(-1, "邮箱格式不正确");
        }
        user.put("email", email);
        // No mail is sent here, unlike a real verification mail; the address is saved at once
        // without any confirmation, and this console line is the only trace of the message.
        System.out.println("verification mail to " + email);
        return StubServer.reply(1, "验证邮件已发送");
    }

    /** 省份或城市（seed 的 cities，每城一条）的选项表 {code, value}，kind 为 "prov" 或 "city"；省份各列一次。 */
    static JSONArray regions(List<JSONObject> cities, String kind) {
        JSONArray out = new JSONArray();
        for (JSONObject c : cities) {
            JSONObject o = new JSONObject().fluentPut("code", c.get(kind + "_num")).fluentPut("value", c.get(kind + "_name"));
            if (!out.contains(o)) {
                out.add(o);
            }
        }
        return out;
    }

    static JSONObject provinces(Map<String, String> p) {
        return StubServer.reply(1, "").fluentPut("provinces", regions(State.list("cities").toJavaList(JSONObject.class), "prov"));
    }

    /** 地区代码（客户端补零到 4 位）的数值，不是数字时为 null。 */
    static Integer number(String code) {
        return code != null && code.matches("\\d+") ? Integer.valueOf(code) : null;
    }

    /** 本人的会员资料记录，没有时新建。 */
    static JSONObject profile(JSONObject user) {
        JSONObject profile = State.find("profiles", "user_id", user.get("id"));
        if (profile == null) {
            profile = new JSONObject().fluentPut("user_id", user.get("id"));
            State.list("profiles").add(profile);
        }
        return profile;
    }

    /** 会员资料：userInfo（各项代码、紧急联系人、地区、工作单位、注册资金、成立时间）、各项选项表和地区名称。 */
    static JSONObject memberInfo(Map<String, String> p) {
        JSONObject user = State.user(p);
        JSONObject out = StubServer.reply(user == null ? -1 : 1, user == null ? "请先登录" : "")
                .fluentPutAll(State.data.getJSONObject("memberOptions"));
        if (user == null) {
            return out;
        }
        JSONObject profile = profile(user);
        JSONObject info = new JSONObject();
        for (String key : PROFILE_CODES) {
            info.put(key, profile.getIntValue(key));
        }
        JSONObject province = State.find("cities", "prov_num", number(profile.getString("prov_id")));
        JSONObject city = State.find("cities", "city_num", number(profile.getString("area_id")));
        info.fluentPut("emergencyContactName", profile.getString("emergencyContactName"))
                .fluentPut("emergencyContactMobile", profile.getString("emergencyContactMobile"))
                .fluentPut("prov_id", profile.getString("prov_id")).fluentPut("area_id", profile.getString("area_id"))
                .fluentPut("provinces", province == null ? 0 : province.get("prov_num"))
                .fluentPut("city", city == null ? 0 : city.get("city_num"))
                .fluentPut("work_unit", profile.getString("work_unit"))
                .fluentPut("registered_fund", profile.getString("registered_fund"))
                .fluentPut("start_time", profile.containsKey("start_time") ? State.time(profile.getLongValue("start_time")) : null);
        return out.fluentPut("userInfo", info)
                .fluentPut("provinceName", province == null ? "" : province.getString("prov_name"))
                .fluentPut("areaName", city == null ? "" : city.getString("city_name"));
    }

    /** 保存会员资料；地区和成立时间（"yyyy-M"）未选时照旧。 */
    static JSONObject saveMemberInfo(Map<String, String> p) throws Exception {
        JSONObject user = State.user(p);
        if (user == null) {
            return StubServer.reply(-1, "请先登录");
        }
        JSONObject profile = profile(user);
        for (String key : PROFILE_CODES) {
            profile.put(key, Integer.parseInt(p.get(key)));
        }
        for (String key : new String[]{"emergencyContactName", "emergencyContactMobile", "work_unit", "registered_fund"}) {
            profile.put(key, p.get(key));
        }
        if (State.find("cities", "prov_num", number(p.get("prov_id"))) != null) {
            profile.fluentPut("prov_id", p.get("prov_id")).fluentPut("area_id", p.get("area_id"));
        }
        String start = String.valueOf(p.get("start_time"));
        if (start.matches("\\d{4}-\\d{1,2}")) {
            profile.put("start_time", new SimpleDateFormat("yyyy-M").parse(start).getTime());
        }
        return StubServer.reply(1, "保存成功");
    }

    /** 设置头像：fileName 须是本人上传的图片（/app/uploadHead）。 */
    static JSONObject setPhoto(Map<String, String> p) {
        JSONObject user = State.user(p);
        if (user == null) {
            return StubServer.reply(-1, "请先登录");
        }
        String fileName = String.valueOf(p.get("fileName"));
        if (!fileName.startsWith(UPLOADS + "head_" + user.get("id") + "_") || !uploads.containsKey(fileName)) {
            return StubServer.reply(-1, "请先上传头像");
        }
        user.put("photo", fileName);
        return StubServer.reply(1, "头像已更新");
    }

    /** POST /app/uploadHead：收下 multipart 的 userId 和 imgFile，答 {code, msg, fileName}。 */
    static void uploadHead(HttpExchange ex) throws IOException {
        Map<String, List<byte[]>> parts = StubServer.multipart(ex);
        JSONObject out;
        synchronized (State.class) {
            JSONObject user = StubServer.partUser(parts);
            if (user == null) {
                out = StubServer.reply(-1, "请先登录");
            } else if (!parts.containsKey("imgFile")) {
                out = StubServer.reply(-1, "请选择图片");
            } else {
                String path = UPLOADS + "head_" + user.get("id") + "_" + (uploads.size() + 1) + ".jpg";
                uploads.put(path, parts.get("imgFile").get(0));
                out = StubServer.reply(1, "上传成功").fluentPut("fileName", path);
            }
        }
        StubServer.send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8));
    }

    /** GET /uploads/..：上传的头像。 */
    static void uploadedFile(HttpExchange ex) throws IOException {
        byte[] body;
        synchronized (State.class) {
            body = uploads.get(ex.getRequestURI().getPath());
        }
        if (body == null) {
            StubServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            StubServer.send(ex, 200, "image/jpeg", body);
        }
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
