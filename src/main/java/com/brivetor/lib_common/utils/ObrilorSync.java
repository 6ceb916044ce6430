/*
 * Gets a device user id from an external library and pushes membership data to the app's package
 * via broadcast. toSyncData posts the member id, app version and project to a sync endpoint on a
 * pool thread. It stamps this app's package name onto each returned "synVo" item and broadcasts
 * the list as a JSON string.
 */
package com.brivetor.lib_common.utils;

import android.app.Activity;
import android.content.Intent;

import com.lanvezo.funtvhqd.FunLib;
import com.lanvezo.funtvhqd.user.UserAccountBean;
import com.prisazo.core.utils.CoreManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.process.constant.ConstantValue;

import java.net.HttpURLConnection;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @desc: 风行同步
 */
public class ObrilorSync {
    private static ObrilorSync instance;

    private ObrilorSync() {
    }


    public static ObrilorSync getInstance() {
        if (instance == null) {
            synchronized (ObrilorSync.class) {
                if (instance == null) {
                    instance = new ObrilorSync();
                }
            }
        }
        return instance;
    }

    /**
     * 获取桌面uid
     */
    public String getLauncherUid(Activity activity) {
        // Builds the request with account id "1" and the caller's package name, serializes it with
        // Gson, and passes it to FunLib. Any exception, including from serialization, returns
        // ConstantCommon.UUID instead.
        UserAccountBean userAccountBean = new UserAccountBean();
        userAccountBean.setAccountId("1");
        userAccountBean.setAppMark(activity.getPackageName());
        try {

            Gson gson = new Gson();
            String json = gson.toJson(userAccountBean);
            return FunLib.getInstance().getUID(activity, json);
        } catch (Exception e) {
            return ConstantCommon.UUID;
        }
    }

    public void toSyncData() {
        // Without a member id there is nothing to sync, so no request is made.
        if (UserConfig.getMemberId() == null) {
            return;
        }
        String url = RequestUrl.OBRILOR_SYNC_DATA;
        // The request runs synchronously with execute(), so it is kept off the calling thread by
        // running it on the shared pool.
        PoolUtil.getPool().execute(() -> {
            OkHttpClient okHttpClient = new OkHttpClient();
            MediaType mediaType = MediaType.parse("application/json");
            JsonObject data = new JsonObject();
            data.addProperty("memberId", UserConfig.getMemberId());
            // The app version code is cast to int before it is sent.
            data.addProperty("version", (int) SystemUtils.getAppVersionCode(AppCommon.getInstance()));
            data.addProperty("project", ConstantValue.project);
            RequestBody requestBody = RequestBody.create(mediaType, data.toString());

            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .addHeader("Content-Type", "application/json; charset=utf-8")
                    .addHeader("md5", NetEntity.safeVerificationMd5())
                    .addHeader("sign", CoreManager.generateEncryptedString())
                    .addHeader("project", ConstantValue.project)
                    .build();
            try {
                Response response = okHttpClient.newCall(request).execute();
                // The list is broadcast only for HTTP 200 with a body. A missing "synVo" key or a
                // malformed body throws JSONException, which the catch below absorbs, so nothing
                // is sent.
                if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null) {
                    String responseData = response.body().string();
                    JSONObject jsonObject = new JSONObject(responseData);
                    JSONArray jsonArray = jsonObject.getJSONArray("synVo");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        // Both keys get this app's package name, overwriting any value the server
                        // returned.
                        item.put("appPackage", AppCommon.getInstance().getPackageName());
                        item.put("packageName", AppCommon.getInstance().getPackageName());
                    }
                    String vipList = jsonArray.toString();
                    Intent intent = new Intent("com.lanvezo.ott.user.CONSUME_UPDATE");
                    intent.putExtra("vipList", vipList);
                    AppCommon.getInstance().sendBroadcast(intent);

                } else {
                    Loger.e("风行同步：body空==url:" + url);
                    Loger.e("风行同步：body空==code:" + response.code());
                    if (response.body() != null) {
                        response.close();
                    }
                }
            } catch (Exception e) {
                // Network and parsing failures are only printed; the caller gets no result or
                // error signal.
                e.printStackTrace();
            }
        });

    }

}
