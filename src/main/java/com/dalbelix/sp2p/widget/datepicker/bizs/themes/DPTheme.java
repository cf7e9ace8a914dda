package com.dalbelix.sp2p.widget.datepicker.bizs.themes;

/**
 * Colours of the date picker.
 */
public abstract class DPTheme {

    /** Background of the month grid. */
    public abstract int colorBG();

    /** Background of the title bar with the year and month. */
    public abstract int colorTitleBG();

    /** Text of the title. */
    public abstract int colorTitle();

    /** Week-day names and day numbers. */
    public abstract int colorG();
}
