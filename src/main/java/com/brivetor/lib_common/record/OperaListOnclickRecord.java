/*
 * Enum with no constants; it only holds the lyhxq_ prefix.
 */
package com.brivetor.lib_common.record;

public enum OperaListOnclickRecord {
    ;
    public static final String head = "lyhxq_";

}
