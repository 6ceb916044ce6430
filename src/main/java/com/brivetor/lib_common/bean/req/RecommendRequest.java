/*
 * Recommendation request in which only item has a setter; count (held as a string), the paging
 * fields, project and user are public.
 */
package com.brivetor.lib_common.bean.req;

public class RecommendRequest {

    private String item;
    public String count;
    public int cur;
    public int pageSize;
    public String project;
    public String userId;

    public void setItem(String item) {
        this.item = item;
    }
}
