package com.dalbelix.sp2p.widget.datepicker.utils;

import android.content.Context;

/**
 * Unit conversions.
 */
public class MeasureUtil {

    /** px in dp, rounded to the nearest whole dp. */
    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
