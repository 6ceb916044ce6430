package com.brivetor.lib_common._base;

import android.app.Application;
import android.content.Context;

/**
 * Per-channel application hook. A channel build may ship com.brivetor.ChannelApplication
 * (created by CustomBridgeManager.onCreateChannelApplication()); the app forwards its
 * attachBaseContext and onCreate to it.
 */
public interface IChannelApplication {

    void attachBaseContext(Context base);

    void onCreate(Application application);
}
