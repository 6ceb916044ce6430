/*
 * Each channel's ad backend implements this contract. It covers init with a charset, agent and
 * URL; the creation of splash, screen-saver, video pre-roll, pause, float and exit containers; and
 * the closing of the pre-roll and pause ones. The splash and exit creation calls also take a
 * Handler.
 */
package com.brivetor.prisazo.ad;

import android.content.Context;
import android.os.Handler;

/**
 * One channel's ad backend, chosen by AdDelegate.chooseAd.
 */
public interface IAd {
    void init(Context context, String charset, String agent, String url);

    void createSplashAdContainer(Context context, Handler handler);

    void createScreenSaverAdContainer(Context context);

    void createVideoPreAdContainer(Context context);

    void createVideoPauseAdContainer(Context context);

    void createVideoFloatAdContainer(Context context);

    void closeVideoPreAdContainer();

    void closeVideoPauseAdContainer();

    void createExitAdContainer(Context context, Handler handler);

    void createExitAdFullContainer(Context context, Handler handler);
}
