/*
 * Builds access and click log records and posts each as JSON to its log endpoint. Device fields
 * come from Build, and node, project and set-top box type are copied from ConstantValue when the
 * object is constructed. Entry, access, IP and area values are read from ConstantValue on every
 * call. Requests are sent through NetEntity with a callback that logs only success.
 */
package com.brivetor.process;

import android.content.Context;
import android.os.Build;

import com.dr.iptv.msg.req.log.AccessLogRequest;
import com.dr.iptv.msg.req.log.ClickLogRequest;
import com.dr.iptv.msg.res.log.LogResponse;
import com.google.gson.Gson;
import com.brivetor.http.net.NetEntity;
import com.brivetor.http.net.OkHttpResponseCallback;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.process.utils.OnClickLog;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.LogUtils;

@Deprecated
public class LogProcess {
    private String TAG = "LogProcess";
    private Context mContext;
    /**
     * These are copied once at construction, so later reassignments of the ConstantValue fields
     * are not seen here.
     */
    private String mStbType = ConstantValue.stbType;
    private String nodeCode = ConstantValue.nodeCode;
    private String areaCode = ConstantValue.areaCode;
    private String project = ConstantValue.project;
    /**
     * Build.ID is the firmware build label; MODEL and VERSION.RELEASE give the model name and OS
     * release.
     */
    private String stbId = Build.ID;
    private String stbName = Build.MODEL;
    private String stbVersion = Build.VERSION.RELEASE;

    public LogProcess(Context mContext) {
        this.mContext = mContext;
    }


    public void accessLog(String accessPath, String commonValue, String userId, String pId,String extra1,String extra2,String extra3) {
        AccessLogRequest accessLogRequest = new AccessLogRequest();

        // If date formatting fails, dateTime stays unset and the record is still sent.
        try {
            accessLogRequest.setDateTime(DateUtils.getCurrenTime(ConstantValue.date_format));
        } catch (Exception e) {

        }
        accessLogRequest.setNodeCode(nodeCode);
        accessLogRequest.setProject(project);
        accessLogRequest.setpId(pId);
        accessLogRequest.setUserId(userId);
        // The same userId fills both the user and card fields.
        accessLogRequest.setUserCardId(userId);
        accessLogRequest.setEntryId(ConstantValue.entryId);
        accessLogRequest.setAccessId(ConstantValue.accessId);
        accessLogRequest.setAccessPath(accessPath);
        accessLogRequest.setCommonValue(commonValue);
        accessLogRequest.setProtalIp(ConstantValue.cip);
        accessLogRequest.setStbType(mStbType);
        accessLogRequest.setStbName(stbName);
        accessLogRequest.setStbId(stbId);
        accessLogRequest.setStbVersion(stbVersion);
        // The area code sent is ConstantValue.cid, read per call.
        accessLogRequest.setAreaCode(ConstantValue.cid);
        accessLogRequest.setExtra1(extra1);
        accessLogRequest.setExtra2(extra2);
        accessLogRequest.setExtra3(extra3);
        LogUtils.i(TAG, "accessLog: " + new Gson().toJson(accessLogRequest));
        // The URL comes from ConstantArg.log_access(""). Only onSuccess is overridden, so any
        // other outcome is left to OkHttpResponseCallback.
        NetEntity.sendPostJson(mContext, ConstantArg.getInstant().log_access(""), "", accessLogRequest, new OkHttpResponseCallback<LogResponse>(LogResponse.class) {
            @Override
            public void onSuccess(LogResponse logResponse) {
                LogUtils.i(TAG, "accessLog onSuccess: ");
            }
        }, false);
    }

    public void accessLog(String accessPath, String commonValue, String userId, String pId) {
        // Fills extra1 with ConstantValue.cname and leaves extra2 and extra3 empty.
        accessLog(accessPath, commonValue, userId, pId, ConstantValue.cname, "", "");
    }

    public void clickLog(OnClickLog onClickLog, String userId) {
        ClickLogRequest clickLogRequest = new ClickLogRequest();
        // Unlike accessLog, a failure while formatting the date propagates to the caller and
        // nothing is sent.
        clickLogRequest.setDateTime(DateUtils.getCurrenTime(ConstantValue.date_format));
        clickLogRequest.setNodeCode(nodeCode);
        clickLogRequest.setProject(project);
        clickLogRequest.setUserId(userId);
        clickLogRequest.setUserCardId(userId);
        clickLogRequest.setEntryId(ConstantValue.entryId);
        clickLogRequest.setAccessId(ConstantValue.accessId);
        // onClickLog must be non-null. Its extra2 fills both buttonId and extra2.
        clickLogRequest.setButtonId(onClickLog.extra2);
        clickLogRequest.setAccessType(onClickLog.eleType);
        clickLogRequest.setAccessUrl(onClickLog.accessUrl);
        clickLogRequest.setExtra1(onClickLog.extra1);
        clickLogRequest.setExtra2(onClickLog.extra2);
        clickLogRequest.setExtra3(onClickLog.extra3);
        LogUtils.i(TAG, "clickLog: 1" + new Gson().toJson(clickLogRequest));
        NetEntity.sendPostJson(mContext, ConstantArg.getInstant().log_click(""), "", clickLogRequest, new OkHttpResponseCallback<LogResponse>(LogResponse.class) {
            @Override
            public void onSuccess(LogResponse logResponse) {
                LogUtils.i(TAG, "clickLog   1  onSuccess: ");
            }
        }, false);
    }

}
