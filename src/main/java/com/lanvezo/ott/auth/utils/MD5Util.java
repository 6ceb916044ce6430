/*
 * Produces MD5 digests as lowercase 32-character hex strings. getMd5Str hashes msg followed by
 * key, and md5Appkey hashes a single string. Both return "" if the MD5 algorithm is unavailable.
 */
package com.lanvezo.ott.auth.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
	
	
    /** 
     * 对 msg+key 做MD5，返回小写16进制字符串 
     */  
    public static String getMd5Str(String msg, String key){
    	
    	// A null or empty msg returns "" without hashing, whatever key holds.
    	if(TextUtils.isEmpty(msg)){
    		return "";
    	}
    	
        try {  
        	String val = msg + key;
            MessageDigest md5 = MessageDigest.getInstance("MD5");  
            // getBytes() with no charset uses the platform default encoding, so non-ASCII input
            // depends on that default.
            byte[] m = md5.digest(val.getBytes());  
            String result = "";  
            for (byte v : m) {  
                // Masking with 0xff maps signed bytes to 0–255. Single digits get a leading zero,
                // so byte 0x0A becomes "0a" and the 16 digest bytes always give 32 characters.
                String  temp=Integer.toHexString(v&0xff);  
                if(temp.length()==1){  
                    temp="0"+temp;  
                }  
                result += temp;  
            }  
            return result;  
        } catch (NoSuchAlgorithmException e) {  
            e.printStackTrace();  
            return "";  
        }  
    	
    }


    
    /* 将字符串做MD5，转换成32位的appkey。
    * */
    public static String md5Appkey(String str) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes());
            byte[] ret = messageDigest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < ret.length; i++) {
                int v = ret[i] & 0xFF;
                // The padding rule matches getMd5Str: a value below 16 gets a leading "0", e.g. 5
                // becomes "05".
                if (v < 0x10) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(v));
            }
           return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }

    }
}
