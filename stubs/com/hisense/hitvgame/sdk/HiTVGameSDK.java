package com.hisense.hitvgame.sdk;

import android.app.Application;
import android.content.Intent;

import com.hisense.hitvgame.sdk.callback.GameCallBack;
import com.hisense.hitvgame.sdk.callback.GameCommonCallBack;
import com.hisense.hitvgame.sdk.callback.GamePayCallBack;
import com.hisense.hitvgame.sdk.callback.GameQueryEntrustCallBack;

import java.util.HashMap;

/* Stand-in for the Hisense HiTVGame pay/login SDK (not available).
 * There is no Hisense account or cashier here: sign-on, login, pay, the pay URL and the
 * auto-renewal query all answer failure at once; a pay state listener is only kept. Nothing is
 * ever answered as paid. */
public class HiTVGameSDK {
    private static final HiTVGameSDK INSTANCE = new HiTVGameSDK();
    private static final String NOT_AVAILABLE = "Hisense service not available";
    private GamePayCallBack payStateListener;

    public static HiTVGameSDK getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId, String appKey) {
    }

    public void getSignonInfo(GameCallBack callBack) {
        callBack.onFailure(NOT_AVAILABLE, -1);
    }

    public void login(GameCallBack callBack) {
        callBack.onFailure(NOT_AVAILABLE, -1);
    }

    public void pay(Intent order, GameCallBack callBack) {
        callBack.onFailure(NOT_AVAILABLE, -1);
    }

    public void getPayUrl(String orderJson, GameCommonCallBack callBack) {
        callBack.onFailure(NOT_AVAILABLE, -1);
    }

    public void registerPayStateListener(String statusJson, GamePayCallBack callBack) {
        payStateListener = callBack;
    }

    public void unregisterPayStateListener() {
        payStateListener = null;
    }

    public void getEntrustInfo(HashMap<String, String> params, GameQueryEntrustCallBack callBack) {
        callBack.onFailure(NOT_AVAILABLE);
    }
}
