package com.dr.iptv.msg.res.list;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;

/**
 * A list (menu) of resources: the list itself and one page of its resources.
 */
public class ListResponse extends Response {

    private ListVo list;
    private PageBean<ResVo> pb;

    public ListVo getList() {
        return list;
    }

    public PageBean<ResVo> getPb() {
        return pb;
    }

    public static class ListVo {
        private int freeFlag;

        public int getFreeFlag() {
            return freeFlag;
        }
    }
}
