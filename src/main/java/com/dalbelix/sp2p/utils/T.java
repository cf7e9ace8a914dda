/*
 * Shows a toast at once: short by default, with a duration the caller chooses, or long with text
 * from a string resource.
 */
package com.dalbelix.sp2p.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast
 */
public class T {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text, int duration) {
        // duration goes straight to Toast, so it should be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast.makeText(context, text, duration).show();
    }

    public static void showLong(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
