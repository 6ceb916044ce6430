package com.brivetor.liyuanhang_ott.helper;

import com.brivetor.lib_common.application.AbsActivityClass;
import com.brivetor.liyuanhang_ott.act.SplashActivity;
import com.brivetor.liyuanhang_ott.act.VideoActivity;

/**
 * The app's activity registry: its own splash and video screens; the other screens are the
 * shared defaults of AbsActivityClass.
 */
public class ActivityClassApp extends AbsActivityClass {

    @Override
    public Class splashActivityClass() {
        return SplashActivity.class;
    }

    @Override
    public Class videoActivityClass() {
        return VideoActivity.class;
    }
}
