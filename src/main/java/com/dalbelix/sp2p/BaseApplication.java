/*
 * Holds the process-wide application object and the logged-in user id. The id is kept in the
 * private "user" preferences, so it survives restarts. onCreate stores the static instance and
 * reloads the id, setUserId normalises and saves it, and getUserId_2 turns it into the signed form
 * used in requests. The static helpers reach the system through that stored instance, so they work
 * only after onCreate has run.
 */
package com.dalbelix.sp2p;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.LockPatternUtils;

/**
 * 应用：保存当前用户id（解码后的形式），请求时用签名形式 getUserId_2()
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;
    private LockPatternUtils mLockPatternUtils;
    private String userId;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // An empty string means logged out, which is exactly what isUserLogin tests.
        userId = prefs().getString("userId", "");
    }

    private SharedPreferences prefs() {
        return getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public void setUserId(String userId) {
        // Both null and the literal text "null" are stored as "", so setUserId("null") leaves
        // isUserLogin false rather than logging in a user named "null".
        this.userId = userId == null || "null".equals(userId) ? "" : userId;
        prefs().edit().putString("userId", this.userId).apply();
    }

    /** 签名后的用户id，未登录时为"" */
    public String getUserId_2() {
        // Long.parseLong needs the stored id to be numeric, so a non-empty, non-numeric id throws
        // NumberFormatException here.
        return isUserLogin() ? EncryptUtil.addSign(Long.parseLong(userId), "user") : "";
    }

    public boolean isUserLogin() {
        return !TextUtils.isEmpty(userId);
    }

    public LockPatternUtils getLockPatternUtils() {
        // Built on first request and then reused for the life of the application object.
        if (mLockPatternUtils == null) {
            mLockPatternUtils = new LockPatternUtils(this);
        }
        return mLockPatternUtils;
    }

    public static String getIMIEStatus() {
        try {
            TelephonyManager tm = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId may return null, which is turned into "" so callers always get a string.
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            // A SecurityException, thrown when the phone-state permission is missing, also yields
            // an empty string.
            return "";
        }
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
