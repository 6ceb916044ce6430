/*
 * Keeps one process-wide MPayLogRecord behind a lazily created singleton. getMPayLogRecord creates
 * the record on first use, and after clearMPayLogRecord the next get starts a fresh record.
 */
package com.brivetor.lib_member.utils;

import com.brivetor.lib_member.bean.MPayLogRecord;

/**
 * Holds the member login/pay log record of this process.
 */
public class MPayLogManager {
    private static MPayLogManager instance;
    private MPayLogRecord record;

    public static synchronized MPayLogManager getInstance() {
        if (instance == null) {
            instance = new MPayLogManager();
        }
        return instance;
    }

    public MPayLogRecord getMPayLogRecord() {
        if (record == null) {
            record = new MPayLogRecord();
        }
        return record;
    }

    public void clearMPayLogRecord() {
        record = null;
    }
}
