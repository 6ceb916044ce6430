package com.lanvezo.ott.config.info;

import java.util.HashMap;
import java.util.Map;

/* Stand-in for part of the BesTV OTT licence/auth SDK (not available): its store of device facts (kept in memory). */
public class InfoUtils {
    private static final Map<String, String> VALUES = new HashMap<>();

    public static void putString(String key, String value) {
        VALUES.put(key, value);
    }
}
