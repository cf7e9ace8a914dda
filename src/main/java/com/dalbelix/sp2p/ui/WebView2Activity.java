/*
 * Shows a contract page. The base class sets up the WebView, then one of two WebDataManager
 * requests fetches the html, which the listener hands to loadHtml while ignoring the returned
 * title.
 */
package com.dalbelix.sp2p.ui;

import android.os.Bundle;

import com.dalbelix.sp2p.manager.WebDataManager;
import com.dalbelix.sp2p.ui.mywealth.CommonWebViewActivity;

/**
 * 合同页：有 bidId 时显示借款合同（OPT 236），否则显示 debtId 的转让协议（OPT 2312）
 */
public class WebView2Activity extends CommonWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebDataManager.WebViewListener listener = new WebDataManager.WebViewListener() {
            @Override
            public void callBack(String titile, String html) {
                loadHtml(html);
            }
        };
        String bidId = getIntent().getStringExtra("bidId");
        // bidId wins when both extras are present; without it, debtId is passed as read, which is
        // null if absent.
        if (bidId != null) {
            WebDataManager.contract(this, bidId, listener);
        } else {
            WebDataManager.transferContract(this, getIntent().getStringExtra("debtId"), listener);
        }
    }
}
