package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.shove.security.Encrypt;

/**
 * The stand-in server's state, in memory: read fresh from stubs/server/seed.json at each start and changed in place.
 * Each top-level list of the seed ("users", ...) is a list of records; a call reaches them through {@link #list}
 * and {@link #find}. Calls run one at a time while holding this class's lock; tests read through the
 * synchronized getters. A time in the seed is written relative to the start, "+2d" or "-5h", and held as epoch ms.
 */
public class State {

    /** The key the app encrypts passwords with (WebDataManager.register). */
    static final String KEY_3DES = "YOUR_3DES_KEY";

    static JSONObject data;
    /** SMS codes sent, by mobile. */
    static final Map<String, String> smsCodes = new HashMap<>();

    static synchronized void load() throws IOException {
        byte[] seed = Files.readAllBytes(new File(StubServer.DIR, "seed.json").toPath());
        data = JSON.parseObject(new String(seed, StandardCharsets.UTF_8));
        long start = System.currentTimeMillis();
        for (Object list : data.values()) {
            if (list instanceof JSONArray) {
                for (Object o : (JSONArray) list) {
                    for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
                        String v = String.valueOf(e.getValue());
                        if (v.matches("[+-]\\d+[dh]")) {
                            long n = Long.parseLong(v.substring(0, v.length() - 1));
                            e.setValue(start + n * (v.endsWith("d") ? 86400000L : 3600000L));
                        }
                    }
                }
            }
        }
        // 种子里是明文密码；保存成客户端发来的 3DES 形式，注册时收到的也原样保存
        for (int i = 0; i < list("users").size(); i++) {
            JSONObject user = list("users").getJSONObject(i);
            user.put("password", Encrypt.encrypt3DES(user.getString("password"), KEY_3DES));
        }
        smsCodes.clear();
    }

    static JSONArray list(String key) {
        return data.getJSONArray(key);
    }

    /** The first record of list key whose field equals value (compared as text), or null. */
    static JSONObject find(String key, String field, Object value) {
        List<JSONObject> found = where(key, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The records of list key whose field equals value (compared as text). */
    static List<JSONObject> where(String key, String field, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < list(key).size(); i++) {
            JSONObject o = list(key).getJSONObject(i);
            if (value != null && value.toString().equals(o.getString(field))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The user whose signed id the request carries as userId, or null. */
    static JSONObject user(Map<String, String> p) {
        Long id = EncryptUtil.decodeSign(p.get("userId"), "user");
        return id == null ? null : find("users", "id", id);
    }

    static double sum(List<JSONObject> records, String field) {
        double s = 0;
        for (JSONObject o : records) {
            s += o.getDoubleValue(field);
        }
        return s;
    }

    /** The id after the highest in list key. */
    static long nextId(String key) {
        long max = 0;
        for (int i = 0; i < list(key).size(); i++) {
            max = Math.max(max, list(key).getJSONObject(i).getLongValue("id"));
        }
        return max + 1;
    }

    /** Records a transaction of user's for amount, with the balance and freeze it leaves. */
    static JSONObject transaction(JSONObject user, String type, String summary, double amount) {
        JSONObject t = new JSONObject().fluentPut("id", nextId("transactions")).fluentPut("user_id", user.get("id"))
                .fluentPut("type", type).fluentPut("summary", summary).fluentPut("amount", amount)
                .fluentPut("time", System.currentTimeMillis())
                .fluentPut("balance", user.getDoubleValue("balance")).fluentPut("freeze", user.getDoubleValue("freeze"));
        list("transactions").add(t);
        return t;
    }

    /** A date as the app's Time entity reads it. */
    static JSONObject time(long ms) {
        return new JSONObject().fluentPut("time", ms);
    }

    /** Page currPage (from 1) of pageSize records. */
    static List<JSONObject> page(List<JSONObject> all, Map<String, String> p) {
        int size = Integer.parseInt(p.get("pageSize"));
        int from = Math.min(all.size(), (Integer.parseInt(p.get("currPage")) - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The last SMS code sent to mobile, or null. */
    public static synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }
}
