/*
 * Computes HMAC digests of a text under a text key and renders them as hex. HMACMD5 and HmacSHA256
 * encode key and content as UTF-8, then format the result through bytesToHex as uppercase hex.
 * getHmacMd5Str encodes the content as ASCII and builds lowercase hex itself. Each method returns
 * "" when it hits one of the exceptions it catches.
 */
package com.lanvezo.ott.auth.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecretUtil {

	public static String HMACMD5(String content, String SecretKey) {
		// result stays "" if anything below throws, because the catch swallows every Exception;
		// callers therefore get "" rather than an exception.
		String result = "" ;
		String KEY_MAC = "HmacMD5";
		try {			
			
			Mac localMac = Mac.getInstance(KEY_MAC);
			SecretKeySpec secretKeySpec = new SecretKeySpec(SecretKey.getBytes("UTF-8"), KEY_MAC);
			localMac.init(secretKeySpec);
			byte[] arrayOfByte = localMac.doFinal(content.getBytes("UTF-8"));			
			result = bytesToHex(arrayOfByte);
			
		} catch (Exception e) {
			
		}
		return result;
	}
	
	public static String HmacSHA256(String content, String SecretKey) {
		String result = "" ;
		String KEY_MAC = "HmacSHA256";
		try {			
			
			Mac localMac = Mac.getInstance(KEY_MAC);
			SecretKeySpec secretKeySpec = new SecretKeySpec(SecretKey.getBytes("UTF-8"), KEY_MAC);
			localMac.init(secretKeySpec);
			// HMAC-SHA256 yields 32 bytes, so the result is 64 hex characters.
			byte[] arrayOfByte = localMac.doFinal(content.getBytes("UTF-8"));			
			result = bytesToHex(arrayOfByte);
			
		} catch (Exception e) {
			
		}
		return result;
	}
	/**
	 * Each byte becomes two uppercase hex digits, e.g. {0x0a, 0xff} gives "0AFF". An empty array
	 * gives "".
	 */
	public static String bytesToHex(byte[] bytes) {
		StringBuilder localStringBuilder = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			String str = Integer.toHexString(bytes[i] & 0xFF);
			if (str.length() == 1) {
				localStringBuilder.append('0');
			}
			localStringBuilder.append(str.toUpperCase());
		}
		return localStringBuilder.toString();
	}
	
	public static String getHmacMd5Str(String content, String SecretKey) {
				
		String strEncData = "";
		try{
			byte[] algData = null ;
			SecretKeySpec signingKey = new SecretKeySpec(SecretKey.getBytes("UTF-8"), "HmacMD5");
			Mac Mac1 = Mac.getInstance("HmacMD5");
			Mac1.init(signingKey);
			// ASCII encoding turns characters outside ASCII into '?', so for such input the MAC
			// differs from HMACMD5's UTF-8 result, besides the lowercase output.
			byte[] inputData = content.getBytes("ASCII") ;	
			algData = Mac1.doFinal(inputData);
			StringBuffer sb = new StringBuffer();
			for (byte b : algData) {
				String s = Integer.toHexString(0xFF & b);
				if (s.length() == 1) {
					sb.append('0');
				}
				sb.append(s);
			}
			strEncData = sb.toString(); 
		}catch (UnsupportedEncodingException e) {
			strEncData = "";
		}catch (InvalidKeyException e) {
			strEncData = "";
		}catch (NoSuchAlgorithmException e) {

			strEncData = "";
		}

		return strEncData ;
	}
}
