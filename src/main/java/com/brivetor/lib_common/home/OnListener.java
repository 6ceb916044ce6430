/*
 * Callbacks for HomeLocalRedAdapter tiles: focus change and click, each with the bound position.
 */
package com.brivetor.lib_common.home;

import android.view.View;

import com.brivetor.lib_common.bean.vo.AlbumVo;

public interface OnListener {
    void onItemFocusChange(View v, boolean hasFocus, int position);

    void onItemClick(View v, int position, AlbumVo albumVo);
}
