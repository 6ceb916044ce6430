/*
 * Process-wide singleton around one string map. saveDataMap merges entries in and getData looks
 * one up; both are synchronized on the instance, so a read never overlaps a write.
 */
package com.dr.iptv.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the record numbers fetched at start, by project item.
 */
public class RecordTypeUtil {

    private static final RecordTypeUtil instance = new RecordTypeUtil();

    private final Map<String, String> dataMap = new HashMap<>();

    private RecordTypeUtil() {
    }

    public static RecordTypeUtil getInstance() {
        return instance;
    }

    /**
     * A null map is ignored. Keys already present take the new values, and keys the new map lacks
     * stay as they were.
     */
    public synchronized void saveDataMap(Map<String, String> map) {
        if (map != null) {
            dataMap.putAll(map);
        }
    }

    /**
     * Returns null for a key that was never saved.
     */
    public synchronized String getData(String key) {
        return dataMap.get(key);
    }
}
