/*
 * Turns seconds given as text into a number and hands them to DateUtils.
 */
package com.tordabex.home.ad;

import com.tordabex.util.DateUtils;

public class DateFormatter {

    /**
     * Formats epoch seconds given as text; the pattern may hold literal Chinese text.
     */
    public static String formatTimestamp(String seconds, String pattern) {
        // Surrounding spaces are trimmed; null or non-digit text throws instead of returning.
        return DateUtils.formatDate(Long.parseLong(seconds.trim()), pattern);
    }
}
