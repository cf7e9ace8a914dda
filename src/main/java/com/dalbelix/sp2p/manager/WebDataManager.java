/*
 * Fetches server-rendered HTML pages and the registration result, each by building a parameter map
 * with an OPT value and sending it through NetWorkUtil.volleyHttpGet. Replies are JSON objects
 * whose code is 1 on success and whose html, htmlTitle and msg fields carry the content. Agreement
 * and contract pages hand title and html back through WebViewListener. The account, card and
 * payment methods open WebViewActivity themselves through UiManager.switcher, with a title string
 * resource and a request number. register also stores the new user's id and credentials and posts
 * a BusUser event before moving to OpenAccountActivity.
 */
package com.dalbelix.sp2p.manager;

import android.app.Activity;
import android.content.Context;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.ui.mywealth.OpenAccountActivity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.SpUtils;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.shove.security.Encrypt;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取页面HTML以及提交页面HTML/JS的管理类
 *
 */
public abstract class WebDataManager {

    /**
     * Receives the page title and body HTML read from htmlTitle and html in a successful reply.
     */
    public interface WebViewListener {
        public void callBack(String titile, String html);
    }
    public interface webViewErrorListener {
        public void errorCallBack();
    }
    /**
     * @param context
     * @描述 得到注册协议的html
     */
    public static void registerAgreement(final Context context,final WebViewListener webViewListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "112");
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // code = 1用于判断接口数据是否可用
                if (obj.optInt("code") == 1) {
                    // opt returns null for an absent field and the cast passes that on, so the
                    // listener can receive a null title or html.
                    String title = (String) obj.opt("htmlTitle");
                    String html = (String) obj.opt("html");
                    // webViewListener must be non-null; it is invoked only for code 1, and other
                    // replies produce nothing here.
                    webViewListener.callBack(title, html);
                }
            }
        }, null);
    }

    /**
     * @param context
     * @描述 获取合同页面
     */
    public static void contract(final Context context, final String bidId, final WebViewListener webViewListener) {
        Map<String, String> map = new HashMap<String, String>();
        // The contract request needs the logged-in user id as well as the bid id.
        map.put("OPT", "236");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        map.put("bidId", bidId);
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // code = 1用于判断接口数据是否可用和toast给与提示
                if (obj.optInt("code") == 1) {
                    webViewListener.callBack((String) obj.opt("htmlTitle"), (String) obj.opt("html"));
                } else {
                    // On failure the server's msg text is shown as a toast and the listener is not
                    // called.
                    T.showToast(context, (String) obj.opt("msg"));
                }
            }
        }, null);
    }

    /**
     * @param context
     * @描述 转让协议
     */
    public static void transferContract(final Context context, final String debtId, final WebViewListener webViewListener) {
        Map<String, String> map = new HashMap<String, String>();
        // Unlike contract, this request sends no userId, only the debt id.
        map.put("OPT", "2312");
        map.put("debtId", debtId);
        NetWorkUtil.volleyHttpGet(context,  map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // code = 1用于判断接口数据是否可用和toast给与提示
                if (obj.optInt("code") == 1) {
                    webViewListener.callBack((String) obj.opt("htmlTitle"), (String) obj.opt("html"));
                } else {
                    T.showToast(context, (String) obj.opt("msg"));
                }
            }
        }, null);
    }

    /**
     *
     * @param context
     * @描述  获取开通账户的html
     */
    public static void openPaymentAccount(final Activity context) {
        // Opens the account-opening page directly instead of returning html to a caller, so
        // context must be an Activity for the switcher call.
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "114");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        map.put("deviceType", "2");
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                if(obj.optInt("code") == 1) {
                    String html = obj.optString("html");
                    // An empty html in a successful reply opens nothing, so the web screen never
                    // shows a blank page from this call.
                    if(!StringUtils.isEmpty(html)) {
                        Map<String, Object>  map = new HashMap<String, Object>();
                        map.put("title",R.string.open_account);
                        map.put("html",html);
                        UiManager.switcher(context, map, WebViewActivity.class, 102);
                    }
                }
            }
        }, null);

    }

    /**
     * @描述 获取银行存管绑卡的html
     */
    public static void bidBankCard(final Activity context) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "222");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        map.put("deviceType", "2");
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                if(obj.optInt("code") == 1) {
                    String html = obj.optString("html");
                    if(!StringUtils.isEmpty(html)) {
                        Map<String, Object>  map = new HashMap<String, Object>();
                        map.put("title",R.string.bank_card);
                        map.put("html",html);
                        // Apart from OPT and title, request number 104 here instead of 102 is the
                        // only difference from openPaymentAccount.
                        UiManager.switcher(context, map, WebViewActivity.class, 104);
                    }
                }
            }
        }, null);
    }

    /**
     * 充值
     * @param context
     * @param amount 金额
     */
    public static void recharge(final Activity context,String amount) {
        LoginManager.isLogin(context);
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "211");
        map.put("amount", amount);
        map.put("deviceType", "2");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        NetWorkUtil.volleyHttpGet(context,  map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // Every reply opens WebViewActivity, whatever its code; optString gives an empty
                // string when html is absent.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("html", obj.optString("html"));
                map.put("title", R.string.recharge);
                UiManager.switcher(context, map, WebViewActivity.class, Integer.parseInt("211"));
            }
        }, null);
    }
    /**
     * 提现
     *
     * @param context
     * @param amount  金额
     * @param bankAccount 账户
     */
    public static void withDrawDespoit(final Activity context, String amount, final String bankAccount) {
        LoginManager.isLogin(context);
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "214");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        map.put("bankAccount", bankAccount);
        map.put("amount", amount);
        map.put("deviceType", "2");
        NetWorkUtil.volleyHttpGet(context,  map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("title", R.string.withdraw_deposit);
                // Withdrawal checks html rather than code: the title is set first, but the screen
                // opens only when html is non-empty.
                if(!StringUtils.isEmpty(obj.optString("html"))) {
                    map.put("html", obj.optString("html"));
                    UiManager.switcher(context, map, WebViewActivity.class, Integer.parseInt("214"));
                }
            }
        }, null);
    }

    /**
     * @param mContext
     * @param account
     * @param pwd
     * @param verificationCode
     * @param invitationCode
     * @描述 网络请求-注册页
     */
    public static void register(final Activity mContext,final String account, final String pwd, String verificationCode, String invitationCode) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "113");
        map.put("mobile", account);
        // The password is 3DES-encrypted with Encrypt.encrypt3DES before it is sent, and the same
        // encrypted form is saved locally after success.
        map.put("password", Encrypt.encrypt3DES(pwd, "YOUR_3DES_KEY"));
        map.put("verificationCode", verificationCode);
        map.put("invitationCode", invitationCode);
        map.put("deviceType", "2");

        NetWorkUtil.volleyHttpGet(mContext, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // Any code other than 1 shows the server's msg and stops, so no user data is
                // stored.
                if (obj.optInt("code") != 1) {
                    T.showToast(mContext, obj.optString("msg"));
                    return;
                }
                String htmlStr = obj.optString("html");
                // 提交注册的账户密码到sharedPreferences中
                BaseApplication.getInstance().setUserId(obj.optString("userId"));
                // The second setUserId replaces the first, leaving the id as the string form of
                // EncryptUtil.decodeSign's result on the reply's userId.
                BaseApplication.getInstance().setUserId(EncryptUtil.decodeSign(obj.optString("userId"), "user")+"");
                SpUtils.put(mContext, "account", account);
                SpUtils.put(mContext, "password", Encrypt.encrypt3DES(pwd, "YOUR_3DES_KEY"));
                //通知用户个人信息页面改变UI
                EventBus.getDefault().post(new BusUser());

                // A fresh map typed String to Object lets the int title resource sit beside the
                // html string.
                Map<String, Object>  htmlMap = new HashMap<>();
                htmlMap.put("html", htmlStr);
                htmlMap.put("title", R.string.fund_custod);
                // The register entry is added next to html and title in the map handed to
                // OpenAccountActivity with request number 102.
                htmlMap.put("register","register");
                UiManager.switcher(mContext, htmlMap, OpenAccountActivity.class, 102);
            }
        },null);
    }
}
