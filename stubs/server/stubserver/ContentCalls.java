package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.sun.net.httpserver.HttpExchange;

/**
 * Content calls of the stand-in server: FAQ, help centre, safety pages, operation reports, and the message board
 * with its picture upload (POST /leaveword/appLeaveWordImagesUpload, pictures then served under /leaveword/images/).
 */
class ContentCalls {

    private static final String IMAGES = "/leaveword/images/";
    /** Uploaded pictures, by path. */
    private static final Map<String, byte[]> uploads = new HashMap<>();

    static void register(Map<String, StubServer.Call> calls) {
        calls.put("901", p -> StubServer.reply(1, "").fluentPut("questionsList",
                new JSONObject().fluentPut("page", State.page(State.where("questions", "column_no", p.get("column_no")), p))));
        calls.put("427", p -> StubServer.reply(1, "").fluentPut("helpList",
                new JSONObject().fluentPut("page", State.page(State.list("helps").toJavaList(JSONObject.class), p))));
        calls.put("424", p -> StubServer.reply(1, "").fluentPutAll(State.data.getJSONObject("safety")));
        calls.put("1000", ContentCalls::reports);
        calls.put("1301", ContentCalls::board);
        calls.put("1302", p -> leaveWord(p, 0));
        calls.put("1303", ContentCalls::reply);
    }

    /** 运营报告（分页）：名称、图片相对地址、报告页面的完整地址。 */
    static JSONObject reports(Map<String, String> p) {
        JSONArray out = new JSONArray();
        for (JSONObject r : State.page(State.list("operationReports").toJavaList(JSONObject.class), p)) {
            out.add(((JSONObject) r.clone()).fluentPut("url", StubServer.rootUrl + r.getString("url")));
        }
        return StubServer.reply(1, "").fluentPut("operationReport", out);
    }

    /** 留言板：新的在前；isAll 为 "1" 时只列本人的留言，content 按内容搜索。每条带回复与图片。 */
    static JSONObject board(Map<String, String> p) {
        String me = String.valueOf(EncryptUtil.decodeSign(p.get("userId"), "user"));
        String text = p.get("content");
        List<JSONObject> threads = new ArrayList<>();
        for (JSONObject w : State.where("leaveWords", "parent_id", 0)) {
            if ((!"1".equals(p.get("isAll")) || me.equals(w.getString("user_id")))
                    && (text == null || w.getString("content").contains(text))) {
                JSONArray replies = new JSONArray();
                for (JSONObject r : State.where("leaveWords", "parent_id", w.get("lwId"))) {
                    replies.add(word(r));
                }
                threads.add(0, word(w).fluentPut("leaveWords", replies));
            }
        }
        return StubServer.reply(1, "").fluentPut("leaveWordPage", new JSONObject().fluentPut("page", State.page(threads, p)));
    }

    /** 一条留言：作者的名称、头像、打码的手机号（客服为空），时间，图片。 */
    private static JSONObject word(JSONObject w) {
        JSONObject user = State.find("users", "id", w.get("user_id"));
        String mobile = user == null ? "" : user.getString("mobile");
        JSONArray images = new JSONArray();
        for (String name : w.getString("img_url").split(",")) {
            if (!name.isEmpty()) {
                images.add(new JSONObject().fluentPut("img_name", name));
            }
        }
        return ((JSONObject) w.clone()).fluentPut("user_id", w.getString("user_id"))
                .fluentPut("user_name", user == null ? "客服" : user.getString("name"))
                .fluentPut("user_photo", user == null ? "/placeholder.png" : user.getString("photo"))
                .fluentPut("telName", mobile.isEmpty() ? "" : mobile.substring(0, 3) + "****" + mobile.substring(7))
                .fluentPut("create_time", State.time(w.getLongValue("time")))
                .fluentPut("leaveWordImg", images);
    }

    /** 发表留言（parent 为 0）或回复；新留言待审核。 */
    private static JSONObject leaveWord(Map<String, String> p, int parent) {
        JSONObject user = State.user(p);
        if (user == null) {
            return StubServer.reply(-1, "请先登录");
        }
        if (p.get("content") == null || p.get("content").trim().isEmpty()) {
            return StubServer.reply(-1, "请输入内容");
        }
        State.list("leaveWords").add(new JSONObject().fluentPut("lwId", State.list("leaveWords").size() + 1)
                .fluentPut("parent_id", parent).fluentPut("user_id", user.get("id")).fluentPut("content", p.get("content"))
                .fluentPut("img_url", p.getOrDefault("img_url", ""))
                .fluentPut("qq_number", p.get("qq_number")).fluentPut("wechat_number", p.get("wechat_number"))
                .fluentPut("time", System.currentTimeMillis()).fluentPut("is_audit", "NOT_AUDIT")
                .fluentPut("is_close", "OPEN").fluentPut("is_reply", "NOT_REPLY"));
        return StubServer.reply(1, parent == 0 ? "留言成功" : "回复成功");
    }

    /** 回复主题 parentId 中的一条留言 replyId：主题未关闭时记下回复，被回复的一条标为已回复。 */
    static JSONObject reply(Map<String, String> p) {
        JSONObject thread = State.find("leaveWords", "lwId", p.get("parentId"));
        JSONObject replied = State.find("leaveWords", "lwId", p.get("replyId"));
        if (thread == null || replied == null || (replied != thread && !replied.getString("parent_id").equals(p.get("parentId")))) {
            return StubServer.reply(-1, "留言不存在");
        }
        if ("CLOSE".equals(thread.getString("is_close"))) {
            return StubServer.reply(-1, "留言已关闭");
        }
        JSONObject out = leaveWord(p, thread.getIntValue("lwId"));
        if (out.getIntValue("code") == 1) {
            replied.put("is_reply", "REPLY");
        }
        return out;
    }

    /** /leaveword：POST appLeaveWordImagesUpload 收下 multipart 的 userId 和 1 到 3 个 imgFile[]；GET images/.. 取回图片。 */
    static void leaveWordFiles(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith(IMAGES)) {
            byte[] image;
            synchronized (State.class) {
                image = uploads.get(path);
            }
            StubServer.send(ex, image == null ? 404 : 200, "image/jpeg", image == null ? new byte[0] : image);
            return;
        }
        Map<String, List<byte[]>> parts = StubServer.multipart(ex);
        JSONObject out;
        synchronized (State.class) {
            List<byte[]> files = parts.getOrDefault("imgFile[]", new ArrayList<>());
            if (StubServer.partUser(parts) == null) {
                out = StubServer.reply(-1, "请先登录");
            } else if (files.isEmpty() || files.size() > 3) {
                out = StubServer.reply(-1, "请上传 1 到 3 张图片");
            } else {
                JSONArray info = new JSONArray();
                for (byte[] file : files) {
                    String name = IMAGES + (uploads.size() + 1) + ".jpg";
                    uploads.put(name, file);
                    info.add(new JSONObject().fluentPut("obj", new JSONObject().fluentPut("staticFileName", name)));
                }
                out = StubServer.reply(1, "上传成功").fluentPut("uploadImgInfo", info);
            }
        }
        StubServer.send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8));
    }
}
