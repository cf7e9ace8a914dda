/*
 * Sends the two card-binding SMS steps and a follow-up step request, each as a parameter map
 * passed to NetWorkUtil.volleyHttpGet with a ResponseCallBack. The two binding calls share OPT 701
 * and the current user id from BaseApplication, and differ only in the type value: 2 for the first
 * step and 3 for the second. Both only notify an optional BIindCardBankListener when a reply comes
 * back. nextSteps instead sends OPT 704 and, on a non-null reply, opens WebViewActivity with the
 * returned html.
 */
package com.dalbelix.sp2p.manager;

import android.app.Activity;
import android.content.Context;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 银行卡相关管理类
 *
 */
public abstract class BindCardManager {

    private static final String TYPE = "3";

    /**
     * Notified with no data once a binding step's reply arrives; the reply content is not passed
     * on.
     */
    public interface BIindCardBankListener {
        public void callBack();
    }

    /**
     * 绑定银行卡接口(第一步)
     */
    public static void bindCardBank(final Context mContext, String cardId, String mobile, final BIindCardBankListener getBIindCardBankListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "701");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        map.put("deviceType", "2");
        map.put("mobile", mobile);
        map.put("type", "2");
        map.put("cardId", cardId);
        NetWorkUtil.volleyHttpGet(mContext, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // A null listener means the reply is ignored; otherwise it is called whatever code
                // the reply carries.
                if (getBIindCardBankListener != null) {
                    getBIindCardBankListener.callBack();

                }
            }
        }, null);
    }

    /**
     * @描述 银行卡验证接口（绑卡第二步）
     */
    public static void identiFyingCode(final Context mContext, String cardId, String mobile, final BIindCardBankListener getBIindCardBankListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "701");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        map.put("deviceType", "2");
        map.put("mobile", mobile);
        // Type 3 is what separates this second step from bindCardBank's type 2 under the same OPT.
        map.put("type", "3");
        map.put("cardId", cardId);
        NetWorkUtil.volleyHttpGet(mContext, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                if (getBIindCardBankListener != null) {
                    getBIindCardBankListener.callBack();

                }
            }
        }, null);
    }

    /**
     * @param mContext
     * @描述 标的下一步接口
     */
    public static void nextSteps(final Context mContext) {
        Map map = new HashMap<String, String>();
        map.put("OPT", "704");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        map.put("deviceType", "2");
        NetWorkUtil.volleyHttpGet(mContext, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                if (obj != null) {
                    // The request map is reused to carry title and html to the web screen, so its
                    // OPT, userId and deviceType entries travel along with them.
                    map.put("title", R.string.reissue);
                    map.put("html", obj.optString("html"));
                    UiManager.switcher((Activity) mContext, map, WebViewActivity.class, 0);
                }
            }
        }, null);

    }
}
