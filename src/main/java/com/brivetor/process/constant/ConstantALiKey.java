/*
 * Each constant's value is its own name, spelled exactly, so a request map keyed with these
 * constants gets the literal parameter keys; changing a value's spelling changes the key that is
 * sent.
 */
package com.brivetor.process.constant;

/**
 * Parameter names of the video-on-demand OpenAPI requests that AliVcUtil signs.
 */
public class ConstantALiKey {
    public static final String AccessKeyId = "AccessKeyId";
    public static final String Action = "Action";
    public static final String Format = "Format";
    public static final String Signature = "Signature";
    public static final String SignatureMethod = "SignatureMethod";
    public static final String SignatureNonce = "SignatureNonce";
    public static final String SignatureVersion = "SignatureVersion";
    public static final String Timestamp = "Timestamp";
    public static final String Version = "Version";
    public static final String VideoId = "VideoId";
}
