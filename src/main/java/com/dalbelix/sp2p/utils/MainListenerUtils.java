/*
 * Holds one static MainListener and forwards a boolean to it; setMainListener must run before
 * domainListener, since the field starts null.
 */
package com.dalbelix.sp2p.utils;

import com.dalbelix.sp2p.impl.MainListener;

public  class MainListenerUtils {
    private static MainListener mainListener;
    public static void setMainListener(MainListener listener){
        mainListener=listener;
    }
    public static void domainListener(boolean b){
        mainListener.isOkBoolean(b);
    }
}
