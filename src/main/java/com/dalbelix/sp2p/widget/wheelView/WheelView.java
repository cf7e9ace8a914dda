/*
 * A vertical picker that stacks its items in one column and shows them by moving the view's scroll
 * offset. The scroll y divided by the item height, rounded, gives the current item. A drag moves
 * the offset directly. On release, either a fling or a 200 ms snap is handed to the scroller, and
 * scrollStep plays it out frame by frame until the offset lands exactly on an item. Every offset
 * change goes through scrollToY, which clamps the offset and tells the change listeners. Scroll
 * listeners hear when a drag starts and when the wheel comes to rest.
 */
package com.dalbelix.sp2p.widget.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.dalbelix.sp2p.adapter.WheelTextAdapter;
import com.dalbelix.sp2p.widget.wheelView.view.OnWheelChangedListener;
import com.dalbelix.sp2p.widget.wheelView.view.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel list. Five rows show; the middle row, between the two lines, is the current item.
 * A drag moves the items, a fling keeps them going, and the wheel always comes to rest on an item.
 */
public class WheelView extends ViewGroup {

    private static final int VISIBLE_ITEMS = 5;
    /**
     * The delay between scroll steps, about one frame at 60 frames per second.
     */
    private static final int FRAME_MS = 16;

    private final LinearLayout itemsLayout;
    private final Scroller scroller;
    private final Paint linePaint = new Paint();
    private final int itemHeight;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private WheelTextAdapter viewAdapter;
    /**
     * The index of the item in the middle row. Only scrollToY changes it.
     */
    private int currentItem;
    private float lastY;
    /**
     * Set by the first move of a drag, and cleared when scrollStep finds the wheel at rest and
     * sends the finished event.
     */
    private boolean scrolling;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    /** Moves the wheel one frame along the scroller, then lets it settle on an item. */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // While the scroller runs, each step moves to the scroller's position and posts itself
            // again.
            if (scroller.computeScrollOffset()) {
                scrollToY(scroller.getCurrY());
                postDelayed(this, FRAME_MS);
            } else if (getScrollY() != currentItem * itemHeight) {
                startScroll(currentItem * itemHeight - getScrollY());
            } else if (scrolling) {
                scrolling = false;
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(WheelView.this);
                }
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        scroller = new Scroller(context);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        // Two empty rows above the first item and below the last let both reach the middle row.
        itemsLayout.setPadding(0, itemHeight * (VISIBLE_ITEMS / 2), 0, itemHeight * (VISIBLE_ITEMS / 2));
        addView(itemsLayout);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2);
        setWillNotDraw(false);
    }

    public void setViewAdapter(WheelTextAdapter adapter) {
        viewAdapter = adapter;
        itemsLayout.removeAllViews();
        for (int i = 0, count = adapter.getItemsCount(); i < count; i++) {
            itemsLayout.addView(adapter.getItem(i), new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // Re-applies the current item's offset, clamped to the new item count. The listeners hear
        // a change if the list became shorter than the current index.
        scrollToY(currentItem * itemHeight);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Stops a running scroll, so a scrollStep that is already posted finds the scroller done
        // and keeps the new position.
        scroller.forceFinished(true);
        scrollToY(index * itemHeight);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** Scrolls to y, kept between the first and the last item, and updates the current item. */
    private void scrollToY(int y) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        // The range is 0 to (count − 1) rows. With no items the offset stays at 0.
        y = Math.max(0, Math.min(y, (count - 1) * itemHeight));
        scrollTo(0, y);
        // Rounds to the nearest row. With itemHeight 80, y 119 gives item 1 and y 120 gives item
        // 2.
        int item = (y + itemHeight / 2) / itemHeight;
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, item);
            }
        }
    }

    private void startScroll(int dy) {
        scroller.startScroll(0, getScrollY(), 0, dy, 200);
        // Removing the posted step first keeps a single chain of steps running.
        removeCallbacks(scrollStep);
        post(scrollStep);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                // Moving the finger up (y falling) raises the scroll offset and brings later items
                // into the middle row.
                scrollToY(getScrollY() + (int) (lastY - event.getY()));
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    // The velocity is negated because a downward finger movement must lower the
                    // offset. The fling is bounded by the first and last item.
                    scroller.fling(0, getScrollY(), 0, -velocity, 0, 0, 0,
                            (viewAdapter.getItemsCount() - 1) * itemHeight);
                    removeCallbacks(scrollStep);
                    post(scrollStep);
                } else {
                    // A slow release snaps straight to the nearest item.
                    startScroll(currentItem * itemHeight - getScrollY());
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The item column takes the full width and as much height as its rows and padding need.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(width, itemHeight * VISIBLE_ITEMS);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The column's top is pinned to the view's top. The scroll offset, not the layout, decides
        // which rows show.
        itemsLayout.layout(0, 0, r - l, itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The lines stay still: the canvas here is moved by the scroll, so they add it back.
        int top = getScrollY() + itemHeight * (VISIBLE_ITEMS / 2);
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }
}
