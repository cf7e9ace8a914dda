package com.dalbelix.sp2p.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same full-height list as {@link ListViewForScrollView}, under the name that the bill rows of
 * MyInvestAdapter and MyLoanAdapter use.
 */
public class MyListView extends ListViewForScrollView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
