package com.brivetor.process.constant;

/**
 * Each host is "" until assigned. Callers append paths directly, so an assigned host needs a
 * trailing "/".
 */
public class Okhttps_host {

    public static String Host_act = "";
    public static String Host_img = "";
    public static String Host_ubp = "";

    public static String Host_rop = "";
    public static String Host_aop = "";
    public static String Host_uums = "";   //-- uums接口

    public static String Host_ubp_test = "http://ubp-test.example/API_UBP_TEST/";     //--用户平台ubp 测试

    public static String Host_file = "";         //--文件
    public static String Host_xml = "";     //--xml

}
