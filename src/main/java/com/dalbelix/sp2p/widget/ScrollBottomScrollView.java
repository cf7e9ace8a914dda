package com.dalbelix.sp2p.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the detail page's upper panel (BidInfoActivity).
 */
public class ScrollBottomScrollView extends ScrollView {

    public ScrollBottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
