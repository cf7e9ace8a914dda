package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.shove.security.Encrypt;

/**
 * The stand-in server's state, in memory: read fresh from stubs/server/seed.json at each start and changed in place.
 * Each top-level list of the seed ("users", ...) is a list of records; a call reaches them through {@link #list}
 * and {@link #find}. Calls run one at a time while holding this class's lock; tests read through the
 * synchronized getters.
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
        for (int i = 0; i < list(key).size(); i++) {
            JSONObject o = list(key).getJSONObject(i);
            if (value != null && value.toString().equals(o.getString(field))) {
                return o;
            }
        }
        return null;
    }

    /** The last SMS code sent to mobile, or null. */
    public static synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }
}
