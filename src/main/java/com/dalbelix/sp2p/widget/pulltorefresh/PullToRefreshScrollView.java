/*
 * Gives the pull-to-refresh base a NestScrollView as its refreshable view, built from the same
 * layout attributes. Pull down is allowed only at scroll top, and pull up only once the content is
 * scrolled to its end.
 */
package com.dalbelix.sp2p.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a {@link NestScrollView}. Callers inflate their content into
 * {@link #getRefreshableView()}, which starts empty.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new NestScrollView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scrollView = getRefreshableView();
        View content = scrollView.getChildAt(0);
        // With no content child, a pull up is always allowed. Otherwise the scroll must reach the
        // content's height minus the view's height.
        return content == null || scrollView.getScrollY() >= content.getHeight() - scrollView.getHeight();
    }
}
