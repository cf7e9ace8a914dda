package stubserver;

import java.util.Map;

import com.alibaba.fastjson.JSONObject;

/** Calls of the stand-in server that belong to no other area */
class MiscCalls {

    static void register(Map<String, StubServer.Call> calls) {
        calls.put("423", MiscCalls::version);
        calls.put("1501", MiscCalls::device);
        // 关于我们：静态页面的相对地址
        calls.put("411", p -> StubServer.reply(1, "").fluentPut("aboutUs", "/about.html"));
    }

    /** 版本检查：最新版本号、是否强制更新、安装包地址。 */
    static JSONObject version(Map<String, String> p) {
        JSONObject v = State.data.getJSONObject("version");
        return StubServer.reply(1, "")
                .fluentPut("version", v.getString("version"))
                .fluentPut("promotionType", v.getBooleanValue("promotionType"))
                .fluentPut("apk_path", StubServer.rootUrl + v.getString("apk_path"));
    }

    /** 设备激活上报：每台设备（imei 与 androidId）记一次。 */
    static JSONObject device(Map<String, String> p) {
        for (JSONObject d : State.where("devices", "androidId", p.get("androidId"))) {
            if (String.valueOf(p.get("imei")).equals(d.getString("imei"))) {
                return StubServer.reply(1, "已激活");
            }
        }
        State.list("devices").add(new JSONObject().fluentPut("imei", p.get("imei")).fluentPut("androidId", p.get("androidId"))
                .fluentPut("ua", p.get("ua")).fluentPut("os", p.get("os")).fluentPut("time", System.currentTimeMillis()));
        return StubServer.reply(1, "激活成功");
    }
}
