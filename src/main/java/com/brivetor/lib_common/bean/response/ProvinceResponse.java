/*
 * Location response whose nested data holds a province code and a city code, both strings.
 */
package com.brivetor.lib_common.bean.response;

import com.dr.iptv.msg.res.base.Response;

public class ProvinceResponse extends Response {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Nested holder, so reading a code takes getData() and then a getter on the object it returns.
     */
    public static class DataBean {
        private String provinceCode;
        private String cityCode;

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getCityCode() {
            return cityCode;
        }
    }
}
