/*
 * Draws on the create-pattern screen through the unlock test's draw helper and checks the confirm
 * step. A second drawing unlike the first starts over with a prompt, while the same pattern drawn
 * twice is saved and the screen finishes into the main screen.
 */
package com.dalbelix.sp2p.ui.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.dalbelix.sp2p.AppTest;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.utils.LockPatternUtils;
import com.dalbelix.sp2p.widget.LockPatternView;
import com.dalbelix.sp2p.widget.LockPatternView.Cell;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class CreateGesturePasswordActivityTest extends AppTest {

    /** Two different drawings start over; the same one twice is saved and the main screen opens. */
    @Test
    public void thePatternDrawnTwiceAlikeIsSaved() {
        CreateGesturePasswordActivity create = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
        // Idling runs the work the screen posted at start before any touch is sent.
        shadowOf(Looper.getMainLooper()).idle();
        LockPatternView view = (LockPatternView) create.findViewById(R.id.gesturepwd_create_lockview);
        TextView prompt = (TextView) create.findViewById(R.id.gesturepwd_create_text);
        LockPatternUtils utils = BaseApplication.getInstance().getLockPatternUtils();
        UnlockGesturePasswordActivityTest.draw(view, 0, 1, 2, 5);
        UnlockGesturePasswordActivityTest.draw(view, 0, 3, 6, 7);
        assertEquals("两次绘制的图案不一致，请重新绘制", prompt.getText().toString());
        // After the reset this drawing is the first of a new pair, so nothing may be saved yet.
        UnlockGesturePasswordActivityTest.draw(view, 0, 3, 6, 7);
        assertFalse(utils.savedPatternExists());
        UnlockGesturePasswordActivityTest.draw(view, 0, 3, 6, 7);
        // draw's cells 0, 3, 6, 7 become Cell.of(0,0), (1,0), (2,0), (2,1): index / 3 is the first
        // argument and index % 3 the second.
        assertTrue(utils.checkPattern(Arrays.asList(Cell.of(0, 0), Cell.of(1, 0), Cell.of(2, 0), Cell.of(2, 1))));
        assertTrue(create.isFinishing());
        // The started activity is the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
    }
}
