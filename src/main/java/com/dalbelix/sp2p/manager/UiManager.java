/*
 * Starts activities, either plainly or for a result, optionally with extras built from a map by
 * intent(). The overloads that take a requestCode cast the context to Activity, so they need an
 * Activity context.
 */
package com.dalbelix.sp2p.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.Map;

/**
 * 页面跳转：map 中每一项按其类型成为 Intent 中同名的 extra
 */
public class UiManager {

    public static void switcher(Context context, Class<?> clazz) {
        context.startActivity(new Intent(context, clazz));
    }

    public static void switcher(Context context, Map<String, Object> map, Class<?> clazz) {
        context.startActivity(intent(context, map, clazz));
    }

    public static void switcher(Context context, Class<?> clazz, int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(context, clazz), requestCode);
    }

    public static void switcher(Context context, Map<String, Object> map, Class<?> clazz, int requestCode) {
        ((Activity) context).startActivityForResult(intent(context, map, clazz), requestCode);
    }

    /**
     * Types are tested in order. String, Integer and Boolean are Serializable too, so they are
     * checked first to land as typed extras; for example, {"title": 5} becomes an int extra read
     * with getIntExtra. Entries of other types and null values are skipped.
     */
    private static Intent intent(Context context, Map<String, Object> map, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object v = e.getValue();
            if (v instanceof String) {
                intent.putExtra(e.getKey(), (String) v);
            } else if (v instanceof Integer) {
                intent.putExtra(e.getKey(), (int) (Integer) v);
            } else if (v instanceof Boolean) {
                intent.putExtra(e.getKey(), (boolean) (Boolean) v);
            } else if (v instanceof Serializable) {
                intent.putExtra(e.getKey(), (Serializable) v);
            }
        }
        return intent;
    }
}
