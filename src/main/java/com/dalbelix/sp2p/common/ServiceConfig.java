/*
 * Reads root_url from assets/service.properties on first call and caches it for later calls. A
 * missing or unreadable file throws IllegalStateException. A missing key leaves rootUrl null, so
 * the file is read again on the next call.
 */
package com.dalbelix.sp2p.common;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.BuildConfig;

import java.io.InputStream;
import java.util.Properties;

/**
 * 服务器地址：读取 assets/service.properties 的 root_url（不带结尾的斜杠）
 */
public class ServiceConfig {

    private static String rootUrl;

    public static String getRootUrl() {
        if (rootUrl == null) {
            Properties p = new Properties();
            try {
                InputStream in = BaseApplication.getInstance().getAssets().open("service.properties");
                p.load(in);
                in.close();
            } catch (Exception e) {
                // The failure is wrapped as an unchecked exception, so every request-building
                // caller fails at once instead of using a missing address.
                throw new IllegalStateException("assets/service.properties", e);
            }
            // Returns null when the key is absent.
            rootUrl = p.getProperty("root_url");
        }
        return rootUrl;
    }

    public static boolean isDebugMode() {
        return BuildConfig.DEBUG;
    }
}
