/*
 * Maps a zero-based menu index to a view id. Indexes 0 through 19 return the fixed ids
 * opera_menu_1 to opera_menu_20 in order, so index 3 gives opera_menu_4.
 */
package com.brivetor.lib_common.utils;

import com.brivetor.lib_common.R;
import com.brivetor.utils.StaticUtils;

public class MenuIdGenera {

    public static int getMenuId(int index) {
        switch (index) {
            case 0:
                return R.id.opera_menu_1;
            case 1:
                return R.id.opera_menu_2;
            case 2:
                return R.id.opera_menu_3;
            case 3:
                return R.id.opera_menu_4;
            case 4:
                return R.id.opera_menu_5;
            case 5:
                return R.id.opera_menu_6;
            case 6:
                return R.id.opera_menu_7;
            case 7:
                return R.id.opera_menu_8;
            case 8:
                return R.id.opera_menu_9;
            case 9:
                return R.id.opera_menu_10;
            case 10:
                return R.id.opera_menu_11;
            case 11:
                return R.id.opera_menu_12;
            case 12:
                return R.id.opera_menu_13;
            case 13:
                return R.id.opera_menu_14;
            case 14:
                return R.id.opera_menu_15;
            case 15:
                return R.id.opera_menu_16;
            case 16:
                return R.id.opera_menu_17;
            case 17:
                return R.id.opera_menu_18;
            case 18:
                return R.id.opera_menu_19;
            case 19:
                return R.id.opera_menu_20;
            // Any other index, negative ones included, gets opera_menu_20 offset by the value of
            // StaticUtils.getRandom(index, 200). For these indexes the id depends on that call,
            // not on a fixed table.
            default:
                return R.id.opera_menu_20+StaticUtils.getRandom(index,200);
        }
    }
}
