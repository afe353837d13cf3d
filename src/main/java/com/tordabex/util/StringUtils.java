/*
 * Null-tolerant emptiness check: null and "" count as empty, but " " does not.
 */
package com.tordabex.util;

public class StringUtils {

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}
