/*
 * Sends the authentication server's account bind, unbind, error-code-mapping and logon requests as
 * synchronous HTTP POSTs. Each request method casts its untyped argument to a parameter bean,
 * answers with a parameter error if it is null, and copies the fields through
 * StringUtils.safeString into a name/value list. It then converts the list to a map and posts it
 * to the URL carried in the same bean. Any Throwable raised while building or sending is caught
 * and marked on the result as an exception return. Operator-token update, password change and
 * operator logon report success without contacting any server.
 */
package com.lanvezo.ott.manager.authen.impl;

import android.os.SystemClock;

import com.lanvezo.ott.auth.net.HttpUtils;
import com.lanvezo.ott.beans.BasicNameValuePair;
import com.lanvezo.ott.beans.BesTVHttpResult;
import com.lanvezo.ott.beans.BesTVResult;
import com.lanvezo.ott.manager.authen.IAuthenRequest;
import com.lanvezo.ott.utils.JsonUtils;
import com.lanvezo.ott.utils.LogUtils;
import com.lanvezo.ott.utils.ParamConverter;
import com.lanvezo.ott.utils.SecretKeyUtil;
import com.lanvezo.ott.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenRequest implements IAuthenRequest {

    public final String TAG = "AuthenRequest";

    @Override
    public BesTVResult bindAccount(Object paramObj, int connTimeout) {
        LogUtils.showLog(TAG, "enter bindAccount(" + paramObj + ", " + connTimeout + ")");
        BesTVResult result = new BesTVResult();
        // The cast runs before the try block, so an argument of another type throws
        // ClassCastException out of the method instead of producing an exception return.
        AuthenReqBaseParam param = (AuthenReqBaseParam) paramObj;
        List<BasicNameValuePair> listParam = new ArrayList<BasicNameValuePair>();
        if (null == param) {
            result.setParamErrReturn();
            LogUtils.showLog(TAG, "leave bindAccount : return " + result + ", invalid param");
            return result;
        }
        // The target URL comes from the parameter bean, not from a fixed configuration, so callers
        // choose the endpoint per request.
        try {
            String accountBindURL = StringUtils.safeString(param.url);
            listParam.add(new BasicNameValuePair("SN", StringUtils.safeString(param.sn)));
            listParam.add(new BasicNameValuePair("PartnerUserAccount", StringUtils.safeString(param.partnerUserAccount)));
            listParam.add(new BasicNameValuePair("PartnerUserToken", StringUtils.safeString(param.partnerUserToken)));
            listParam.add(new BasicNameValuePair("TVID", StringUtils.safeString(param.tvID)));
            listParam.add(new BasicNameValuePair("STBID", StringUtils.safeString(param.stbID)));
            listParam.add(new BasicNameValuePair("MAC", StringUtils.safeString(param.mac)));
            listParam.add(new BasicNameValuePair("ExtendParam", StringUtils.safeString(param.partnerUserToken)));

            // The list keeps insertion order, but the server only receives what survives
            // conversion to a map.
            Map<String, String> paramPost = ParamConverter.paramList2Map(listParam);
            // The result returned by HttpUtils replaces the locally created one, so its codes come
            // from the HTTP layer.
            result = HttpUtils.syncPost(StringUtils.safeString(accountBindURL), paramPost);
        } catch (Throwable e) {
            e.printStackTrace();
            result.setExceptionReturn();
        }
        LogUtils.showLog(TAG, "leave bindAccount : return " + result);
        return result;
    }

    @Override
    public BesTVResult unbindAccount(Object paramObj, int connTimeout) {
        LogUtils.showLog(TAG, "enter unbindAccount(" + paramObj + ", " + connTimeout + ")");
        BesTVResult result = new BesTVResult();
        AuthenReqBaseParam param = (AuthenReqBaseParam) paramObj;
        List<BasicNameValuePair> listParam = new ArrayList<BasicNameValuePair>();
        if (null == param) {
            result.setParamErrReturn();
            LogUtils.showLog(TAG, "leave unbindAccount : return " + result + ", invalid param");
            return result;
        }
        try {
            String accountUnbindURL = StringUtils.safeString(param.url);
            listParam.add(new BasicNameValuePair("SN", StringUtils.safeString(param.sn)));
            listParam.add(new BasicNameValuePair("PartnerUserAccount", StringUtils.safeString(param.partnerUserAccount)));
            listParam.add(new BasicNameValuePair("PartnerUserToken", StringUtils.safeString(param.partnerUserToken)));
            listParam.add(new BasicNameValuePair("TVID", StringUtils.safeString(param.tvID)));
            listParam.add(new BasicNameValuePair("STBID", StringUtils.safeString(param.stbID)));
            listParam.add(new BasicNameValuePair("MAC", StringUtils.safeString(param.mac)));

            Map<String, String> paramPost = ParamConverter.paramList2Map(listParam);
            result = HttpUtils.syncPost(StringUtils.safeString(accountUnbindURL), paramPost);
        } catch (Throwable e) {
            e.printStackTrace();
            result.setExceptionReturn();
        }
        LogUtils.showLog(TAG, "leave unbindAccount : return " + result);
        return result;
    }

    @Override
    public BesTVResult updateOperToken(Object paramObj, int connTimeout) {
        LogUtils.debug(TAG, "enter updateOperToken(" + paramObj + ", " + connTimeout + ")");
        BesTVResult result = new BesTVResult();
        // Succeeds at once without a request; the parameter and timeout appear only in the log.
        result.setSuccessReturn();
        LogUtils.debug(TAG, "leave updateOperToken : return " + result);
        return result;
    }

    @Override
    public BesTVResult updateErrCodeMapping(Object paramObj, int connTimeout) {
        LogUtils.debug(TAG, "enter updateErrCodeMapping(" + paramObj + ", " + connTimeout + ")");
        BesTVResult result = new BesTVResult();
        AuthenReqBaseParam param = (AuthenReqBaseParam) paramObj;
        List<BasicNameValuePair> listParam = new ArrayList<BasicNameValuePair>();
        if (null == param) {
            result.setParamErrReturn();
            LogUtils.debug(TAG, "leave updateErrCodeMapping : return " + result + ", invalid param");
            return result;
        }
        try {
            String errorCodeMappingUrl = StringUtils.safeString(param.url);
            // This request sends UserID and TVProfile and labels the partner account and token as
            // UserAccount and BmsUserToken, unlike bind and unbind.
            listParam.add(new BasicNameValuePair("UserID", StringUtils.safeString(param.userID)));
            listParam.add(new BasicNameValuePair("TVID", StringUtils.safeString(param.tvID)));
            listParam.add(new BasicNameValuePair("TVProfile", StringUtils.safeString(param.tvProfile)));
            listParam.add(new BasicNameValuePair("MAC", StringUtils.safeString(param.mac)));
            listParam.add(new BasicNameValuePair("UserAccount", StringUtils.safeString(param.partnerUserAccount)));
            listParam.add(new BasicNameValuePair("BmsUserToken", StringUtils.safeString(param.partnerUserToken)));

            Map<String, String> paramPost = ParamConverter.paramList2Map(listParam);
            result = HttpUtils.syncPost(StringUtils.safeString(errorCodeMappingUrl), paramPost);
        } catch (Throwable e) {
            e.printStackTrace();
            result.setExceptionReturn();
        }
        LogUtils.debug(TAG, "leave updateErrCodeMapping : return " + result);
        return result;
    }

    @Override
    public BesTVResult changeAccountPwd(Object paramObj, int connTimeout) {
        LogUtils.debug(TAG, "enter changeAccountPwd(" + paramObj + ", " + connTimeout + ")");
        BesTVResult result = new BesTVResult();
        // Succeeds without a request; the password change is never sent to a server here.
        result.setSuccessReturn();
        LogUtils.debug(TAG, "leave changeAccountPwd : return " + result);
        return result;
    }

    /**
     * 以下方法要根据具体OTT接口进行重写
     */
    public List<BasicNameValuePair> appendLogonParam(List<BasicNameValuePair> listParam) {
        // Subclasses override this to add device- or service-specific fields. logon ignores the
        // return value, so an override must add to the passed list in place. Entries added here
        // come after all the standard logon fields.
        return listParam;
    }

    @Override
    public BesTVResult operLogon(Object paramObj, int connTimeout) {
        LogUtils.debug(TAG, "enter operLogon(" + paramObj + ", " + connTimeout + ")");
        BesTVResult result = new BesTVResult();
        // Operator logon is reported as successful without any network call.
        result.setSuccessReturn();
        LogUtils.debug(TAG, "leave operLogon : return " + result);
        return result;
    }

    @Override
    public BesTVResult logon(Object paramObj, int connTimeout) {
        LogUtils.debug(TAG, "enter logon(" + paramObj + ", " + connTimeout + ")");
        BesTVResult result = new BesTVResult();
        AuthenLogonParam param = (AuthenLogonParam) paramObj;
        List<BasicNameValuePair> listParam = new ArrayList<BasicNameValuePair>();
        // This check runs after the cast, so null passes the cast and is reported here as a
        // parameter error.
        if (null == paramObj) {
            result.setParamErrReturn();
            LogUtils.debug(TAG, "leave logon : return " + result + ", invalid param.");
            return result;
        }
        String permentKey = StringUtils.safeString(param.permentKey);
        String tvId = StringUtils.safeString(param.tvID);
        String logonURL = StringUtils.safeString(param.url);
        // Logs the logon URL at error level, so it appears even where debug logging is off.
        LogUtils.error(TAG, "logonURL" + logonURL);
        try {
            String authenKey;
            // The authenticator key comes from the first available source: the stored permanent
            // key, else the SHA-1 of the user ID, else the SHA-1 of a fixed string. For example,
            // with an empty permanent key and user ID "u1", the key is SHA1("u1").
            if (StringUtils.isNull(permentKey)) {
                if (StringUtils.isNotNull(param.userID)) {
                    authenKey = SecretKeyUtil.SHA1(param.userID);
                } else {
                    authenKey = SecretKeyUtil.SHA1("000000");
                }
            } else {
                authenKey = permentKey;
            }
            // The authenticator ties the chosen key to the TV ID sent in the TVID field below, so
            // both must use the same tvId value.
            String authenticator = AuthenUtils.createAuthenticatorV2(authenKey, tvId);
            listParam.add(new BasicNameValuePair("TVID", tvId));
            listParam.add(new BasicNameValuePair("TVProfile", StringUtils.safeString(param.tvProfile)));
            listParam.add(new BasicNameValuePair("OSProfile", StringUtils.safeString(param.osProfile)));
            listParam.add(new BasicNameValuePair("STBID", StringUtils.safeString(param.stbID)));
            listParam.add(new BasicNameValuePair("UserID", StringUtils.safeString(param.userID)));
            listParam.add(new BasicNameValuePair("MAC", StringUtils.safeString(param.mac)));
            listParam.add(new BasicNameValuePair("DeviceModel", StringUtils.safeString(param.deviceModel)));
            listParam.add(new BasicNameValuePair("Authenticator", authenticator));
            listParam.add(new BasicNameValuePair("LoginMode", StringUtils.safeString(param.loginMode)));
            listParam.add(new BasicNameValuePair("IdentityType", StringUtils.safeString(param.identityType)));
            listParam.add(new BasicNameValuePair("PartnerUserAccount", StringUtils.safeString(param.partnerUserAccount)));
            listParam.add(new BasicNameValuePair("PartnerUserPassword", StringUtils.safeString(param.partnerUserPassword)));
            listParam.add(new BasicNameValuePair("PartnerUserToken", StringUtils.safeString(param.partnerUserToken)));
            listParam.add(new BasicNameValuePair("ExtendParam", StringUtils.safeString(param.extendParam)));

            // The extra fields are added after the standard ones and before the list becomes the
            // POST map.
            appendLogonParam(listParam);

            Map<String, String> paramPost = ParamConverter.paramList2Map(listParam);
            result = HttpUtils.syncPost(StringUtils.safeString(logonURL), paramPost);
            // This assumes the HTTP layer stores a BesTVHttpResult in obj. Any other type, or a
            // null body holder, ends in the catch block and marks the result as an exception.
            BesTVHttpResult httpResult = (BesTVHttpResult) result.getObj();
            JSONObject jasonRet = httpResult.getBody();
            // A missing JSON body leaves whatever result object syncPost set, without a parsed
            // logon reply.
            if (null != jasonRet) {
                AuthenLogonRet retObj = JsonUtils.ObjFromJson(jasonRet, AuthenLogonRet.class);
                // Stamps the reply with milliseconds since device boot at the moment of parsing,
                // stored as a string. Wall-clock changes do not affect this value.
                retObj.setElapsedTime(SystemClock.elapsedRealtime() + "");
                result.setResultObj(retObj);
            }
        } catch (Throwable e) {
            // Because the catch covers JSON mapping too, a failed parse after a successful HTTP
            // call also produces an exception return.
            e.printStackTrace();
            result.setExceptionReturn();
        }
        LogUtils.debug(TAG, "leave logon : return " + result);
        return result;
    }

    private AuthenLogonRet getGsonObj(JSONObject json) {
        AuthenLogonRet ret = null;
        if (json != null) {
            ret = new AuthenLogonRet();
            try {
                ret.setAAASrvAddress(json.getString("AAASrvAddress"));
                ret.setDTAlogAdress(json.getString("DTAlogAdress"));
                ret.setIMGSrvAddress(json.getString("IMGSrvAddress"));
                ret.setLOGAddress(json.getString("LOGAddress"));
                ret.setCellphone(json.getString("Cellphone"));
                ret.setCurrentTime(json.getString("CurrentTime"));
                ret.setDefaultLauncherAction(json.getString("DefaultLauncherAction"));
                ret.setDefaultLauncherParam(json.getString("DefaultLauncherParam"));
                ret.setEpgSrvAddress(json.getString("EpgSrvAddress"));
                ret.setMarketAddress(json.getString("MarketAddress"));
                ret.setModuleAddress(json.getString("ModuleAddress"));
                ret.setMsgSrvAddress(json.getString("MsgSrvAddress"));
                ret.setPayAgentAddress(json.getString("PayAgentAddress"));
                ret.setPlaySrvAddress(json.getString("PlaySrvAddress"));
                ret.setServerAuth(json.getString("ServerAuth"));
                ret.setUpgradeSrvAddress(json.getString("UpgradeSrvAddress"));
                ret.setUserGroup(json.getString("UserGroup"));
                ret.setUserGroup2(json.getString("UserGroup2"));
                ret.setUserID(json.getString("UserID"));
                ret.setUserToken(json.getString("UserToken"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}
