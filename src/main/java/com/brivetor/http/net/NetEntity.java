/*
 * Static helpers that build OkHttpUtils requests for the app's backend: GETs, form and JSON POSTs,
 * and file upload and download. Most builders add the same parameters: an md5 token from
 * safeVerificationMd5, a sign from CoreManager, project, and the app version name and code; get,
 * getLoadFile and postFile add none. sendPostJson is the fullest path. It can show a cancellable
 * loading dialog, builds JSON through getSendData (which fills in missing common fields), records
 * the request on the BeanResponseCallback, and posts to a redirected URL. Requests are tagged with
 * the Context so cancelTag(Context) can abort them together.
 */
package com.brivetor.http.net;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.prisazo.core.utils.CoreManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.brivetor.http.dialog.OkHttpsLoadDialog;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.utils.SystemUtils;
import com.brivetor.lib_member.utils.ChannelUtils;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.process.constant.Okhttps_host;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cache;
import okhttp3.MediaType;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

public abstract class NetEntity {

    /**
     * First field of the plain text that safeVerificationMd5 encrypts.
     */
    public static String spid = "10001";
    /**
     * Milliseconds; applied only by getWithHeaders and sendPostJson.
     */
    public static long connTimeOut = 5000;
    /**
     * Used both inside the token's plain text and as the Triple DES key.
     */
    public static String key = "YOUR_DES_KEY_PLACEHOLDER";
    public static String mediaType = "application/json;charset=utf-8";
    /**
     * Gives fourteen digits, year through second, so the token changes once per second.
     */
    private static final SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Get
     *
     * @param url
     * @param netCallback
     */
    public static void get(Context context, String url, StringCallback netCallback) {
        // No common parameters and no timeout; the callback is passed through without the null
        // replacement of getStringCallback.
        OkHttpUtils.get()
                .url(url)
                .tag(context)
                .build()
                .execute(netCallback);
    }

    /**
     * Post集合运算
     *
     * @param params 集合中通过for循环
     * @param url
     * @param netCallback
     */
    public static void post(Context context, String url, List<Map<String, String>> params, StringCallback netCallback) {
        // A null callback becomes a no-op BeanResponseCallback, so the request still runs and its
        // errors are logged.
        StringCallback callback = getStringCallback(netCallback);
        String md5 = safeVerificationMd5();
        PostFormBuilder parames = OkHttpUtils
                .post()
                .url(url)
                .addParam("md5", md5)
                .addParam("sign", CoreManager.generateEncryptedString())
                .addParam("project", ConstantValue.project)
                .addParam("appVersionName", getVersionName())//获取当前应用版本名称
                .addParam("appVersionCode", getVersionCode())//获取当前应用版本号
                .tag(context);
        // Every map in the list is flattened into form fields in list order; a null list adds only
        // the common parameters.
        if (params != null) {
            for (int i = 0; i < params.size(); i++) {
                Map<String, String> map = params.get(i);
                Set<String> set = map.keySet();
                for (String key : set) {
                    parames.addFormParam(key, map.get(key));
                }
            }
        }
        parames.build()
                .execute(callback);
    }

    /**
     * Post
     *
     * @param url
     * @param netCallback
     */
    public static void post(Context context, String url, StringCallback netCallback) {
        // Sends only the common parameters, with no extra form fields.
        post(context, url, null, netCallback);
    }

    public static void getWithAuth(Context context, String url, StringCallback netCallback) {
        // Adds no headers; the request carries only the common query parameters.
        getWithHeaders(context, url, null, netCallback);
    }

    public static void getWithHeaders(Context context, String url, Map<String, String> headers, StringCallback netCallback) {
        StringCallback callback = getStringCallback(netCallback);
        String md5 = safeVerificationMd5();
        GetBuilder parames = OkHttpUtils
                .get().url(url).tag(context)
                .addParam("md5", md5)
                .addParam("sign", CoreManager.generateEncryptedString())
                .addParam("project", ConstantValue.project)
                .addParam("appVersionName", getVersionName())//获取当前应用版本名称
                .addParam("appVersionCode", getVersionCode());
        // A null or empty map adds no headers.
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                parames.addHeader(entry.getKey(), entry.getValue());
            }
        }
        parames.build().timeout(connTimeOut).execute(callback);
    }

    /**
     * A null argument becomes a BeanResponseCallback<Object> whose onSuccess ignores the result.
     * Any other callback is returned unchanged.
     */
    public static <T extends StringCallback> StringCallback getStringCallback(T netCallback) {
        StringCallback callback = null;
        if (netCallback == null) {
            callback = new BeanResponseCallback<Object>(Object.class) {

                @Override
                public void onSuccess(Object object) {

                }
            };
        } else {
            callback = netCallback;
        }
        return callback;
    }

    /**
     * 文件上传
     *
     * @param params      上传的参数  最好和文件名一样
     * @param dirPath     上传的是那个文件夹的
     * @param fileName    上传的文件的
     * @param strUrl      上传的接口
     * @param netCallback
     */
    public static void uploadFile(Map<String, String> params, File dirPath, String fileName, String strUrl, StringCallback netCallback) {
        // If the file is missing, the method returns and the callback is never invoked.
        if (!new File(dirPath, fileName).exists()) {//判断文件是否存在
            return;
        }
        // Fixed headers sent with every upload made here.
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "<APP_KEY>");
        headers.put("APP-Secret", "<APP_SECRET>");
        // The file goes in the form field mFile under its own name, alongside the caller's params
        // and the common ones.
        OkHttpUtils.post()//
                .addFile("mFile", fileName, new File(dirPath, fileName))//
                .url(strUrl)
                .addParams(params)
                .addParam("md5", safeVerificationMd5())
                .addParam("sign", CoreManager.generateEncryptedString())
                .addParam("project", ConstantValue.project)
                .addParam("appVersionName", getVersionName())//获取当前应用版本名称
                .addParam("appVersionCode", getVersionCode())//获取当前应用版本号
                .headers(headers)
                .build()
                .execute(netCallback);
    }

    /**
     * 文件下载
     *
     * @param url
     * @param netCallback
     */
    public static void getLoadFile(Context context, String url, FileCallBack netCallback) {
        // Plain download with no common parameters; the FileCallBack receives the body.
        OkHttpUtils
                .get()
                .tag(context)
                .url(url)
                .tag(context)
                .build()
                .execute(netCallback);
    }

    /**
     * 文件下载post
     *
     * @param netCallback
     */
    public static void postLoadFile(Context context, String url, FileCallBack netCallback) {

        // Same common parameters as the other POSTs, but with no caller fields and the default
        // timeout.
        PostFormBuilder parames = OkHttpUtils
                .post()
                .tag(context)
                .addParam("md5", safeVerificationMd5())
                .addParam("sign", CoreManager.generateEncryptedString())
                .addParam("project",ConstantValue.project)
                .addParam("appVersionName", getVersionName())//获取当前应用版本名称
                .addParam("appVersionCode", getVersionCode())//获取当前应用版本号
                .url(url)
                .tag(context);
        parames.build().execute(netCallback);
    }

    /**
     * post文件上传
     * @param netCallback
     */
    public static void postFile(Context context, File dirPath, String fileName, String url, StringCallback netCallback) {
        // If the file is missing, the method returns silently. Otherwise the raw file is the body,
        // with no common parameters.
        File file = new File(dirPath, fileName);
        if (!file.exists()) {
            return;
        }
        OkHttpUtils.postFile()
                .url(url)
                .tag(context)
                .file(file)
                .build()
                .execute(netCallback);
    }

    /**
     * 安全服务参数
     *
     * @return
     */
    public static String safeVerificationMd5() {
        // The plain text is spid|key|timestamp, for example 10001|key|fourteen-digit time, then
        // encrypted with Triple DES under the same key.
        long lcc_time = System.currentTimeMillis();
        Date date = new Date(lcc_time);
        String str_date = FORMATTER.format(date);
        String tel_str = spid + "|" + key + "|" + str_date;
        return com.brivetor.utils.Crypto.TripleDES.encrypt(tel_str, key);
    }


    public static void cancelTag(String tag) {
        if (!TextUtils.isEmpty(tag) && tag.contains("http://")) {
            OkHttpUtils.get().url(tag).build().cancel();
        }
    }


    public static void cancelTag(Context context) {
        // Aborts every request tagged with this context; the loading dialog's cancel listener
        // calls it.
        OkHttpUtils.getInstance().cancelTag(context);
    }


    public static void setCache(File cacheDir, int size) {
        Cache cache = new Cache(cacheDir, size);
        OkHttpUtils.getInstance().getOkHttpClient().newBuilder()
                .cache(cache);
    }

    public static <T> void sendPostJson(Context context, final String reqUrl, String message, final T req, BeanResponseCallback<?> response, boolean isShowDialog) {
        // The dialog is attached to the callback before the request starts, so the response
        // handler can dismiss it.
        showDialog(context, message, isShowDialog, response);
        String md5 = safeVerificationMd5();
        String json = "";
        if (req != null) {
            // A String is sent as is and any other object goes through getSendData; a null request
            // sends an empty body.
            if (req instanceof String) {
                json = (String) req;
            } else {
                json = getSendData(req);
            }
        }
        PostStringBuilder postStringBuilder = OkHttpUtils.postString();
        // With a null context the request is untagged, so cancelTag(Context) cannot reach it.
        if (context != null) {
            postStringBuilder = postStringBuilder.tag(context);
        }
        // The original URL and JSON body go to the callback for its log lines; a plain
        // StringCallback gets nothing.
        StringCallback callback = getStringCallback(response);
        if (callback instanceof BeanResponseCallback) {
            ((BeanResponseCallback) callback).setReqUrl(reqUrl + " " + json);
        }
        // Only the real URL is passed through Okhttps_host.redirect; the logged URL stays as
        // given.
        postStringBuilder.url(Okhttps_host.redirect(reqUrl))
                .addParam("md5", md5)
                .addParam("sign", CoreManager.generateEncryptedString())
                .addParam("project", ConstantValue.project)
                .addParam("appVersionName", getVersionName())//获取当前应用版本名称
                .addParam("appVersionCode", getVersionCode())//获取当前应用版本号
                .mediaType(MediaType.parse(mediaType)).content(json).build().timeout(connTimeOut).execute(callback);
    }

    /**
     * bean转json
     *
     * @param req
     * @param <T>
     * @return
     */
    public static <T> String getSendData(T req) {
        // A null request gives an empty string rather than JSON null.
        if (req == null) {
            return "";
        }
        Gson gson = new Gson();
        String md5 = NetEntity.safeVerificationMd5();
        JsonElement element = gson.toJsonTree(req);
        // Only JSON objects are enriched; arrays and primitives are serialized unchanged. Fields
        // already in the object keep their values.
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (!object.has("project")) {
                object.addProperty("project", ConstantValue.project);
            }
            if (!object.has("md5")) {
                object.addProperty("md5", md5);
            }
            if (!object.has("item")) {
                object.addProperty("item", ConstantCommon.projectItem);
            }
            // userId is added only for members.
            if (!object.has("userId") && UserConfig.isMember()) {
                object.addProperty("userId", ConstantValue.userId);
            }
            if (!object.has("applyTo")) {
                // Exactly tv gives tv; any other project type, including null, gives pad.
                String applyTo = TextUtils.equals(ChannelUtils.getProjectType(),"tv")?"tv":"pad";
                object.addProperty("applyTo", applyTo);
            }
        }
        return gson.toJson(element);
    }

    /**
     * Shows the dialog only with a context and the flag, and never for a finishing or destroyed
     * activity. If the user cancels it, every request tagged with that context is aborted.
     */
    private static void showDialog(Context context, String message, boolean isShow, BeanResponseCallback<?> res) {
        if (context != null && isShow) {
            boolean isCanShow = true;
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    isCanShow = false;
                }
                if (activity.isDestroyed()) {
                    isCanShow = false;
                }
            }
            if (isCanShow) {
                OkHttpsLoadDialog dialog = new OkHttpsLoadDialog(context);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        NetEntity.cancelTag(context);
                    }
                });
                // A null or empty message is normalized to the empty string.
                if (TextUtils.isEmpty(message)) {
                    dialog.setMessage("");
                } else {
                    dialog.setMessage(message);
                }

                dialog.show();
                if (res != null) {
                    res.setLoadingDialog(dialog);
                }
            }
        }
    }

    public static <T> void sendPostJson(final String reqUrl, final T req, BeanResponseCallback<?> response) {
        // No context, no dialog and no tag, so only the callback sees the outcome.
        sendPostJson(null, reqUrl, "", req, response, false);
    }

    private static String getVersionCode() {
        // The numeric version code is sent as a string parameter.
        return SystemUtils.getAppVersionCode(AppCommon.getInstance()) + "";
    }

    private static String getVersionName() {
        return SystemUtils.getAppVersionName(AppCommon.getInstance());
    }
}
