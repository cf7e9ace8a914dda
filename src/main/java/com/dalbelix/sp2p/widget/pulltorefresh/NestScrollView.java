/*
 * Hands each change of the ScrollView's scroll position to one optional listener, with the new and
 * old offsets, after the platform has handled it. Setting a listener replaces the previous one,
 * and null stops the reports.
 */
package com.dalbelix.sp2p.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.dalbelix.sp2p.impl.ScrollViewListener;

/**
 * ScrollView that reports each scroll change to a {@link ScrollViewListener}.
 */
public class NestScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener;

    public NestScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
