/*
 * Two device model name strings, held as interface constant fields.
 */
package com.brivetor.lib_common.helper;

public interface SkipDevices {
    String HiTVM1 = "HiTV";
    String EC6108V9U = "EC6108V9U";
}
