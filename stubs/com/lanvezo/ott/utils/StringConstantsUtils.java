/*
 * Holds the failure messages as plain string constants, with no success message.
 */
package com.lanvezo.ott.utils;

/* Stand-in for part of the BesTV OTT licence/auth SDK (not available): its result messages. */
public class StringConstantsUtils {
    public static final String RESULT_MSG_FAILURE_DNS_EXCEPTION = "dns error";
    public static final String RESULT_MSG_FAILURE_EXCEPTION = "error";
    public static final String RESULT_MSG_FAILURE_DEFAULT = "failed";
    public static final String RESULT_MSG_FAILURE_HTTP_CAN_NOT_CONNECT = "cannot connect";
    public static final String RESULT_MSG_FAILURE_HTTP_EXCEPTION = "http error";
    public static final String RESULT_MSG_FAILURE_HTTP_FAILED = "http failed";
    public static final String RESULT_MSG_FAILURE_HTTP_TIMEOUT = "http timeout";
    public static final String RESULT_MSG_FAILURE_PARAMETER_ERROR = "bad parameter";
    public static final String RESULT_MSG_FAILURE_TIMEOUT = "timeout";
}
