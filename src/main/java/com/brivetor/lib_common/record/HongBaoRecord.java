/*
 * Tracking codes with Chinese labels for the red-envelope page's function zone and its grab
 * button.
 */
package com.brivetor.lib_common.record;

public enum  HongBaoRecord {
    zoneFunction("function","功能按钮区"),
    buttonFunctionBuyVIP("mashangqianghongbao","马上抢红包");
    public final   String name;
    public final String byName;

    HongBaoRecord(String name, String byName) {
        this.name = name;
        this.byName = byName;
    }
}
