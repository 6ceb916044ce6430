package com.brivetor.lib_common.record;

/**
 * Click-record codes for the favourites page. name is the recorded id and byName is its Chinese
 * label.
 */
public enum CollectRecord {
    buttonEntryLoginBtn("lyh06001", "登录"),
    buttonFunctionBtnDelete("lyh06002", "删除");

    private static final String head = "lyh06";
    public final String name;
    public final String byName;

    CollectRecord(final String name, final String byName) {
        this.name = name;
        this.byName = byName;
    }

    /**
     * Ids of the favourites list items, lyh06011 to lyh06110.
     */
    public static String zoneList(int position) {
        return PageRecordUtil.getID(11 + position, 110, head);
    }
}
