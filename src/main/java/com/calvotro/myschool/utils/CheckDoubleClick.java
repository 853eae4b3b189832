package com.calvotro.myschool.utils;

import android.os.SystemClock;

public class CheckDoubleClick {

    /**
     * Taps closer together than this, in milliseconds, count as one.
     */
    private static final long DOUBLE_CLICK_INTERVAL = 500;

    private static long sLastClickTime;

    /**
     * @return true when this tap comes too soon after the last one that was taken
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < DOUBLE_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
