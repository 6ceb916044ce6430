package com.brivetor.lib_common.constant;

public class ActionConstant {

    public static String action_HomeActivity = "HomeActivity";
    public static String action_PayActivity = "PayActivity";
    public static String action_VideoActivity = "VideoActivity";
    public static String action_SplashActivity = "SplashActivity";

    /**
     * Each instance prefixes the static names again, so create it once, after ConstantCommon.app
     * is set. Example: "PayActivity" becomes "com.brivetor.<app>.act.PayActivity".
     */
    public ActionConstant(){
        init();
    }

    protected void init(){
        action_HomeActivity = "com.brivetor.lib_common.ui.activity." + action_HomeActivity;
        action_PayActivity = "com.brivetor." + ConstantCommon.app + ".act." + action_PayActivity;
        action_VideoActivity = "com.brivetor." + ConstantCommon.app + ".act." + action_VideoActivity;
        action_SplashActivity = "com.brivetor." + ConstantCommon.app + ".act." + action_SplashActivity;
    }

}
