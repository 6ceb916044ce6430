/*
 * Builds a position-based tracking code under a given prefix.
 */
package com.brivetor.lib_common.record;

public class PageRecordUtil {
    public static String getID(int position, int max, String head) {
        int pos;
        // Only the upper end is clamped: getID(120, 119, "lyh01") gives "lyh01119".
        if (position >= max) {
            pos = max;
        } else pos = position;
        //位置超过max时取max，再补零到三位
        if (pos < 10)
            return head + "00" + pos;
        else if (pos < 100)
            return head + "0" + pos;
        else
            return head + pos;
    }
}
