/*
 * Drives the unlock-pattern screen with synthetic touches from draw, which
 * CreateGesturePasswordActivityTest also uses. One test logs in through the login screen, saves a
 * pattern and clears the user id. It then checks that a wrong pattern counts down the tries left,
 * while the saved one logs in again and opens the main screen. The other checks that five wrong
 * patterns disable the view for 30 seconds of looper time, and that the other-account link logs
 * out to the login screen.
 */
package com.dalbelix.sp2p.ui.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.ServerTest;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.ui.login.LoginActivity;
import com.dalbelix.sp2p.widget.LockPatternView;
import com.dalbelix.sp2p.widget.LockPatternView.Cell;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

public class UnlockGesturePasswordActivityTest extends ServerTest {

    /** Draws through the centres of the cells, numbered 0-8 row by row, as a finger does. */
    static void draw(LockPatternView view, int... cells) {
        // The view's width is split into a 3 by 3 grid and also used for rows; for a 300 px view
        // side is 100 and cell 5 is touched at (250, 150).
        float side = view.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // The first point is the down, the last the up and the rest moves; a single cell would
            // get a down and no up.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // All events share down time t and are spaced 50 ms apart, with meta state 0.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action,
                    side * (cells[i] % 3 + 0.5f), side * (cells[i] / 3 + 0.5f), 0));
        }
    }

    /** A wrong pattern counts a failure; the saved one logs in again with the stored account and opens the main screen. */
    @Test
    public void theSavedPatternLogsInAndOpensTheMainScreen() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account_edt)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_pwd_edt)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        // Waits until the login has succeeded and closed its screen.
        waitFor(() -> login.isFinishing());
        final BaseApplication app = BaseApplication.getInstance();
        // Cells (0,0), (0,1), (0,2), (1,2) are 0, 1, 2, 5 in draw's numbering, the drawing used as
        // correct below.
        app.getLockPatternUtils().saveLockPattern(Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 2)));
        // The user id is cleared so the later isUserLogin wait shows the unlock logging in again.
        app.setUserId("");

        final UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LockPatternView view = (LockPatternView) unlock.findViewById(R.id.gesturepwd_unlock_lockview);
        draw(view, 0, 3, 6, 7);
        TextView prompt = (TextView) unlock.findViewById(R.id.gesturepwd_unlock_text);
        // One wrong drawing leaves four tries, so five is the limit the second test reaches.
        assertEquals("密码错误，还可以再输入4次", prompt.getText().toString());
        // Three seconds pass with no screen started, so a failure alone does not leave the unlock
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(unlock).getNextStartedActivity());

        draw(view, 0, 1, 2, 5);
        waitFor(() -> app.isUserLogin());
        // the header's 500 ms animation, at whose end the main screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(unlock.isFinishing());
        Intent main = shadowOf(unlock).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    /** Five wrong patterns lock the pattern for 30 s; "other account" logs out and goes to the login screen. */
    @Test
    public void fiveWrongPatternsLockItForThirtySeconds() {
        BaseApplication app = BaseApplication.getInstance();
        app.setUserId("1");
        app.getLockPatternUtils().saveLockPattern(Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 2)));
        UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LockPatternView view = (LockPatternView) unlock.findViewById(R.id.gesturepwd_unlock_lockview);
        // Each wrong drawing is followed by 2 s of looper time before the next.
        for (int i = 0; i < 5; i++) {
            draw(view, 0, 3, 6, 7);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // Disabled after the fifth, still disabled 29 s later and enabled after 31 s, which
        // brackets the 30 s lock.
        assertFalse(view.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(view.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(view.isEnabled());

        // Other account must clear the login and start the login screen.
        unlock.findViewById(R.id.other_account_login).performClick();
        assertFalse(app.isUserLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
    }
}
