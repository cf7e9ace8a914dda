/*
 * Starts a recharge by requesting an SMS code and then submitting either a quick payment or an
 * online-banking payment. Each method builds a parameter map with the current user id from
 * BaseApplication and hands it to NetWorkUtil.volleyHttpGet. getVerification uses OPT 701 with
 * type 1 and only notifies its listener. The two payment calls share OPT 211 and differ in
 * tradeType and in sending smsCode or bankId. On a reply with code 1, both open WebViewActivity
 * with the returned html under the recharge title.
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
 * 充值相关管理类
 *
 */
public abstract class MyRecharge {
    /**表单提交类型*/
    private static final String TYPE_RECHARGE = "1";
    /**
     * tradeType values sent with OPT 211: 0 for online banking in currencyPayment, 2 for quick
     * payment in fastPaymentRecharge.
     */
    private static final String TRADE_TYPE_ONLINE_BANKING = "0";
    private static final String TRADE_TYPE_QUICK_PAYMENT = "2";
    /**
     * @描述  充值快捷支付第一步
     */
    public static void getVerification(final Context mContext, String mobile, final GetRechargeListener getRechargeListener){
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "701");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        map.put("deviceType", "2");
        map.put("mobile", mobile);
        map.put("type", TYPE_RECHARGE);
        NetWorkUtil.volleyHttpGet(mContext, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // Fired for any reply, success or not; a null listener is skipped.
                if (getRechargeListener != null) {
                    getRechargeListener.callBack();
                }
            }
        }, null);
    }

    /**
     * @描述  快捷支付
     */
    public static void fastPaymentRecharge(final Activity mContext, String amount, String smsCode, final GetRechargeListener getRechargeListener){
        LoginManager.isLogin(mContext);
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "211");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        map.put("amount", amount);
        map.put("deviceType", "2");
        // Quick payment sends the SMS code rather than a bank id, and tradeType 2 is what tells
        // the two OPT 211 requests apart.
        map.put("tradeType", TRADE_TYPE_QUICK_PAYMENT);//充值类型
        map.put("smsCode", smsCode);
        NetWorkUtil.volleyHttpGet(mContext, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // Only code 1 opens the web page; other replies are dropped without a message.
                if(obj.optInt("code") == 1) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("html", obj.optString("html"));
                    map.put("title", R.string.recharge);
                    // Integer.parseInt("211") gives 211, the same number as the OPT, passed as the
                    // last switcher argument.
                    UiManager.switcher(mContext, map, WebViewActivity.class, Integer.parseInt("211"));
                }
            }
        }, null);
    }

    /**
     * @描述  网银支付
     */
    public static void currencyPayment(final Activity mContext, String amount, String bankId, final GetRechargeListener getRechargeListener){
        LoginManager.isLogin(mContext);
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "211");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        map.put("amount", amount);
        map.put("deviceType", "2");
        map.put("tradeType", TRADE_TYPE_ONLINE_BANKING);//充值类型
        map.put("bankId", bankId);
        NetWorkUtil.volleyHttpGet(mContext, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // Same success rule as the quick payment: code 1 opens the recharge page with the
                // returned html, anything else does nothing.
                if(obj.optInt("code") == 1) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("html", obj.optString("html"));
                    map.put("title", R.string.recharge);
                    UiManager.switcher(mContext, map, WebViewActivity.class, Integer.parseInt("211"));
                }
            }
        }, null);
    }


    //网络请求
    public interface GetRechargeListener {
        public void callBack();
    }
}
