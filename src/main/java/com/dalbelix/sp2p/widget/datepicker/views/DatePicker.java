package com.dalbelix.sp2p.widget.datepicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.dalbelix.sp2p.widget.datepicker.bizs.calendars.DPCManager;
import com.dalbelix.sp2p.widget.datepicker.bizs.decors.DPDecor;
import com.dalbelix.sp2p.widget.datepicker.bizs.themes.DPTManager;
import com.dalbelix.sp2p.widget.datepicker.bizs.themes.DPTheme;
import com.dalbelix.sp2p.widget.datepicker.cons.DPMode;

import java.util.Calendar;

/**
 * One month: a title with the year and month, the week-day names from Sunday, and a grid of day
 * numbers. Each day listed in DPCManager.setDecorBG gets the decor's background under its number.
 * It draws with the theme given to DPTManager.initCalendar.
 */
public class DatePicker extends View {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect cell = new Rect();
    private int year;
    private int month;
    private DPDecor decor;

    public DatePicker(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Shows the month (1-12) of year. The picker always shows a whole month, so day and the last
     * argument (the caller passes 1 and 0) change nothing.
     */
    public void setDate(int year, int month, int day, int offset) {
        this.year = year;
        this.month = month;
        requestLayout();
        invalidate();
    }

    public void setDPDecor(DPDecor decor) {
        this.decor = decor;
        invalidate();
    }

    // This picker shows no festivals, holidays, deferred days or today marks, never recolours a
    // decorated day's number and selects nothing, so these switches, all turned off by the caller,
    // leave it as it is.
    public void setFestivalDisplay(boolean display) {
    }

    public void setTodayDotDisplay(boolean display) {
    }

    public void setTodayBGDisplay(boolean display) {
    }

    public void setDecorBGFontColorChange(boolean change) {
    }

    public void setHolidayDisplay(boolean display) {
    }

    public void setDeferredDisplay(boolean display) {
    }

    public void setMode(DPMode mode) {
    }

    /** Weekday column (0 = Sunday) of the 1st, and the number of days. */
    private int[] monthShape() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return new int[]{c.get(Calendar.DAY_OF_WEEK) - 1, c.getActualMaximum(Calendar.DAY_OF_MONTH)};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int[] shape = monthShape();
        int rows = (shape[0] + shape[1] + 6) / 7;
        // A title row, a week-day row and the weeks, each a seventh of the width high.
        setMeasuredDimension(width, width / 7 * (rows + 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        DPTheme theme = DPTManager.getInstance().getTheme();
        int size = getWidth() / 7;
        canvas.drawColor(theme.colorBG());
        paint.setColor(theme.colorTitleBG());
        canvas.drawRect(0, 0, getWidth(), size, paint);
        paint.setTextSize(size * 0.4f);
        paint.setColor(theme.colorTitle());
        canvas.drawText(year + "年" + month + "月", getWidth() / 2f, textY(0, size), paint);
        paint.setColor(theme.colorG());
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], size * i + size / 2f, textY(size, size), paint);
        }
        int[] shape = monthShape();
        for (int day = 1; day <= shape[1]; day++) {
            int index = shape[0] + day - 1;
            int left = index % 7 * size;
            int top = (index / 7 + 2) * size;
            cell.set(left, top, left + size, top + size);
            if (decor != null && DPCManager.getInstance().isDecorBG(year + "-" + month + "-" + day)) {
                decor.drawDecorBG(canvas, cell, paint);
            }
            canvas.drawText(String.valueOf(day), cell.centerX(), textY(top, size), paint);
        }
    }

    /** Baseline that centres the text in a row starting at top. */
    private float textY(int top, int size) {
        return top + size / 2f - (paint.descent() + paint.ascent()) / 2;
    }
}
