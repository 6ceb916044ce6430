package com.brivetor.process.constant;

/**
 * Result codes of the platform's responses (Response.code).
 */
public class ConstantCode {

    /** The request succeeded. */
    public static final int code_success = 10000000;

    /** The play record already exists; the cached playhisId/playlogId are used again. */
    public static final int code_error_20000001 = 20000001;
}
