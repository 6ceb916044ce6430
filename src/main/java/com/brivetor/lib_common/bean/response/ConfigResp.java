package com.brivetor.lib_common.bean.response;

import com.dr.iptv.msg.res.base.Response;

/**
 * Response of GET_CONFIG: the switches asked for, by key.
 */
public class ConfigResp extends Response {

    /**
     * Holds the returned switch values, read through getMap.
     */
    private MapBean map;

    public MapBean getMap() {
        return map;
    }

    /**
     * Only two keys have fields here, grayModel and besReport, both strings, so any other key
     * asked for has nowhere to land.
     */
    public static class MapBean {
        private String grayModel;
        private String besReport;

        public String getGrayModel() {
            return grayModel;
        }

        public String getBesReport() {
            return besReport;
        }
    }
}
