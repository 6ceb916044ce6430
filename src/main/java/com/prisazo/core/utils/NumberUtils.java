package com.prisazo.core.utils;

/**
 * Number parsing with a fallback.
 */
public class NumberUtils {

    /** The text as an int, or def when it is empty or not a number. */
    public static int convert(String text, int def) {
        if (text == null) {
            return def;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The value when it is positive (set), else def. */
    public static int convert(int value, int def) {
        return value > 0 ? value : def;
    }
}
