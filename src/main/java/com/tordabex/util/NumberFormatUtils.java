/*
 * Formats a number with a fixed count of fraction digits, padding with zeros.
 */
package com.tordabex.util;

import java.text.DecimalFormat;

public class NumberFormatUtils {
    public static String formatDecimal(Double src, int places) {
        // places 2 builds "0.00", so 3.14159 gives "3.14" and 3 gives "3.00". Zero or negative
        // places build "0", a whole number.
        String pattern = places > 0 ? "0." : "0";
        for (int i = 0; i < places; i++) {
            pattern += "0";
        }
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(src);
    }
}
