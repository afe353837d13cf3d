/*
 * Turns an epoch-seconds time into formatted text.
 */
package com.tordabex.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Formats a time in epoch seconds with a SimpleDateFormat pattern.
     */
    public static String formatDate(long seconds, String pattern) {
        // Seconds times 1000 gives the milliseconds Date expects, e.g. 60 becomes 60000; a new
        // formatter is built on every call.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000L));
    }
}
