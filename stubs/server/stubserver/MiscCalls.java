package stubserver;

import java.util.Map;

import com.alibaba.fastjson.JSONObject;

/** Calls of the stand-in server that belong to no other area (server-contract.md §9). */
class MiscCalls {

    static void register(Map<String, StubServer.Call> calls) {
        calls.put("423", MiscCalls::version);
    }

    /** 版本检查：最新版本号、是否强制更新、安装包地址。 */
    static JSONObject version(Map<String, String> p) {
        JSONObject v = State.data.getJSONObject("version");
        return StubServer.reply(1, "")
                .fluentPut("version", v.getString("version"))
                .fluentPut("promotionType", v.getBooleanValue("promotionType"))
                .fluentPut("apk_path", StubServer.rootUrl + v.getString("apk_path"));
    }
}
