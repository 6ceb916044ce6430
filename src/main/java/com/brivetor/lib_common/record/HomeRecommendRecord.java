/*
 * Enum with no constants, holding home-recommendation click-code helpers under the lyh01 prefix.
 */
package com.brivetor.lib_common.record;

/**
 * 首页热门推荐点击事件
 */
public enum HomeRecommendRecord {
    ;

    public static final String head = "lyh01";

    public static String zoneHomeJD(int position) {
        return PageRecordUtil.getID(0 + position, 15, head);
    }


    public static String zoneArtistCafe(int position) {
        return PageRecordUtil.getID(0 + position, 21, head);
    }
    public static String zoneHomeBanner(int position){
        int positionother=position+110;
        // Positions 0 to 2 map to "lyh01008" through "lyh01010"; position 3 jumps to "lyh01113",
        // and later positions cap at "lyh01119".
        return position<3?
                PageRecordUtil.getID(8+position,10,head)
                :PageRecordUtil.getID(positionother,119,head);
    }

}
