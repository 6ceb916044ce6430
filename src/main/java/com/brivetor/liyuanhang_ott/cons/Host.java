package com.brivetor.liyuanhang_ott.cons;

import com.brivetor.lib_member.PayConfig;
import com.brivetor.process.constant.Okhttps_host;

/**
 * Each base URL is copied into Okhttps_host and PayConfig only once, at class load. Reassigning a
 * field here afterwards does not update those copies. With the system property ott.backend set
 * (the backend stand-in, e.g. http://127.0.0.1:8090) all six point at it (Okhttps_host.redirect).
 */
public class Host {
   public static String Host_rop = Okhttps_host.redirect("http://api.example/API_ROP/");
   public static String Host_ubp = Okhttps_host.redirect("http://api.example/API_UBP/");
    public static String Host_uums = Okhttps_host.redirect("https://api.example/uums/");
    public static String Host_aop = Okhttps_host.redirect("http://api.example/API_AOP/");

    public static final String Host_file = Okhttps_host.redirect("http://photo.example/");
    public static String Host_img = Okhttps_host.redirect("http://photo.example/HD/");

    static {
        //基础库
        Okhttps_host.Host_rop = Host_rop;
        Okhttps_host.Host_img = Host_img;
        Okhttps_host.Host_ubp = Host_ubp;
        Okhttps_host.Host_file = Host_file;
        Okhttps_host.Host_aop = Host_aop;
        Okhttps_host.Host_uums= Host_uums;

        PayConfig.Host_ubp = Host_ubp;
        PayConfig.Host_rop = Host_rop;

        PayConfig.Login_url = PayConfig.Host_ubp + "product/member/login";
        PayConfig.Pay_url = PayConfig.Host_ubp + "product/sso/order";
    }
}
