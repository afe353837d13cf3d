/*
 * An identity function: decode returns exactly the string it receives.
 */
package com.app.lib.helper.utils;

/**
 * The code's hidden strings stay hidden: decode hands its argument back unchanged.
 */
public class TextCodec {
    public static String decode(String text) {
        return text;
    }
}
