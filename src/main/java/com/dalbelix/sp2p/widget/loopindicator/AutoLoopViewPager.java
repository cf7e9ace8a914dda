package com.dalbelix.sp2p.widget.loopindicator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager that, once started, turns to the next page every interval and back to the first page
 * after the last. Pages keep the adapter's own positions.
 */
public class AutoLoopViewPager extends ViewPager {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final FactorScroller mScroller;
    private long mInterval = 1500;
    private double mAutoScrollDurationFactor = 1;

    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int next = (getCurrentItem() + 1) % count;
                mScroller.factor = mAutoScrollDurationFactor;
                setCurrentItem(next, next != 0);
                mScroller.factor = 1;
            }
            mHandler.postDelayed(this, mInterval);
        }
    };

    public AutoLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new FactorScroller(context);
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, mScroller);
        } catch (ReflectiveOperationException e) {
            // The pager keeps its own scroller: automatic turns then take the usual duration.
        }
    }

    /** Pages are not repeated at the ends here, so there are no boundary pages to cache. */
    public void setBoundaryCaching(boolean boundaryCaching) {
    }

    /** Multiplies the duration of the automatic page turns. */
    public void setAutoScrollDurationFactor(double factor) {
        mAutoScrollDurationFactor = factor;
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void startAutoScroll() {
        mHandler.removeCallbacks(mScrollStep);
        mHandler.postDelayed(mScrollStep, mInterval);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mScrollStep);
        super.onDetachedFromWindow();
    }

    /** The pager's scroller, with its page-turn durations multiplied by a factor. */
    private static class FactorScroller extends Scroller {

        double factor = 1;

        FactorScroller(Context context) {
            super(context, new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f;
                }
            });
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
