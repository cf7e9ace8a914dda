package com.dalbelix.sp2p;

import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.android.volley.RequestQueue;
import com.dalbelix.sp2p.utils.NetWorkUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/** Base of the app's Robolectric tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * ButterKnife's click debouncer is re-enabled by a post to the main looper; a test that ends before the looper runs
     * would leave it off for the tests after it in the same JVM.
     */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Nothing of this test may reach the next one. NetWorkUtil's request queue outlives the test, and a cancelled
     * request delivers nothing. A countdown or image load that goes on would lay its screen out again in the next
     * test, so the screens' windows come down; dialogs stay, as the app dismisses some of them itself later.
     */
    @After
    public void leaveNothingRunning() {
        RequestQueue queue = ReflectionHelpers.getStaticField(NetWorkUtil.class, "queue");
        if (queue != null) {
            queue.cancelAll(request -> true);
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (View window : windows.getWindowViews()) {
            if (((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                windows.removeView(window, true);
            }
        }
    }
}
