package com.calvotro.myschool.utils;

public class StringUtil {

    /**
     * @return true for null or ""
     */
    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }
}
