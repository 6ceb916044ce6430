/*
 * Holds one city id in a public field, with no behaviour.
 */
package com.brivetor.lib_common.bean.vo;

public class CityBean {

    public String cid;
}
