package com.brivetor.liyuanhang_ott;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brivetor.liyuanhang_ott";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dalsariaTv";
  public static final int VERSION_CODE = 58002;

    public static final boolean IS_GLOBLE_DEFAULT_TOUCH = false;
    public static final boolean IS_TOUCH = false;
    public static final String FLAVOR_model = "tv";
    public static final String FLAVOR_whatever = "dalsaria";
    public static final String VERSION_NAME = "5.8.2";
}
