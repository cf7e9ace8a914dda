package com.dalbelix.sp2p.manager;

import com.dalbelix.sp2p.widget.datepicker.bizs.themes.DPTheme;

/**
 * Colours of the sign-in calendar: a white grid under the app's title colour.
 */
public class MyDPTheme extends DPTheme {

    @Override
    public int colorBG() {
        return 0xFFFFFFFF;
    }

    @Override
    public int colorTitleBG() {
        return 0xFFE64A19;
    }

    @Override
    public int colorTitle() {
        return 0xFFFFFFFF;
    }

    @Override
    public int colorG() {
        return 0xFF333333;
    }
}
