/*
 * Carries a list of text entries, each a title, a tip slogan and a display location number, all
 * read through getters only.
 */
package com.brivetor.lib_common.bean;

import com.dr.iptv.msg.res.base.Response;
import java.util.List;

public class CopyWritingResponse extends Response {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Static nested, so an entry can be created without an outer response instance.
     */
    public static class ListBean {
        private String title;
        private String tipSlogans;
        /**
         * Plain int; this class gives its values no meaning.
         */
        private int displayLocation;

        public String getTitle() {
            return title;
        }

        public String getTipSlogans() {
            return tipSlogans;
        }

        public int getDisplayLocation() {
            return displayLocation;
        }
    }
}
