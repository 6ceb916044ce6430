package com.brivetor.process.constant;

/**
 * Values of the video-on-demand OpenAPI requests that AliVcUtil signs. accessKeyId, secret and
 * timestamp are set at run time by the play-URL helpers.
 */
public class ConstantAliVaule {
    /** Mac algorithm of the request signature. */
    public static final String ALGORITHM = "HmacSHA1";
    public static final String EQUAL = "=";
    public static final String SEPARATOR = "&";
    /** OpenAPI endpoint (example host; set the real one where the service is used). */
    public static final String HOST_PATH = "http://vod.example";
    public static final String Format = "JSON";
    public static final String SignatureMethod = "HMAC-SHA1";
    public static final String SignatureVersion = "1.0";
    public static final String Version = "2017-03-21";

    public static String accessKeyId = "";
    public static String secret = "";
    public static String timestamp = "";
}
