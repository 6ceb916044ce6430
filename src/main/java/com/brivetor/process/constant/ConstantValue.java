/*
 * Process-wide static holder for request parameters and runtime state. The final fields are fixed
 * codes for jump types, media types, resource types and authorization states. The non-final fields
 * are meant to be assigned at runtime and then read by request builders such as UserStoreProcess
 * at the moment each request is made. Several of them, including nodeCode, entryId and project,
 * start as null because they have no initializer.
 */
package com.brivetor.process.constant;

/**
 * 全局的变量类
 *
 *  请求入参
 */

public class ConstantValue {


    //1.固定的请求参数值

    public static String date_format = "yyyy-MM-dd HH:mm:ss";

    public static final String type_res = "res";
    public static final String type_tag = "tag";
    public static final String type_album = "album";
    public static final String type_page = "page";
    public static final String type_plist = "plist";
    public static final String type_art = "art";
    public static final String type_vlist = "vlist";
    public static final String type_pagerec = "pagerec";
    public static final String type_act = "act";
    public static final String type_wall = "wall";
    public static final String type_link = "link";

    /**
     * Batch and point media types, 0 and 1.
     */
    public static final int mediaType_batch = 0;
    public static final int mediaType_point = 1;

    public static String contentId = "";

    public static final String optType_del = "del";

    /**
     * Resource type codes for video (1) and audio (2), the kinds of values passed as resType.
     */
    public static final int resType_video = 1;
    public static final int resType_audio = 2;
    public static final int auth_initSucess = 0;   //初始化未授权
    public static final int auth_success = 1;      //初始化已授权
    public static final int auth_free_province = 2; //免费登陆   省份未免费
    public static final int auth_free_user = 3;     //免费登陆   用户未免费
    public static final int auth_free = 4; //免费登陆   用户和省份都免费

    public static final int auth_process = 5;  //处理中
    public static final int auth_cannot_pay = -1;  //无法支付

    /**
     * Starts at -10, which matches none of the auth_* codes above (-1 through 5), so it can be
     * told apart from every assigned state.
     */
    public static int auth = -10;

    public static int resolution = 0;

    public static String language = "CN";
    public static int membleCount = 0;

    //===============授权信息===================
    public static String appid = "";  //应用Id
    public static String appkey = ""; //应用密钥
    public static String cname = "";
    public static String cip = "";  //cip 用户终端ip
    public static String mac = "";
    public static String productType = "";
    /**
     * Starts as an empty array rather than null, so code can read its length before it is filled.
     */
    public static String productCode[] = new String[0];

    public static String thirdAppPkgname = "";
    public static String thirdAppName = "";
    public static String thirdAppId = "";

    public static String stbType;
    public static double price = 0.0;


//===============请求公共参数===================
    public static String entryId;
    /**
     * Read directly by UserStoreProcess on each request; until set it is null.
     */
    public static String nodeCode;
    public static String spid = "10001";

    public static String accessId;

    public static String cid = "";

    public static String region;
    public static String provinceId = "100";
    public static String userId = "";

    //===============用户参数===================
    public static String project;

    public static String key = "REPLACE_WITH_KEY";

    public static int timeFree;
    public static int platform;
    public static String ttpProCode;

    public static String midwareVersion;
    public static String template;

    public static String areaCode;


    //===============用户参数===================
    public static String membleBg;
}
