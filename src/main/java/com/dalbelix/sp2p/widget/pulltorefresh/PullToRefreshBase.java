package com.dalbelix.sp2p.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.R;

/**
 * Holds a refreshable view. A vertical drag at its top (pull down) or, in {@link Mode#BOTH}, at its
 * bottom (pull up) that travels past a threshold starts a refresh: a "loading" line shows and the
 * listener is called, until {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** Pull down only. */
        PULL_FROM_START,
        /** Pull down and pull up. */
        BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final TextView mHeaderView;
    private final TextView mFooterView;
    private final int mTouchSlop;
    /** Finger travel, in pixels, that a pull needs to start a refresh. */
    private final int mThreshold;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private float mInitialX, mInitialY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int mPull;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        // The layout's attributes (divider, scrollbars...) also style the refreshable view.
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(View.NO_ID);
        mRefreshableView.setVisibility(VISIBLE);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mHeaderView = createLoadingView(context);
        mFooterView = createLoadingView(context);
        addHeaderLoadingView(mHeaderView);
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Places the pull-down loading view; here above the refreshable view. */
    protected void addHeaderLoadingView(View header) {
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView createLoadingView(Context context) {
        TextView view = new TextView(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        return view;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** Ends a refresh: the loading views hide and pulls are taken again. */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeaderView.setVisibility(GONE);
        mFooterView.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                return checkPull(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch; keep the gesture so that it can still pull.
                startTouch(ev);
                return !mRefreshing;
            case MotionEvent.ACTION_MOVE:
                if (checkPull(ev)) {
                    pullingView().setVisibility(VISIBLE);
                    pullingView().setText(pastThreshold(ev) ? R.string.ptr_release
                            : mPull > 0 ? R.string.ptr_pull_down : R.string.ptr_pull_up);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mPull != 0 && pastThreshold(ev)) {
                    startRefresh();
                } else if (mPull != 0) {
                    pullingView().setVisibility(GONE);
                }
                mPull = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mPull != 0) {
                    pullingView().setVisibility(GONE);
                }
                mPull = 0;
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent ev) {
        mInitialX = ev.getX();
        mInitialY = ev.getY();
        mPull = 0;
    }

    /** Decides, once the finger has moved past the touch slop, whether this gesture is a pull. */
    private boolean checkPull(MotionEvent ev) {
        if (mPull == 0 && !mRefreshing) {
            float dy = ev.getY() - mInitialY;
            if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mInitialX)) {
                if (dy > 0 && isReadyForPullStart()) {
                    mPull = 1;
                } else if (dy < 0 && mMode == Mode.BOTH && isReadyForPullEnd()) {
                    mPull = -1;
                }
            }
        }
        return mPull != 0;
    }

    private boolean pastThreshold(MotionEvent ev) {
        return mPull * (ev.getY() - mInitialY) >= mThreshold;
    }

    private TextView pullingView() {
        return mPull > 0 ? mHeaderView : mFooterView;
    }

    private void startRefresh() {
        mRefreshing = true;
        pullingView().setText(R.string.ptr_refreshing);
        pullingView().setVisibility(VISIBLE);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null && mPull > 0) {
            mOnRefreshListener2.onPullDownToRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            mOnRefreshListener2.onPullUpToRefresh(this);
        }
    }
}
