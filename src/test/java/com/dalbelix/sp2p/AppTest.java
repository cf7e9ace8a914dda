package com.dalbelix.sp2p;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
