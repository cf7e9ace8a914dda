/*
 * Sends a GET request through NetWorkUtil.volleyHttpGet and waits for its callback. It checks that
 * a reply whose code is -1 is still delivered to the callback.
 */
package com.dalbelix.sp2p.utils;

import static org.junit.Assert.assertEquals;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.ServerTest;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class NetWorkUtilTest extends ServerTest {

    @Test
    public void aReplyWhoseCodeIsNotOneStillReachesTheCallback() throws Exception {
        // This is a one-slot array because the anonymous callback can only capture effectively
        // final locals. It carries the reply back to the thread that is waiting.
        final JSONObject[] reply = new JSONObject[1];
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "111");
        map.put("name", "13800000001");
        map.put("pwd", null);
        NetWorkUtil.volleyHttpGet(BaseApplication.getInstance(), map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                reply[0] = obj;
            }
        }, null);
        waitFor(() -> reply[0] != null);
        assertEquals(-1, reply[0].getInt("code"));
    }
}
