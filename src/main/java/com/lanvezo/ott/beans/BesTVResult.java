/*
 * Holds the outcome of one operation as two numeric codes, a message, an untyped payload and a few
 * identifier strings. Each setXxxReturn method writes the same code into both retCode and
 * resultCode and takes its message from StringConstantsUtils, while isSuccessed looks only at
 * retCode. getHttpResult reads the payload as a BesTVHttpResult, either directly or by parsing a
 * JSON string, and getHttpResponse then returns that result's own payload when it is a String.
 */
package com.lanvezo.ott.beans;

import com.lanvezo.ott.auth.config.AuthConfig;
import com.lanvezo.ott.utils.JsonUtils;
import com.lanvezo.ott.utils.StringConstantsUtils;

public class BesTVResult{
	/**
	 * Both codes start at -1, the same values setFailedReturn writes, so a new instance reads as
	 * failed until setSuccessReturn or setRetCode(0) is called.
	 */
	public int retCode = -1;
	public int resultCode = -1;
	public String resultMsg = "";
	public Object obj = null;
	public Object resultObj = null;
	public String clientID;
	public String status;
	public String userid;
	public String uni;
	public String videoID;
	
	public BesTVResult() {
		super();
	}

	public String getClientID() {
		return clientID;
	}

	/**
	 * No field is read here: the value comes from AuthConfig on every call, so it is the same for
	 * every instance.
	 */
	public String getDeviceID() {
		return AuthConfig.getDeviceId();
	}

	/**
	 * Returns null when the payload cannot be turned into a BesTVHttpResult or when that result's
	 * payload is not a String.
	 */
	public String getHttpResponse() {
		BesTVHttpResult result = getHttpResult();
		if (result != null && result.getObj() != null && result.getObj() instanceof String){
			String resp = (String) result.getObj();
			return resp;
		}
		return null;
	}
	
	public BesTVHttpResult getHttpResult() {
		Object obj = getObj();
		if(obj instanceof BesTVHttpResult){
			BesTVHttpResult besTVHttpResult = (BesTVHttpResult)obj;
			return besTVHttpResult;
		}else if(obj instanceof String){
			String json = (String) obj;
			BesTVHttpResult besTVHttpResult = JsonUtils.ObjFromJson(json,BesTVHttpResult.class);
			return besTVHttpResult;
		}
		return null;
	}
	
	public Object getObj() {
		return obj;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}
	
	public Object getResultObj() {
		return this.resultObj;
	}

	public int getRetCode() {
		return retCode;
	}

	public String getStatus() {
		return status;
	}

	public String getUni() {
		return uni;
	}

	public String getUserid() {
		return userid;
	}

	public String getVideoID() {
		return videoID;
	}

	/**
	 * Only retCode is tested, so calling setResultCode(0) on its own does not make this return
	 * true.
	 */
	public boolean isSuccessed(){
		if (retCode == 0) {
			return true;
		}
		
		return false;
	}
	
	public void setClientID(String clientID) {
		this.clientID = clientID;
	}
	
	public void setDnsExceptionReturn() {
		this.retCode = -89;
		this.resultCode = -89;
		this.resultMsg = StringConstantsUtils.RESULT_MSG_FAILURE_DNS_EXCEPTION;
	}

	public void setExceptionReturn() {
		this.retCode = -99;
		this.resultCode = -99;
		this.resultMsg = StringConstantsUtils.RESULT_MSG_FAILURE_EXCEPTION;
	}

	public void setFailedReturn() {
		this.retCode = -1;
		this.resultCode = -1;
		this.resultMsg = StringConstantsUtils.RESULT_MSG_FAILURE_DEFAULT;
	}

	public void setHttpCanNotConnectReturn() {
		this.retCode = -92;
		this.resultCode = -92;
		this.resultMsg = StringConstantsUtils.RESULT_MSG_FAILURE_HTTP_CAN_NOT_CONNECT;
	}

	public void setHttpExceptionReturn() {
		this.retCode = -95;
		this.resultCode = -95;
		this.resultMsg = StringConstantsUtils.RESULT_MSG_FAILURE_HTTP_EXCEPTION;
	}

	/**
	 * Writes -1 like setFailedReturn, so only resultMsg tells an HTTP failure apart from a generic
	 * one.
	 */
	public void setHttpFailedReturn() {
		this.retCode = -1;
		this.resultCode = -1;
		this.resultMsg = StringConstantsUtils.RESULT_MSG_FAILURE_HTTP_FAILED;
	}

	public void setHttpTimeoutReturn() {
		this.retCode = -94;
		this.resultCode = -94;
		this.resultMsg = StringConstantsUtils.RESULT_MSG_FAILURE_HTTP_TIMEOUT;
	}
	
	public void setObj(Object obj) {
		this.obj = obj;
	}

	public void setParamErrReturn() {
		this.retCode = -90;
		this.resultCode = -90;
		this.resultMsg = StringConstantsUtils.RESULT_MSG_FAILURE_PARAMETER_ERROR;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}
	
	public void setResultObj(Object resultObj) {
		this.resultObj=resultObj;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * resultMsg is left as it was, so a failure message set earlier stays in place after success
	 * is marked.
	 */
	public void setSuccessReturn() {
		this.retCode = 0;
		this.resultCode = 0;
	}

	public void setTimeoutReturn() {
		this.retCode = -91;
		this.resultCode = -91;
		this.resultMsg = StringConstantsUtils.RESULT_MSG_FAILURE_TIMEOUT;
	}

	public void setUni(String uni) {
		this.uni = uni;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setVideoID(String videoID) {
		this.videoID = videoID;
	}

	/**
	 * status, userid, uni and videoID are not included in this text.
	 */
	@Override
	public String toString() {
		return "BesTVResult{" +
				"retCode=" + retCode +
				", resultCode=" + resultCode +
				", resultMsg='" + resultMsg + '\'' +
				", obj=" + obj +
				", resultObj=" + resultObj +
				", clientID=" + clientID +
				'}';
	}
}
