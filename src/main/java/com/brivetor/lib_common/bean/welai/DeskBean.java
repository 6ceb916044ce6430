/*
 * Read-only record with aid, mid and a list of MaterialsBean. getMaterials returns the stored list
 * itself, so changes made through it alter this bean.
 */
package com.brivetor.lib_common.bean.welai;

import java.util.List;

public class DeskBean {

    private String aid;
    private List<MaterialsBean> materials;
    private String mid;

    public String getAid() {
        return aid;
    }

    public List<MaterialsBean> getMaterials() {
        return materials;
    }

    public String getMid() {
        return mid;
    }
}
