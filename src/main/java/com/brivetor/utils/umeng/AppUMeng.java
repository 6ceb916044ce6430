/*
 * Wraps the Umeng analytics SDK behind one eagerly created instance. configure must run first: it
 * stores the application, key, secret and channel, pre-initializes the SDK, turns logging off and
 * enables automatic page collection. init later finishes initialization from those stored values,
 * and onKillProcess and trackEvent use the stored application.
 */
package com.brivetor.utils.umeng;

import android.app.Application;

import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

public class AppUMeng {

    static AppUMeng instance = new AppUMeng();
    private Application application;
    private String appKey;
    private String pushSecret;
    private String channel;

    public static AppUMeng getInstance() {
        return instance;
    }

    /**
     * The application argument is passed through, but appKey, channel and pushSecret come from
     * configure and stay null if it has not run.
     */
    public void init(Application application) {
        UMConfigure.init(application,
                appKey,
                channel,
                1,
                pushSecret);
    }

    public void onKillProcess() {
        MobclickAgent.onKillProcess(application);
    }

    public void signIn(String provider) { // 授权登录代码段
        MobclickAgent.onProfileSignIn(provider);
    }

    public void signOff() {
        MobclickAgent.onProfileSignOff();
    }

    public void trackEvent(String key, HashMap<String, Object> value) {
        // The flag defaults to false, so events are dropped until the user-protocol agreement is
        // stored as true.
        if (SPHelper.getBoolean("is_agree_user_protocol", false)) {
            MobclickAgent.onEventObject(application, key, value);
        }
    }

    public void configure(Application application, String appKey, String pushSecret, String channel) {
        this.application = application;
        this.appKey = appKey;
        this.pushSecret = pushSecret;
        this.channel = channel;
        UMConfigure.preInit(application, appKey, channel);
        //关闭日志
        UMConfigure.setLogEnabled(false);
        //开启自动收集页面
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }
}
