/*
 * Drives PullToRefreshListView with synthetic touch gestures inside a plain Robolectric activity
 * and counts each refresh callback. The pull helper scrolls the inner list to one end, idles the
 * looper, then sends down, move and up events 50 ms apart. The test pulls up before any mode is
 * set, then in Mode.BOTH, then again after onRefreshComplete.
 */
package com.dalbelix.sp2p.widget.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalbelix.sp2p.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PullToRefreshListViewTest extends AppTest {

    /**
     * These are fields rather than locals so that the anonymous listener can increment them.
     */
    private int pullUps, pullDowns;

    /** Pulls the list as a finger does: up from its last row, or down from its top, scrolled there first. */
    public static void pull(PullToRefreshListView view, boolean up) {
        // Selects the last row (count - 1) for a pull-up, or row 0 for a pull-down, so the list
        // sits at the edge the gesture starts from.
        view.getRefreshableView().setSelection(up ? view.getRefreshableView().getCount() - 1 : 0);
        // Runs any layout pass that the selection queued, so the scroll position has settled
        // before the touches arrive.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // A pull-up moves the finger 500, 480, 300, which is 200 px upward. A pull-down moves 100,
        // 120, 300, which is 200 px downward.
        float[] ys = up ? new float[]{500, 480, 300} : new float[]{100, 120, 300};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // All three events share downTime t and x = 200, with event times t, t+50 and t+100,
            // so the view reads them as one gesture.
            MotionEvent ev = MotionEvent.obtain(t, t + i * 50, actions[i], 200, ys[i], 0);
            view.dispatchTouchEvent(ev);
            ev.recycle();
        }
    }

    /** A short list sits at its bottom: pulling it up asks for the next page once, only in Mode.BOTH. */
    @Test
    public void pullingUpAtTheBottomAsksForTheNextPageOnce() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        final PullToRefreshListView view = new PullToRefreshListView(controller.get(), null);
        view.setAdapter(new ArrayAdapter<>(controller.get(), android.R.layout.simple_list_item_1,
                new String[]{"1", "2", "3"}));
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullDowns++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullUps++;
            }
        });
        controller.get().setContentView(view);
        controller.start().resume().visible();
        // Attaching the view, making it visible and idling the looper give the list a layout pass
        // before the first pull.
        shadowOf(Looper.getMainLooper()).idle();

        pull(view, true);
        // The mode has not been set yet, so this first pull-up is expected to fire nothing.
        assertEquals("pull-up is off in PULL_FROM_START", 0, pullUps);

        view.setMode(PullToRefreshBase.Mode.BOTH);
        pull(view, true);
        pull(view, true);
        // The first pull starts a refresh. The second arrives while that refresh is still running
        // and is expected not to call onPullUpToRefresh again.
        assertEquals("a second pull waits for onRefreshComplete", 1, pullUps);

        // Ending the refresh lets the next pull-up fire, which takes the count from 1 to 2.
        // pullDowns stays at 0 because every pull went upward.
        view.onRefreshComplete();
        pull(view, true);
        assertEquals(2, pullUps);
        assertEquals(0, pullDowns);
    }
}
