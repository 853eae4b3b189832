package com.calvotro.myschool.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {

    /**
     * @param pattern a SimpleDateFormat pattern
     * @return the current date and time in that pattern
     */
    public static String getNowDateTimeString(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
