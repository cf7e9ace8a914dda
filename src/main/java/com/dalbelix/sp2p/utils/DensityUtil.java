/*
 * Holds no state and converts nothing; the constructor ignores its context.
 */
package com.dalbelix.sp2p.utils;

import android.content.Context;

/**
 * 屏幕密度换算；调用方只创建实例
 */
public class DensityUtil {

    public DensityUtil(Context context) {
    }
}
