package com.brivetor.lib_common.record;

/**
 * Click-record codes for the famous-artists tiles of the home page.
 */
public class FamousOnclickRecord {
    private static final String head = "lyh02";

    /**
     * Ids of the home page's famous-artist tiles ("名家"), lyh02001 to lyh02020.
     */
    public static String zoneHomeMJ(int position) {
        return PageRecordUtil.getID(1 + position, 20, head);
    }
}
