package com.brivetor.library_player.media.tencent;

import android.content.Context;

import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLiveBaseListener;

/**
 * Loads the Tencent player licence and reports the result to the listener.
 */
public class TXCSDKService {
    /** No licence for the Tencent player is configured in this tree. */
    private static final String LICENCE_URL = "";
    private static final String LICENCE_KEY = "";

    public static void init(Context context, TXLiveBaseListener listener) {
        TXLiveBase.setListener(listener);
        TXLiveBase.getInstance().setLicence(context, LICENCE_URL, LICENCE_KEY);
    }
}
