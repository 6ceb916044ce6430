package com.brivetor.lib_common.helper;

import com.brivetor.lib_common.bean.PayLogRecord;

/**
 * Holds the pay/login log record of this process.
 */
public class PayLogManager {
    private static PayLogManager instance;
    private PayLogRecord record;

    public static synchronized PayLogManager getInstance() {
        if (instance == null) {
            instance = new PayLogManager();
        }
        return instance;
    }

    /**
     * Created lazily; after clearPayLogRecord() the next call returns a new record.
     */
    public PayLogRecord getPayLogRecord() {
        if (record == null) {
            record = new PayLogRecord();
        }
        return record;
    }

    public void clearPayLogRecord() {
        record = null;
    }
}
