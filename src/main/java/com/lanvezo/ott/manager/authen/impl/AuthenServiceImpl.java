/*
 * Talks to the channel authentication service with HMAC-signed requests. login signs the channel
 * ID, device ID, timestamp and version and sends them with a GET. When the reply carries a client
 * ID, it saves that ID in AuthConfig and passes it to the blog SDK. authUser and authVod read that
 * saved client ID, so login has to succeed first for them to send it. authUser and authVod each
 * POST a form and map the reply's errorCode, message and payload fields onto a new BesTVResult.
 */
package com.lanvezo.ott.manager.authen.impl;

import android.text.TextUtils;

import com.lanvezo.ott.auth.config.AuthConfig;
import com.lanvezo.ott.auth.config.Channel;
import com.lanvezo.ott.auth.net.HttpUtils;
import com.lanvezo.ott.auth.utils.SecretUtil;
import com.lanvezo.ott.beans.AuthUser;
import com.lanvezo.ott.beans.BesTVResult;
import com.lanvezo.ott.blog.BlogSdkUtils;
import com.lanvezo.ott.manager.authen.IAuthenService;
import com.lanvezo.ott.utils.HashUtil;
import com.lanvezo.ott.utils.LogUtils;
import com.lanvezo.ott.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthenServiceImpl implements IAuthenService {

	public final String TAG = AuthenServiceImpl.class.getSimpleName();

	@Override
	public BesTVResult updateErrCodeMapping(Object paramObj, int connTimeout) {
		return null;
	}

	@Override
	public BesTVResult operLogin(Object paramObj, int connTimeout) {
		return null;
	}

	@Override
	public BesTVResult updateOperToken(Object paramObj, int connTimeout) {
		return null;
	}

	@Override
	public BesTVResult open(Object paramObj, int connTimeout) {
		return null;
	}

	@Override
	public BesTVResult login(Object paramObj, int connTimeout) {
		String channelId = Channel.getChannelID();
		String deviceId = AuthConfig.getDeviceId();
		// Seconds, not milliseconds: for example, 1234567 ms becomes 1234. The same value is
		// signed and sent, so they must match.
		long timestamp = System.currentTimeMillis() / 1000;
		String version = "1";

		// The signed text must match the server's concatenation exactly: channel key, channel ID,
		// device ID, timestamp seconds, then version, with no separators.
		String plain_text = Channel.getChannelKey() + channelId + deviceId
				+ timestamp + version;
		String signature = getSignature(plain_text, Channel.getChannelKey());

		LogUtils.debug("AuthServiceImpl", "channelId:" + channelId
				+ ",deviceId:" + deviceId, new Object[0]);

		Map<String, String> map = new HashMap<String, String>();
		map.put("channelID", channelId);
		map.put("deviceID", deviceId);
		map.put("timestamp", String.valueOf(timestamp));
		map.put("version", version);
		map.put("signature", signature);

		BesTVResult result = HttpUtils.syncGet(
				StringUtils.safeString(AuthConfig.getAuthDevice()), map,
				connTimeout);

		// The client ID is only stored when the reply is non-null and carries a non-empty one. A
		// failed login leaves the previously saved ID in place.
		if (result != null && !TextUtils.isEmpty(result.getClientID())) {
			String clientID = result.getClientID();
			AuthConfig.saveClientId(clientID);
			// 记录播控系统clientid
			BlogSdkUtils.setAppId(clientID);
		}
		return result;
	}

	@Override
	public BesTVResult authUser(AuthUser auth, int connTimeout) {
		String clientId = AuthConfig.getClientId();
		String deviceId = AuthConfig.getDeviceId();
		String openId = auth.getOpenID();
		String unionId = auth.getUnionID();
		String avatar = auth.getAvatar();
		String cellphone = auth.getCellphone();
		String nickName = auth.getNickname();
		int gender = auth.getGender();
		String source = auth.getSource();

		// The signed text starts with the channel key. It then takes each non-empty value in the
		// alphabetical order of the parameter names. The server must rebuild the same string from
		// the fields it receives, so adding a field means adding it here in its sorted place.
		StringBuilder builder = new StringBuilder(Channel.getChannelKey());
		Map<String, String> map = new HashMap<String, String>();

		if (!TextUtils.isEmpty(avatar)) {
			builder.append(avatar);
			map.put("avatar", avatar);
		}
		if (!TextUtils.isEmpty(cellphone)) {
			builder.append(cellphone);
			map.put("cellphone", cellphone);
		}
		if (!TextUtils.isEmpty(clientId)) {
			builder.append(clientId);
			map.put("clientID", clientId);
		}
		if (!TextUtils.isEmpty(deviceId)) {
			builder.append(deviceId);
			map.put("deviceID", deviceId);
		}
		// A gender of zero or below is neither signed nor sent.
		if (gender > 0) {
			builder.append(gender);
			map.put("gender", String.valueOf(gender));
		}
		if (!TextUtils.isEmpty(nickName)) {
			builder.append(nickName);
			map.put("nickname", nickName);
		}
		if (!TextUtils.isEmpty(openId)) {
			builder.append(openId);
			map.put("openID", openId);
		}
		if (!TextUtils.isEmpty(source)) {
			builder.append(source);
			map.put("source", source);
		}
		if (!TextUtils.isEmpty(unionId)) {
			builder.append(unionId);
			map.put("unionID", unionId);
		}

		String signature = getSignature(builder.toString(),
				Channel.getChannelKey());
		map.put("signature", signature);

		BesTVResult result = new BesTVResult();
		try {
			String resp = HttpUtils.syncPost2(
					StringUtils.safeString(AuthConfig.getAuthUser()), map,
					connTimeout);
			JSONObject object = new JSONObject(resp);
			// A missing errorCode reads as -1, and any value of zero or below is treated as
			// success. Only a positive code is copied into the result as an error.
			int errorCode = object.optInt("errorCode", -1);
			String errorMessage = object.optString("message");

			if (errorCode > 0) {
				result.setResultCode(errorCode);
				result.setRetCode(errorCode);
				result.setResultMsg(errorMessage);
			} else {
				String userid = object.optString("userid");
				String videoID = object.optString("videoID");
				String status = object.optString("status");

				result.setResultCode(0);
				result.setRetCode(0);
				result.setUserid(userid);
				result.setVideoID(videoID);
				result.setStatus(status);
				// 记录播控系统userid
				BlogSdkUtils.addSendParam("user_id", userid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public BesTVResult changeUserPwd(Object paramObj, int connTimeout) {
		return null;
	}

	@Override
	public BesTVResult unBindAccount(Object paramObj, int connTimeout) {
		return null;
	}

	@Override
	public BesTVResult bindAccount(Object paramObj, int connTimeout) {
		return null;
	}

	@Override
	public BesTVResult authVod(String videoID, int nums, String pCode,
			int connTimeout, int videoType) {
		String clientId = AuthConfig.getClientId();
		String deviceId = AuthConfig.getDeviceId();

		Map<String, String> map = new HashMap<String, String>();
		// Unlike authUser, each value is put unconditionally, so a null client ID from a skipped
		// login goes into the map as null.
		map.put("clientID", clientId);
		map.put("deviceID", deviceId);
		map.put("videoID", videoID);
		map.put("nums", nums + "");
		map.put("videoType", String.valueOf(videoType));
		map.put("pCodes", pCode);

		BesTVResult result = new BesTVResult();
		try {
			// Passes true to the extra boolean parameter of the four-argument syncPost2 overload
			// that only this call uses.
			boolean IsAlloc = true;
			String resp = HttpUtils.syncPost2(
					StringUtils.safeString(AuthConfig.getAuthVod()), map,
					connTimeout, IsAlloc);
			JSONObject object = new JSONObject(resp);
			int errorCode = object.optInt("errorCode", -1);
			String errorMessage = object.optString("message");

			if (errorCode > 0) {
				result.setResultCode(errorCode);
				result.setRetCode(errorCode);
				result.setResultMsg(errorMessage);
			} else {
				String videoid = object.optString("videoID");
				String status = object.optString("status");

				result.setResultCode(0);
				result.setRetCode(0);
				result.setVideoID(videoid);
				result.setStatus(status);
				// The play URL travels back in the generic obj slot, which callers must read as a
				// String.
				result.setObj(object.optString("playUrl"));
				result.setUni(object.optString("uni"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public BesTVResult changeDevice(Object paramObj, int connTimeout) {
		return null;
	}

	/**
	 * Computes HMAC-SHA256 of the text with the channel key, lower-cases it, then Base64-encodes
	 * that string without line breaks. Any failure returns null, and login or authUser then put a
	 * null signature into the map.
	 */
	private String getSignature(String signature, String key) {
		String sign = null;
		try {
			sign = SecretUtil.HmacSHA256(signature, key);
			// Lower-casing happens before Base64, so the server must also lower-case the HMAC
			// string before encoding or the signatures differ.
			sign = sign.toLowerCase();
			sign = HashUtil.getBase64(sign, android.util.Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return sign;
	}
}
