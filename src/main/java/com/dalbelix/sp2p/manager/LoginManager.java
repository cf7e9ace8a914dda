/*
 * Handles the login flow. isLogin checks the application's login flag and otherwise opens the
 * login screen; login sends OPT 111 and, on code 1, stores the decoded user id, the account and
 * the encrypted password, posts a BusUser event and calls back. getVerficationCode sends OPT 115
 * and always toasts the server message.
 */
package com.dalbelix.sp2p.manager;

import android.app.Activity;
import android.content.Context;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.ui.login.LoginActivity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.SpUtils;
import com.dalbelix.sp2p.utils.T;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 登录：登录状态检查、登录请求、注册验证码
 */
public class LoginManager {

    public interface LoginListener {
        void callBack();
    }

    public interface ErrorListener {
        void onErrorResponse();
    }

    public interface GetVerficationCodeListener {
        void callBack();
    }

    /** 已登录返回 true；未登录时打开登录页并返回 false */
    public static boolean isLogin(Context context) {
        if (BaseApplication.getInstance().isUserLogin()) {
            return true;
        }
        // Opening the login screen is a side effect, so callers only need to stop when false comes
        // back.
        UiManager.switcher(context, LoginActivity.class);
        return false;
    }

    /**
     * 登录（OPT 111）
     *
     * @param pwd 已经 3DES 加密的密码，成功后原样保存，供手势密码解锁时再次登录
     */
    public static void login(final Activity context, final String account, final String pwd,
                             final LoginListener listener, final ErrorListener errorListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "111");
        map.put("name", account);
        map.put("pwd", pwd);
        map.put("deviceType", "2");
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                if (obj.optInt("code") == 1) {
                    // The signed userId is decoded with the "user" key and turned into a string by
                    // concatenation, so the application keeps its plain form.
                    BaseApplication.getInstance().setUserId(EncryptUtil.decodeSign(obj.optString("userId"), "user") + "");
                    SpUtils.put(context, "account", account);
                    // Saved before the event is posted, so subscribers reacting to BusUser already
                    // find the account and password stored.
                    SpUtils.put(context, "password", pwd);
                    EventBus.getDefault().post(new BusUser());
                    listener.callBack();
                } else {
                    // Any code other than 1 counts as failure: the server message is toasted and
                    // the error listener runs.
                    T.showToast(context, obj.optString("msg"));
                    errorListener.onErrorResponse();
                }
            }
        }, null);
    }

    /** 获取短信验证码（OPT 115），发送成功后回调 */
    public static void getVerficationCode(final Activity context, String phone, String type,
                                          final GetVerficationCodeListener listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "115");
        map.put("mobile", phone);
        map.put("type", type);
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // The message is shown on success and failure alike; only code 1 triggers the
                // callback.
                T.showToast(context, obj.optString("msg"));
                if (obj.optInt("code") == 1) {
                    listener.callBack();
                }
            }
        }, null);
    }
}
