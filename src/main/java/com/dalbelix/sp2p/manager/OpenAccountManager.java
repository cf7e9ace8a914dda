/*
 * Opens an account in two requests. OpenAnAccount asks for an SMS code with OPT 701 and type 0.
 * NextSep then submits the user's identity, card and region details together with that code under
 * OPT 114. Both read the user id from BaseApplication and send through NetWorkUtil.volleyHttpGet.
 * The first only notifies its listener; the second, on code 1, opens WebViewActivity with the
 * returned html and request number 102.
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
 * 开户相关管理类
 *
 */
public abstract class OpenAccountManager {
    /**
     * String.valueOf turns 0 into "0", the type value for account opening among the OPT 701
     * requests.
     */
    public static final int OPENACCOUNT_TYPE = 0;
    /**
     * 网络请求接口(第一步开户)
     */
    public interface GetVerficationCodeListener {
        public void callBack();
    }

    /**
     * @描述  第一步添加信息并激活账户（验证码 ）
     */
    public static void OpenAnAccount(final Context mContext, String cardId, String mobile, final GetVerficationCodeListener getVerficationCodeListener){
        //开户第一步准备数据
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "701");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        map.put("deviceType", "2");
        map.put("mobile", mobile);
        map.put("type", String.valueOf(OPENACCOUNT_TYPE));
        map.put("cardId", cardId);
        NetWorkUtil.volleyHttpGet(mContext, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // Called for every reply regardless of its code; a null listener is skipped.
                if (getVerficationCodeListener != null) {
                    getVerficationCodeListener.callBack();

                }
            }
        }, null);
    }
    /**
     * @param smsCode
     * @param bankId
     * @描述 网络请求--开户第二步
     */
    public static void NextSep(final Activity mContext, String hfName, String realName, String idNumber, String mobile, String cardId, String bankId,String provId, String areaId,String smsCode) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "114");
        map.put("deviceType", "2");
        map.put("userId", BaseApplication.getInstance().getUserId_2());
        map.put("hfName", hfName);
        map.put("realName", realName);
        map.put("idNumber", idNumber);
        map.put("mobile", mobile);
        map.put("cardId", cardId);
        map.put("bankId", bankId);
        map.put("provId", provId);
        map.put("areaId", areaId);
        map.put("smsCode", smsCode);
        NetWorkUtil.volleyHttpGet(mContext,  map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // A reply with any code other than 1 leaves the user on the current screen with no
                // message.
                if (obj.optInt("code") == 1) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    String html = obj.optString("html");
                    map.put("title",R.string.open_account);
                    map.put("html", html);
                    // 102 is also the number WebDataManager.openPaymentAccount passes when opening
                    // the same screen.
                    UiManager.switcher(mContext, map, WebViewActivity.class, 102);
                }
            }
        }, null);
    }

}
