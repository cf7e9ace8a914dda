/*
 * Draws a row of circles, one for each page of the attached ViewPager, with the current item's
 * circle filled and the rest outlined. setViewPager moves the page listener from any earlier pager
 * to the new one, so each page selection repaints the row. Measuring and drawing both take the
 * count from the pager's adapter, and the row stays empty until a pager with an adapter is set.
 */
package com.dalbelix.sp2p.widget.loopindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per page of a ViewPager, the current page's circle filled.
 */
public class CirclePageIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 3 dp. At density 2 that is 6 px, and the stroke set below is a third of
        // it, 2 px.
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(mRadius / 3);
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(mPageListener);
        requestLayout();
        invalidate();
    }

    private int pageCount() {
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each circle gets a slot four radii wide. With 5 pages and a 6 px radius the row is 120
        // px, plus padding.
        int width = (int) (pageCount() * mRadius * 4) + getPaddingLeft() + getPaddingRight();
        // The height fits one circle plus its stroke. The extra pixel covers what the int cast
        // cuts off.
        int height = (int) (mRadius * 2 + mPaint.getStrokeWidth()) + 1 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        float step = mRadius * 4;
        // Centres the row of slots inside the padding. Each circle is drawn in the middle of its
        // own slot.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - count * step) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // The loop only runs when pageCount found a pager, so the pager is set whenever its
            // current item is read here.
            mPaint.setStyle(i == mViewPager.getCurrentItem() ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(left + step * i + step / 2, cy, mRadius, mPaint);
        }
    }
}
