/*
 * Maps short opera genre codes to display names and keeps two code lists: one of three codes
 * picked by index, and one of thirteen returned whole. Every code in both lists has a name in the
 * static getSect map.
 */
package com.brivetor.lib_common.constant;

import java.util.HashMap;

public class SectConstant {
    private final String[] mSect = {
            "yuju",//豫剧
            "quju",//曲剧
            "hnzz",//河南坠子
    };
    private final String[] mSect2 = {
            "chaoju",//潮剧
            "liuqx",//柳琴戏
            "minju",//闽剧
            "huju",//沪剧
            "qinq",//秦腔
            "xiju",//锡剧
            "luju",//庐剧
            "gddx",//广东大戏
            "huagx",//花鼓戏
            "hbbz",//河北梆子
            "hmx",//黄梅戏
            "ejx",//二夹弦
            "hndgs",//河南大鼓书
    };

    /**
     * Builds a fresh map on each call. It returns the name for a known code and an empty string
     * for any other input, null included. For example, "gddx" gives 粤剧 and "abc" gives "".
     */
    public static String getSect(String itemName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("jingju", "京剧");
        map.put("chaoju", "潮剧");
        map.put("yueju", "越剧");
        map.put("liuqx", "柳琴戏");
        map.put("minju", "闽剧");
        map.put("huju", "沪剧");
        map.put("qinq", "秦腔");
        map.put("yuju", "豫剧");
        map.put("xiju", "锡剧");
        map.put("luju", "庐剧");
        map.put("gddx", "粤剧");
        map.put("huagx", "花鼓戏");
        map.put("hbbz", "河北梆子");
        map.put("hmx", "黄梅戏");
        map.put("ejx", "二夹弦");
        map.put("quju", "曲剧");
        map.put("hnzz", "坠子");
        map.put("hndgs", "河南大鼓书");
        map.put("hnqs", "河南琴书");
        map.put("pingju", "评剧");
        map.put("chuanju", "川剧");
        map.put("jiju", "吉剧");
        map.put("wuju", "婺剧");
        map.put("else", "其他");
        map.put("bangzi", "梆子");
        map.put("kunqu", "昆曲");
        map.put("zangxi", "藏戏");
        map.put("huaju", "话剧");
        map.put("sdbz", "上党梆子");
        return map.containsKey(itemName) ? map.get(itemName) : "";
    }

    /**
     * Returns the backing array itself, so a caller that writes to it changes what later calls
     * see.
     */
    public String[] getSect2() {
        return mSect2;
    }

    /**
     * Wraps one code in a new array. The position must be 0 to 2; for example, 1 gives {"quju"}.
     * Any other position throws ArrayIndexOutOfBoundsException.
     */
    public String[] getSect(int position) {
        return new String[]{mSect[position]};
    }

}
