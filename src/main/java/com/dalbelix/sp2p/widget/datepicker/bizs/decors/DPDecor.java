package com.dalbelix.sp2p.widget.datepicker.bizs.decors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws on the day cells of a date picker. rect is the day's cell.
 */
public abstract class DPDecor {

    /** Background of a day listed in DPCManager.setDecorBG, drawn under its number. */
    public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
    }

    /** Top-right mark of a day; this picker keeps no list of such days, so it never asks for one. */
    public void drawDecorTR(Canvas canvas, Rect rect, Paint paint) {
    }
}
