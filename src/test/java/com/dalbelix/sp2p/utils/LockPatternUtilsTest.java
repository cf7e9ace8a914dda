/*
 * Saves a four-cell pattern through the application's LockPatternUtils and checks it. Nothing is
 * accepted before the save, and afterwards only the identical cell sequence is accepted.
 */
package com.dalbelix.sp2p.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalbelix.sp2p.AppTest;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.widget.LockPatternView.Cell;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class LockPatternUtilsTest extends AppTest {

    /** The saved pattern opens, the same cells in another order and another pattern don't. */
    @Test
    public void onlyTheSavedPatternIsAccepted() {
        LockPatternUtils utils = BaseApplication.getInstance().getLockPatternUtils();
        List<Cell> pattern = Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(1, 1), Cell.of(2, 2));
        // Comes before any save in this test, so it expects that no pattern was left stored by
        // earlier tests.
        assertFalse("nothing saved yet", utils.checkPattern(pattern));

        utils.saveLockPattern(pattern);
        assertTrue(utils.savedPatternExists());
        assertTrue(utils.checkPattern(Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(1, 1), Cell.of(2, 2))));
        // These are the saved cells in reverse order, so the check compares the order of the cells
        // and not just which cells were used.
        assertFalse(utils.checkPattern(Arrays.asList(Cell.of(2, 2), Cell.of(1, 1), Cell.of(0, 1), Cell.of(0, 0))));
        assertFalse(utils.checkPattern(Arrays.asList(Cell.of(0, 0), Cell.of(1, 0), Cell.of(2, 0), Cell.of(2, 1))));
    }
}
