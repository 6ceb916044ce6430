/*
 * A constant key string for reads and writes in SharedPreferences.
 */
package com.brivetor.lib_common.constant;

public class SharedPreferencesKey {

    public static final String my_activity_key = "MyActivity";

}
