package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's server, which can't be had: a small HTTP server on this machine.
 * GET /app/services?OPT=..&.. answers one JSON object with "code" and "msg", computed by the handler of that OPT
 * from the state in {@link State}; every other GET path is a file under stubs/server/static/.
 * A call that opens a third-party page (escrow bank, e-signature) answers "html": a page whose link "确认" goes to
 * GET /gateway?action=..&..; the gateway does the work of that action and sends the browser on to the app's return
 * address /escrow/return?code=..&msg=.. (code 1 on success), where WebViewActivity ends with its result.
 * Its port comes from root_url in src/main/assets/service.properties, the same setting the app reads.
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.StubServer
 */
public class StubServer {

    /** One server call: the request's parameters in, the reply out. */
    public interface Call {
        JSONObject answer(Map<String, String> p) throws Exception;
    }

    static final File DIR = new File("stubs/server");
    static final Map<String, Call> CALLS = new HashMap<>();
    /** The gateway's actions, by name. */
    static final Map<String, Call> ACTIONS = new HashMap<>();
    static {
        // 每个业务区一个类，各自登记自己的 OPT
        AccountCalls.register(CALLS);
        MiscCalls.register(CALLS);
        HomeCalls.register(CALLS);
        BidCalls.register(CALLS);
        ExperienceCalls.register(CALLS);
        WealthCalls.register(CALLS);
        MoneyCalls.register(CALLS);
        InvestCalls.register(CALLS);
        ContentCalls.register(CALLS);
        PointsCalls.register(CALLS);
    }

    /** root_url of service.properties, e.g. http://127.0.0.1:18089 */
    static String rootUrl;
    private static HttpServer server;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on " + rootUrl);
        Thread.currentThread().join();
    }

    /** Starts the server with the state read fresh from seed.json; does nothing while it runs. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        rootUrl = readRootUrl();
        State.load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", new URL(rootUrl).getPort()), 0);
        server.createContext("/app/services", StubServer::services);
        server.createContext("/gateway", StubServer::gateway);
        server.createContext("/escrow/return", StubServer::escrowReturn);
        server.createContext("/leaveword", ContentCalls::leaveWordFiles);
        server.createContext("/app/uploadHead", AccountCalls::uploadHead);
        server.createContext("/uploads", AccountCalls::uploadedFile);
        server.createContext("/", StubServer::staticFile);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** A reply with its code and msg; the handler adds its keys to it. */
    static JSONObject reply(int code, String msg) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    /** A third-party page: its text and the link that submits action with the given parameters to the gateway. */
    static String page(String title, String text, String action, String... params) throws IOException {
        StringBuilder url = new StringBuilder(rootUrl + "/gateway?action=" + action);
        for (int i = 0; i < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text + "</p><a id=\"submit\" href=\"" + url + "\">确认</a></body></html>";
    }

    private static String readRootUrl() throws IOException {
        Properties props = new Properties();
        InputStream in = StubServer.class.getClassLoader().getResourceAsStream("assets/service.properties");
        if (in == null) {
            in = Files.newInputStream(new File("src/main/assets/service.properties").toPath());
        }
        try {
            props.load(in);
        } finally {
            in.close();
        }
        return props.getProperty("root_url");
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                p.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static JSONObject answer(Call call, Map<String, String> p) {
        JSONObject out;
        if (call == null) {
            out = reply(-1, "未知的请求: " + p);
        } else {
            try {
                synchronized (State.class) {
                    out = call.answer(p);
                }
            } catch (Exception e) {
                e.printStackTrace();
                out = reply(-1, "服务器错误: " + e);
            }
        }
        return out;
    }

    private static void services(HttpExchange ex) throws IOException {
        Map<String, String> p = query(ex);
        JSONObject out = answer(CALLS.get(p.get("OPT")), p);
        // 状态里的同一对象可能出现两次，不能写成 $ref；空值照样写出
        byte[] body = JSON.toJSONString(out, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        send(ex, 200, "application/json;charset=UTF-8", body);
    }

    /** Does the action, then sends the browser back to the app's return address (WebViewActivity.RETURN_PATH). */
    private static void gateway(HttpExchange ex) throws IOException {
        Map<String, String> p = query(ex);
        JSONObject out = answer(ACTIONS.get(p.get("action")), p);
        ex.getResponseHeaders().set("Location", rootUrl + "/escrow/return?code=" + out.getIntValue("code")
                + "&msg=" + URLEncoder.encode(String.valueOf(out.getString("msg")), "UTF-8"));
        send(ex, 302, "text/plain", new byte[0]);
    }

    /** The return page: the result the gateway passed on. */
    private static void escrowReturn(HttpExchange ex) throws IOException {
        Map<String, String> p = query(ex);
        String html = "<html><head><meta charset=\"utf-8\"></head><body><p id=\"result\" data-code=\""
                + p.get("code") + "\">" + p.get("msg") + "</p></body></html>";
        send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void staticFile(HttpExchange ex) throws IOException {
        File f = new File(new File(DIR, "static"), ex.getRequestURI().getPath());
        if (!f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(f.getName());
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
    }

    /** The parts of a multipart/form-data request, by name, each with the contents of its parts in order. */
    static Map<String, List<byte[]>> multipart(HttpExchange ex) throws IOException {
        Map<String, List<byte[]>> parts = new HashMap<>();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        if (!boundary.find()) {
            return parts;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        // ISO-8859-1 keeps every byte as one char, so the contents come back unchanged
        String body = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (name.find()) {
                parts.computeIfAbsent(name.group(1), k -> new ArrayList<>())
                        .add(part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    /** The user whose signed id a multipart request carries in its part userId, or null. */
    static JSONObject partUser(Map<String, List<byte[]>> parts) {
        Map<String, String> p = new HashMap<>();
        if (parts.containsKey("userId")) {
            p.put("userId", new String(parts.get("userId").get(0), StandardCharsets.UTF_8));
        }
        return State.user(p);
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
