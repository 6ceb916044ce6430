/*
 * Lazily creates one shared manager that holds a single PlayerLogRecord; getRecord() creates the
 * record on demand, and after clearRecord() the next getRecord() returns a new one.
 */
package com.brivetor.library_player.utils;

public class PlayerLogManager {
    public static PlayerLogManager instance;
    public PlayerLogRecord record;

    public static synchronized PlayerLogManager getInstance() {
        if (instance == null) {
            instance = new PlayerLogManager();
        }
        return instance;
    }

    public void clearRecord() {
        record = null;
    }

    public PlayerLogRecord getRecord() {
        if (record == null) {
            record = new PlayerLogRecord();
        }
        return record;
    }
}
