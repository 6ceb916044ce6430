/*
 * Page-setting response that lists the SectVo sections returned, read through getSects.
 */
package com.brivetor.lib_common.bean.response;

import com.brivetor.lib_common.bean.vo.SectVo;
import com.dr.iptv.msg.res.base.Response;
import java.util.List;

public class PageSetResponse extends Response {

    private List<SectVo> sects;

    public List<SectVo> getSects() {
        return sects;
    }
}
