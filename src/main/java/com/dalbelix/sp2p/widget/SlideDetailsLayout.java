package com.dalbelix.sp2p.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Page with a front panel (first child) and a details panel (second child). Opening slides the
 * details panel up over the place of the front panel; closing brings the front panel back.
 */
public class SlideDetailsLayout extends FrameLayout {

    public enum Status {
        OPEN, CLOSE
    }

    public interface OnSlideDetailsListener {
        void onStatucChanged(Status status);
    }

    private Status mStatus = Status.CLOSE;
    private OnSlideDetailsListener mOnSlideDetailsListener;

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(1).setVisibility(GONE);
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        mOnSlideDetailsListener = listener;
    }

    public void smoothOpen(boolean smooth) {
        show(Status.OPEN, getChildAt(1), getChildAt(0), smooth ? getHeight() : 0);
    }

    public void smoothClose(boolean smooth) {
        show(Status.CLOSE, getChildAt(0), getChildAt(1), smooth ? -getHeight() : 0);
    }

    /** Shows one panel in place of the other, sliding it in from {@code fromY} when that is not 0. */
    private void show(Status status, View shown, View hidden, int fromY) {
        if (mStatus == status) {
            return;
        }
        mStatus = status;
        hidden.setVisibility(GONE);
        shown.setVisibility(VISIBLE);
        shown.setTranslationY(fromY);
        shown.animate().translationY(0).setDuration(300).start();
        if (mOnSlideDetailsListener != null) {
            mOnSlideDetailsListener.onStatucChanged(status);
        }
    }
}
