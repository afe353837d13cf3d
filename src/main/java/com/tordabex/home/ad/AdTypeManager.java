/*
 * Keeps one process-wide ad network number that every screen shares through the singleton.
 */
package com.tordabex.home.ad;

/**
 * The ad network in use: 1 Pangle, 2 Baidu, 3 GDT. Screens that allow rotation move on to the next
 * network after a failure; the others always use Pangle.
 */
public class AdTypeManager {

    private static final AdTypeManager INSTANCE = new AdTypeManager();

    private int adType = 1;

    public static AdTypeManager getInstance() {
        return INSTANCE;
    }

    public int getAdType(boolean rotate) {
        return rotate ? adType : 1;
    }

    public void updateAdType(boolean rotate) {
        if (rotate) {
            // Cycles 1 to 2 to 3 and back to 1: with adType 3, 3 % 3 + 1 gives 1.
            adType = adType % 3 + 1;
        }
    }
}
