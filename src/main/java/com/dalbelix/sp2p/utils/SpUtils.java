/*
 * Stores and reads single values in the private preference file sp2p_data, choosing the typed
 * accessor from the runtime type of the value or of the default.
 */
package com.dalbelix.sp2p.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取，按值的类型存取 Boolean 或 String
 */
public class SpUtils {
    private static final String FILE_NAME = "sp2p_data";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Every non-Boolean value is cast to String, so a value of any other type throws
            // ClassCastException before anything is written.
            editor.putString(key, (String) value);
        }
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

    /** 按默认值的类型读取 */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default must have the type the key was stored with; if they differ, the typed getter
        // throws ClassCastException.
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }
}
