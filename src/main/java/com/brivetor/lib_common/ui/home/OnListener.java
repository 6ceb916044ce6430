/*
 * Callback for clicks and focus changes on album items in a list.
 */
package com.brivetor.lib_common.ui.home;

import com.brivetor.lib_common.bean.vo.AlbumVo;

public interface OnListener {
    void onItemClick(int position,AlbumVo album,int searchType);

    void onItemFocusChange(boolean hasFocus, int position);

}
