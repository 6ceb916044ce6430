/*
 * Derives search-page click codes under the lyh12 prefix. getKyeList appends the raw keyword,
 * while the others go through PageRecordUtil with a zone base and a cap.
 */
package com.brivetor.lib_common.record;

public enum SearchRecord {
    ;

    private static final String head = "lyh12";

    public static String getKyeList(String keyword){
        return "lyh12"+keyword;
    }
    public static String getNewRMYRList(int position){
        // Position 20 gives 35, which is capped to "lyh12028".
        return PageRecordUtil.getID(15+position,28,head);
    }
    public static String getNewDJDZKList(int position){
        return PageRecordUtil.getID(29+position,38,head);
    }
    public static String getRMSSList(int position){
        return PageRecordUtil.getID(1+position,9,head);
    }
    public static String getRMYRList(int position){
        return PageRecordUtil.getID(15+position,24,head);
    }
    public static String getDJDZKList(int position){
        return PageRecordUtil.getID(10+position,14,head);
    }
}
