/*
 * Request fields: areas, project, province and an integer popup value.
 */
package com.brivetor.lib_member.bean;

public class PopupSalesInfoGetRequest {
    public String areas;
    public String project;
    public String province;
    public int popup;
}
