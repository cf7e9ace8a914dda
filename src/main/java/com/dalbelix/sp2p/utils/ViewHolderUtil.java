/*
 * Caches the child views of a list row in a SparseArray stored as the row's tag, so findViewById
 * runs once per id for each row view.
 */
package com.dalbelix.sp2p.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行的子 View 缓存，保存在行 View 的 tag 中
 */
public class ViewHolderUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        // The tag must be unset or this SparseArray; any other tag makes this cast throw.
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            convertView.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        // The cast is unchecked, so a wrong T throws ClassCastException at the caller's
        // assignment.
        return (T) child;
    }
}
