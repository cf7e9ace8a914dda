package com.dalbelix.sp2p.widget.datepicker.bizs.calendars;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shared calendar state: the dates ("yyyy-M-d") whose day cells get the decor background.
 */
public class DPCManager {

    private static DPCManager sManager;

    private final Set<String> decorBG = new HashSet<String>();

    public static synchronized DPCManager getInstance() {
        if (sManager == null) {
            sManager = new DPCManager();
        }
        return sManager;
    }

    /** Forgets every decorated date. */
    public void initCache() {
        decorBG.clear();
    }

    public void setDecorBG(List<String> dates) {
        decorBG.addAll(dates);
    }

    public boolean isDecorBG(String date) {
        return decorBG.contains(date);
    }
}
