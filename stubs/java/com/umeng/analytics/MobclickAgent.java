/*
 * Plain stand-in for the umeng analytics SDK: usage reporting to the maker's servers is not
 * rebuilt. Only the members the app calls; they record nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }
}
