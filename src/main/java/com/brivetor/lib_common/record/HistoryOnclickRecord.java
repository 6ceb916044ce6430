package com.brivetor.lib_common.record;

/**
 * Click-record codes for the play-history page. name is the recorded id and byName is its
 * Chinese label.
 */
public enum HistoryOnclickRecord {
    buttonFunctionBtnDelete("lyh05001", "删除");

    private static final String head = "lyh05";
    public final String name;
    public final String byName;

    HistoryOnclickRecord(final String name, final String byName) {
        this.name = name;
        this.byName = byName;
    }

    /**
     * Ids of the history list items, lyh05011 to lyh05060.
     */
    public static String zoneHistoricalList(int position) {
        return PageRecordUtil.getID(11 + position, 60, head);
    }

    /**
     * Ids of the recommended ("精彩推荐") items, lyh05061 to lyh05080.
     */
    public static String zoneJCTJList(int position) {
        return PageRecordUtil.getID(61 + position, 80, head);
    }
}
