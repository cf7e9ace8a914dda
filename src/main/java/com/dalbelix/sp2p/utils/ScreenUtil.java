/*
 * Reads the display metrics of the context's resources: screen width and height in pixels, and
 * dp-to-pixel conversion.
 */
package com.dalbelix.sp2p.utils;

import android.content.Context;

/**
 * 屏幕尺寸（像素）
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds dp times density: at density 1.5, 3 dp gives 4.5, rounded to 5 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
