/*
 * Lazily created shared holder of the date picker theme. DatePicker.onDraw reads it through
 * getTheme, which stays null until initCalendar sets it, so that call must come before the first
 * draw.
 */
package com.dalbelix.sp2p.widget.datepicker.bizs.themes;

/**
 * Holds the theme that date pickers draw with.
 */
public class DPTManager {

    private static DPTManager sManager;

    private DPTheme theme;

    public static synchronized DPTManager getInstance() {
        if (sManager == null) {
            sManager = new DPTManager();
        }
        return sManager;
    }

    public void initCalendar(DPTheme theme) {
        this.theme = theme;
    }

    public DPTheme getTheme() {
        return theme;
    }
}
