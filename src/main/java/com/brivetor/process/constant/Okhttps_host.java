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

    /**
     * With the system property ott.backend set (e.g. http://127.0.0.1:8090, the backend stand-in),
     * returns the url with its scheme, host and port replaced by that value (ws/wss urls keep a ws
     * scheme); else the url unchanged.
     */
    public static String redirect(String url) {
        String backend = System.getProperty("ott.backend");
        if (url == null || backend == null || backend.trim().isEmpty()) return url;
        String u = url.trim();
        int authority = u.indexOf("://");
        if (authority < 0) return url;
        int rest = authority + 3;
        while (rest < u.length() && "/?#".indexOf(u.charAt(rest)) < 0) rest++;
        String base = backend.trim().replaceAll("/+$", "");
        if (u.startsWith("ws") && base.contains("://")) base = "ws" + base.substring(base.indexOf("://"));
        return base + u.substring(rest);
    }

}
