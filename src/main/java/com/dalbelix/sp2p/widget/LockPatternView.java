/*
 * Draws a square 3x3 grid and turns touch strokes into an ordered list of cells. onTouchEvent
 * feeds each touch point to detectAndAddHit, which finds the hit circle and adds it, plus any cell
 * passed over, through addCell. pattern keeps the order, selected mirrors it for quick lookup, and
 * clearPattern resets both. The listener hears the start, each added cell, the finished pattern on
 * lift and clearing, and always gets a copy of the list.
 */
package com.dalbelix.sp2p.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 3x3 gesture grid. A stroke selects each cell the finger passes over (a cell jumped over on a
 * straight line between two selected cells is selected too) and joins them with a line; lifting
 * the finger reports the pattern. A disabled view ignores touches.
 */
public class LockPatternView extends View {

    private static final int COLOR_CIRCLE = 0xFFBBBBBB;
    private static final int COLOR_CORRECT = 0xFF2196F3;
    private static final int COLOR_WRONG = 0xFFF44336;

    /** One cell of the grid; there are nine, one per row and column. */
    public static class Cell {
        /**
         * The static block builds every cell once, so Cell.of returns the same instance for a row
         * and column and cells can be compared by identity; indices outside 0 to 2 throw.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    /** Correct draws the pattern in blue, Wrong in red. */
    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
    /**
     * selected[row][column] is true exactly for the cells in pattern; addCell and clearPattern
     * always change both together.
     */
    private final boolean[][] selected = new boolean[3][3];
    private OnPatternListener onPatternListener;
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * True from the first added cell until the finger lifts or the pattern is cleared; while it
     * holds, onDraw adds a line from the last cell to the finger.
     */
    private boolean patternInProgress;
    private boolean tactileFeedbackEnabled;
    private float touchX;
    private float touchY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        this.tactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            Arrays.fill(row, false);
        }
        displayMode = DisplayMode.Correct;
        patternInProgress = false;
        invalidate();
    }

    private float cellSize() {
        // Cells are square and fit the smaller side: a 400 by 300 view gives 100 px cells.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int column) {
        // The grid is centred: at width 400 and cell size 100, the left margin is 50 and the
        // centre of column 0 is at 100.
        return (getWidth() - cellSize() * 3) / 2 + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        return (getHeight() - cellSize() * 3) / 2 + cellSize() * (row + 0.5f);
    }

    /** The cell whose circle holds (x, y), or null. */
    private Cell hitCell(float x, float y) {
        // Hit circles (0.35 of a cell) are a little larger than the drawn ones (0.3) but under
        // half a cell, so no two overlap and at most one cell matches.
        float radius = cellSize() * 0.35f;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (Math.hypot(x - centerX(j), y - centerY(i)) <= radius) {
                    return Cell.of(i, j);
                }
            }
        }
        return null;
    }

    /** Selects the cell at (x, y) if it is new, with the cell between it and the last one. */
    private void detectAndAddHit(float x, float y) {
        Cell cell = hitCell(x, y);
        if (cell == null || selected[cell.row][cell.column]) {
            return;
        }
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            // A cell in between is added only when both steps are 0 or 2: from (0,0) to (2,2) adds
            // (1,1), and to (0,2) adds (0,1), while (0,0) to (2,1) adds nothing. Both steps cannot
            // be 0, since the new cell is unselected and the last one is selected.
            if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
                addCell(Cell.of(last.row + dRow / 2, last.column + dColumn / 2));
            }
        }
        addCell(cell);
    }

    private void addCell(Cell cell) {
        // This guard covers the in-between cell, which may already be in the pattern.
        if (selected[cell.row][cell.column]) {
            return;
        }
        if (!patternInProgress) {
            patternInProgress = true;
            // A new stroke always starts in the Correct colour, even after setDisplayMode(Wrong).
            displayMode = DisplayMode.Correct;
            if (onPatternListener != null) {
                onPatternListener.onPatternStart();
            }
        }
        selected[cell.row][cell.column] = true;
        pattern.add(cell);
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (onPatternListener != null) {
            // The listener gets a copy, so a list it keeps is not changed by later cells.
            onPatternListener.onPatternCellAdded(new ArrayList<Cell>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false leaves the touch events to other views.
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                detectAndAddHit(touchX, touchY);
                // A press that misses every circle leaves the pattern empty and is reported as
                // cleared.
                if (!patternInProgress && onPatternListener != null) {
                    onPatternListener.onPatternCleared();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Batched historical points are checked first and in order, so a fast swipe does
                // not skip cells between two events.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    detectAndAddHit(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                detectAndAddHit(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                detectAndAddHit(touchX, touchY);
                // Lifting the finger with no cell selected reports nothing.
                if (!pattern.isEmpty()) {
                    patternInProgress = false;
                    if (onPatternListener != null) {
                        onPatternListener.onPatternDetected(new ArrayList<Cell>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (onPatternListener != null) {
                    onPatternListener.onPatternCleared();
                }
                break;
        }
        // The view redraws on every event so the trailing line follows the finger.
        invalidate();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // The view measures as a square of the smaller available side, so the grid fills it.
        int side = Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = cellSize() * 0.3f;
        int color = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
        paint.setStrokeWidth(cellSize() * 0.04f);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // Selected cells are filled in the mode colour; the others are grey outlines,
                // drawn with the stroke width set above.
                paint.setStyle(selected[i][j] ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setColor(selected[i][j] ? color : COLOR_CIRCLE);
                canvas.drawCircle(centerX(j), centerY(i), radius, paint);
            }
        }
        paint.setColor(color);
        for (int k = 1; k < pattern.size(); k++) {
            Cell a = pattern.get(k - 1);
            Cell b = pattern.get(k);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
        }
        if (patternInProgress) {
            // patternInProgress is only true while pattern holds a cell, so this lookup always
            // finds an element.
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
        }
    }
}
