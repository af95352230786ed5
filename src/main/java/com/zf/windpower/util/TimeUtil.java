package com.zf.windpower.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtil {

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(time);
    }

    /**
     * The time in milliseconds, or 0 for a text that does not match the pattern.
     */
    public static long parse(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Whether then lies no more than 30 days before now.
     */
    public static boolean isIn30Day(Calendar now, Calendar then) {
        long diff = now.getTimeInMillis() - then.getTimeInMillis();
        return diff >= 0 && diff <= 30L * 24 * 60 * 60 * 1000;
    }
}
