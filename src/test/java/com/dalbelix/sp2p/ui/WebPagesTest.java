/*
 * Checks the escrow, common and contract web screens built by Robolectric: each must show the
 * title passed in its intent. The escrow screen must load its HTML against the service root URL
 * and finish only when it reaches the return path with code 1. The escrow test feeds finished-page
 * events straight to the screen's WebViewClient, so no page is really loaded.
 */
package com.dalbelix.sp2p.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalbelix.sp2p.AppTest;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.ui.mywealth.CommonWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WebPagesTest extends AppTest {

    /** The escrow page ends the screen with result 1 and data only once it returns with code 1. */
    @Test
    public void theEscrowPageEndsWithResultOneWhenItReturnsDone() {
        // The title is passed as a string resource id here, and the assertion below expects it
        // resolved to the recharge text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("html", "<form action=\"/escrow/gateway\"></form>").putExtra("title", R.string.recharge);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("充值", ((TextView) activity.findViewById(R.id.title_txt)).getText().toString());
        WebView web = (WebView) activity.findViewById(R.id.web_view);
        assertEquals("<form action=\"/escrow/gateway\"></form>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        // The HTML is loaded with the service root as its base URL, so a relative form action such
        // as /escrow/gateway resolves against that server.
        assertEquals(ServiceConfig.getRootUrl(), shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);

        // The shadow returns the client the activity installed, so the test can send it
        // page-finished events in the order a redirect would produce them.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, ServiceConfig.getRootUrl() + "/escrow/gateway");
        // A return with code -1 must leave the screen open: reaching RETURN_PATH alone does not
        // finish it, the code decides.
        client.onPageFinished(web, ServiceConfig.getRootUrl() + WebViewActivity.RETURN_PATH + "?code=-1&msg=余额不足");
        assertFalse(activity.isFinishing());
        // Code 1 on the return path finishes the screen with result code 1 and a non-null result
        // intent, which the bid screen's invest test passes back to its caller.
        client.onPageFinished(web, ServiceConfig.getRootUrl() + WebViewActivity.RETURN_PATH + "?code=1&msg=ok");
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void theCommonAndContractPagesShowTheirTitles() {
        // Unlike the escrow screen, which takes HTML, the common screen takes a full URL and must
        // load exactly that URL.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("url", ServiceConfig.getRootUrl() + "/about.html").putExtra("title", "关于我们");
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        assertEquals("关于我们", ((TextView) activity.findViewById(R.id.title_txt)).getText().toString());
        assertEquals(ServiceConfig.getRootUrl() + "/about.html", shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());

        // the adapters' contract link: the page itself is fetched by bidId
        intent = new Intent(RuntimeEnvironment.getApplication(), WebView2Activity.class).putExtra("title", "借款合同").putExtra("bidId", "1");
        WebView2Activity contract = Robolectric.buildActivity(WebView2Activity.class, intent).setup().get();
        assertEquals("借款合同", ((TextView) contract.findViewById(R.id.title_txt)).getText().toString());
    }
}
