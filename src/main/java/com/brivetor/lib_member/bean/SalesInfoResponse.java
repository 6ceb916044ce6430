/*
 * Response that wraps one SalesInfo: a sales id with begin and end dates as long values.
 */
package com.brivetor.lib_member.bean;

import com.dr.iptv.msg.res.base.Response;

public class SalesInfoResponse extends Response {
    public SalesInfo salesInfo;

    public static class SalesInfo {
        public String salesId;
        public long beginDate;
        public long endDate;
    }
}
