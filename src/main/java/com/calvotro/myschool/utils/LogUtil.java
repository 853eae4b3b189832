package com.calvotro.myschool.utils;

/**
 * The app's log settings, set once at start.
 */
public class LogUtil {

    private static boolean sIsLogEnabled;
    private static String sLogFileName;

    public static void setIsLogEnabled(boolean isLogEnabled) {
        sIsLogEnabled = isLogEnabled;
    }

    public static void setLogFileName(String logFileName) {
        sLogFileName = logFileName;
    }
}
