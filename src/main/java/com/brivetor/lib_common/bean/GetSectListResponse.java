/*
 * Carries a list of SectsBean under data, exposed through a getter only.
 */
package com.brivetor.lib_common.bean;

import com.dr.iptv.msg.res.base.Response;
import com.brivetor.lib_common.bean.vo.SectsBean;
import java.util.List;

public class GetSectListResponse extends Response {

    private List<SectsBean> data;

    public List<SectsBean> getData() {
        return data;
    }
}
