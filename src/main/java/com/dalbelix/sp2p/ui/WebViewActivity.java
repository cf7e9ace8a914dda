/*
 * Hosts escrow bank pages on top of CommonWebViewActivity. It overwrites the title and swaps in a
 * client that checks each finished page for the success return address.
 */
package com.dalbelix.sp2p.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.ui.mywealth.CommonWebViewActivity;

/**
 * 托管银行的页面（开户、绑卡、充值、提现、投资、还款）：显示服务器给的 html，标题为字符串资源 id。
 * 银行办完业务后跳回服务器的 {@link #RETURN_PATH}?code=..；code 为 1 时此页即以结果 1（data 为返回地址）结束。
 */
public class WebViewActivity extends CommonWebViewActivity {

    /** 托管银行办完业务后跳回的地址（接在服务器根地址后） */
    public static final String RETURN_PATH = "/escrow/return";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is read as an int id here, replacing the title the base class set from a
        // String extra.
        titleManager2.setTitleTxt(getIntent().getIntExtra("title", 0));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // 返回地址带 code：1 为办理成功；否则留在页面上显示银行的提示，返回键离开
                if (url.startsWith(ServiceConfig.getRootUrl() + RETURN_PATH)
                        && "1".equals(Uri.parse(url).getQueryParameter("code"))) {
                    // Example: root + "/escrow/return?code=1" ends the page with result 1 and that
                    // URL as data, so the caller can read its other parameters; code=0 keeps the
                    // page open.
                    setResult(1, new Intent().setData(Uri.parse(url)));
                    finish();
                }
            }
        });
    }
}
