/*
 * Sends verbose log messages under the single tag sp2p.
 */
package com.dalbelix.sp2p.utils;

import android.util.Log;

/**
 * 日志
 */
public class L {
    private static final String TAG = "sp2p";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }
}
