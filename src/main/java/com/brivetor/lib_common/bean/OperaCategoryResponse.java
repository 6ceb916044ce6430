/*
 * Carries a list of SectVo categories; unlike most responses here, a setter lets data be replaced
 * after creation.
 */
package com.brivetor.lib_common.bean;

import com.brivetor.lib_common.bean.vo.SectVo;
import com.dr.iptv.msg.res.base.Response;
import java.util.List;

public class OperaCategoryResponse extends Response {

    private List<SectVo> data;

    public List<SectVo> getData() {
        return data;
    }

    public void setData(List<SectVo> data) {
        this.data = data;
    }
}
