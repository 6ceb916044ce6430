/*
 * Looks up a button label by its tracking code in a map built on first use; unknown codes return
 * null.
 */
package com.brivetor.lib_common.record;

import java.util.HashMap;

public class ButtonConstants {

    private static volatile HashMap<String, String> map;

    private static HashMap<String, String> getMap() {
        if (map == null) {
            synchronized (ButtonConstants.class) {
                if (map == null) {
                    HashMap<String, String> built = new HashMap<>();
                    // Filled in a local before the volatile field is set, so readers never see a
                    // half-filled map.
                    initMap(built);
                    map = built;
                }
            }
        }
        return map;
    }

    public static String getValue(String id) {
        return getMap().get(id);
    }

    private static void initMap(HashMap<String, String> map) {
        map.put("lyh01023", "弹窗广告");
        map.put("lyh01024", "关闭弹窗");
        map.put("3", "按键3");
        map.put("4", "按键4");
        map.put("5", "按键5");
    }
}
