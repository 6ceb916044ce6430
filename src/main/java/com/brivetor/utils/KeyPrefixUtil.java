package com.brivetor.utils;

/**
 * Prefix of the preference keys that remember which popups were already shown.
 */
public class KeyPrefixUtil {
    private static final String PREFIX = "popup_shown_";

    public static String getPrefix() {
        return PREFIX;
    }
}
