/*
 * Base web page, extended by WebViewActivity and WebView2Activity. It styles the title bar,
 * enables JavaScript, then loads the url extra, or else the html extra, or else nothing so that a
 * subclass can call loadHtml later. All html goes through loadHtml.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.utils.SystemStatusUtil;

/**
 * 通用网页：打开 url，或显示 html（相对地址以服务器根地址为准），标题为 String 的 title
 */
public class CommonWebViewActivity extends BaseActivity {

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        SystemStatusUtil.setTranslucentStatus(this, R.color.rad_t);
        titleManager2.setLeftLayout(R.string.back, R.drawable.re_test);
        titleManager2.setTitleTxt(getIntent().getStringExtra("title"));
        titleManager2.setBackground(R.color.rad_t);
        titleManager2.setFontBackground(R.color.f4);
        webView = find(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接留在本页打开
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // url wins when both extras are given.
        if (url != null) {
            webView.loadUrl(url);
        } else if (getIntent().getStringExtra("html") != null) {
            loadHtml(getIntent().getStringExtra("html"));
        }
    }

    protected void loadHtml(String html) {
        // The server root is the base URL, so relative links and images in the html resolve
        // against it. The encoding is utf-8 and no history URL is set.
        webView.loadDataWithBaseURL(ServiceConfig.getRootUrl(), html, "text/html", "utf-8", null);
    }
}
