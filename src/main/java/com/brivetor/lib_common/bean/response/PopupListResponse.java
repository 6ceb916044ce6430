/*
 * Response listing PopupVo items; the list field is public and is also returned by getPopups.
 */
package com.brivetor.lib_common.bean.response;

import com.brivetor.lib_common.bean.vo.PopupVo;
import com.dr.iptv.msg.res.base.Response;
import java.util.List;

public class PopupListResponse extends Response {

    public List<PopupVo> popups;

    public List<PopupVo> getPopups() {
        return popups;
    }
}
