package com.lanvezo.blog;

/* Stand-in for the BesTV BLog analytics SDK (not available): its global app id. */
public class BGlobal {
    public static String appid;
}
