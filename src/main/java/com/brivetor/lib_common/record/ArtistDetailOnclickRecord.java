package com.brivetor.lib_common.record;

/**
 * Click-record codes for the artist detail page. name is the recorded id and byName is its
 * Chinese label.
 */
public enum ArtistDetailOnclickRecord {
    buttonSmsbtnArtistDetail("lyh07001", "艺人详情"),
    buttonSmsbtnPlay("lyh07002", "播放");

    private static final String head = "lyh07";
    public final String name;
    public final String byName;

    ArtistDetailOnclickRecord(final String name, final String byName) {
        this.name = name;
        this.byName = byName;
    }

    /**
     * Ids of the artist's works ("代表作品") list items, lyh07011 to lyh07060.
     */
    public static String zoneDBZPList(int position) {
        return PageRecordUtil.getID(11 + position, 60, head);
    }
}
