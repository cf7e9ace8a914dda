package com.dalbelix.sp2p;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.dalbelix.sp2p.utils.NetWorkUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.State;
import stubserver.StubServer;

/** Base of the tests that talk to the replacement server: it runs in-process, with fresh state for each test. */
public abstract class ServerTest extends AppTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive on Volley's threads, then on the main one). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Runs the main looper until every request sent has had its reply, or its failure, handed to the app. Requests
     * that earlier tests left cancelled don't count.
     */
    public static void waitForReplies() throws Exception {
        RequestQueue queue = ReflectionHelpers.getStaticField(NetWorkUtil.class, "queue");
        Set<Request<?>> sent = ReflectionHelpers.getField(queue, "mCurrentRequests");
        waitFor(() -> {
            synchronized (sent) {
                return sent.stream().allMatch(Request::isCanceled);
            }
        });
    }

    /** The replacement server's records (its State), for a test to set its input up while no request runs. */
    public static JSONObject serverData() {
        return ReflectionHelpers.getStaticField(State.class, "data");
    }

    /** The dialog shown last that still shows and holds the view; null while there is none. */
    public static Dialog showingWith(int viewId) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            found = dialog.isShowing() && dialog.findViewById(viewId) != null ? dialog : found;
        }
        return found;
    }

    /** Waits for a showing dialog that holds the view: other screens' replies may open dialogs of their own. */
    public static Dialog dialogWith(int viewId) throws Exception {
        waitFor(() -> showingWith(viewId) != null);
        return showingWith(viewId);
    }

    /**
     * Plays the browser's part on an escrow page shown by WebViewActivity (or its likes): follows the page's submit
     * link to the replacement server, which does the work and redirects to the return address, and hands that
     * address to the activity's own web client. Returns the address.
     */
    public static String submitEscrowPage(Activity activity) throws Exception {
        WebView web = (WebView) activity.findViewById(R.id.web_view);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        Matcher m = Pattern.compile("id=\"submit\" href=\"([^\"]+)\"").matcher(html);
        assertTrue("no submit link in " + html, m.find());
        HttpURLConnection c = (HttpURLConnection) new URL(m.group(1).replace("&amp;", "&")).openConnection();
        c.getResponseCode();
        String url = c.getURL().toString();
        c.disconnect();
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        return url;
    }
}
