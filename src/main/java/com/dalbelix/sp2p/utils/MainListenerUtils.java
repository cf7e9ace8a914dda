package com.dalbelix.sp2p.utils;

import com.dalbelix.sp2p.impl.MainListener;

public  class MainListenerUtils {
    private static MainListener mainListener;
    public static void setMainListener(MainListener mainWebView){
        mainListener=mainWebView;
    }
    public static void domainListener(boolean b){
        // Throws NullPointerException until setMainListener is called.
        mainListener.isOkBoolean(b);
    }
}
