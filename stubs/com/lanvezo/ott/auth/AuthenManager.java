package com.lanvezo.ott.auth;

import com.lanvezo.ott.auth.callback.BesTVAuthCallBack;
import com.lanvezo.ott.auth.callback.LoginCallBack;
import com.lanvezo.ott.beans.AuthUser;
import com.lanvezo.ott.beans.BesTVResult;

/* Stand-in for part of the BesTV OTT licence/auth SDK (not available): the SDK's auth manager.
 * There is no licence server here: every login and every device, user and video auth is refused
 * (result code -1, no client id), answered at once on the caller's thread. The pay and logout
 * reports go nowhere. */
public class AuthenManager {
    private static final AuthenManager INSTANCE = new AuthenManager();

    public static AuthenManager getInstance() {
        return INSTANCE;
    }

    private static BesTVResult refused() {
        BesTVResult result = new BesTVResult();
        result.setResultCode(-1);
        result.setRetCode(-1);
        result.setResultMsg("licence refused");
        return result;
    }

    public void initSyncLogin(boolean isForce, int time, BesTVAuthCallBack callBack) {
        callBack.onResult(refused());
    }

    public BesTVResult syncLogin(boolean isForce, int time) {
        return refused();
    }

    public void login(boolean isForce, int time, LoginCallBack callBack) {
        if (callBack != null) {
            callBack.onResult(refused());
        }
    }

    public void authDevice(int vodType, BesTVAuthCallBack callBack) {
        callBack.onResult(refused());
    }

    public void authUser(AuthUser user, int vodType, BesTVAuthCallBack callBack) {
        callBack.onResult(refused());
    }

    public void authVod(String seriesCode, int seriesType, String programCode, int programType, int bitRate, BesTVAuthCallBack callBack) {
        callBack.onResult(refused());
    }

    public void payStart(String id, String productCode, String productName, String totalPrice, String channelId, String payType, String payPoint) {
    }

    public void payEnd(String id, String productCode, String productName, String totalPrice, String channelId, String payType, String payPoint, String line) {
    }

    public void logout() {
    }
}
