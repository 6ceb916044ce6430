package com.brivetor.lib_common.bean.req;

/**
 * Request of a page (page_get / GET_PAGE_DATA): the page code and where the user is.
 */
public class PageRequest {

    private String code;
    public String province;
    public String area;

    public PageRequest() {
    }

    public PageRequest(String code, String provinceId) {
        this.code = code;
        this.province = provinceId;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
