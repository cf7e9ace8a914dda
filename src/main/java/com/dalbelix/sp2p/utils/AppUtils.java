/*
 * Reads the app's version name from PackageManager for its own package.
 */
package com.dalbelix.sp2p.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtils {

    /** 版本名，如 2.2.7 */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Not finding its own package is treated as impossible and rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
