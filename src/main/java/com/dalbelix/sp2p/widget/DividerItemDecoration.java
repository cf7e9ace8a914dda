package com.dalbelix.sp2p.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The support library's divider decoration, given its drawable at construction. Orientation 0 is
 * horizontal, 1 vertical.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation, Drawable divider) {
        super(context, orientation);
        setDrawable(divider);
    }
}
