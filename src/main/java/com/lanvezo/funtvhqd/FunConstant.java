/*
 * Keys FunLib uses for its content-provider call: the request bundle key, the method name and the
 * reply key.
 */
package com.lanvezo.funtvhqd;

public class FunConstant {
    public static final String USER_DATA_KEY = "userinfo";
    public static final String HQD_UID = "hqd_uid";
    public static final String METHOD_GET_UID = "getUid";
    private static final String Hqd_authorities = "com.lanvezo.ott.contentprovider.HqdProvider";
}
