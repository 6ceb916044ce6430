package com.dr.iptv.msg.res.record;

import java.util.Map;

/**
 * Record-number configuration: record text by project item.
 */
public class RecordType {

    private Map<String, String> appMap;

    public Map<String, String> getAppMap() {
        return appMap;
    }
}
