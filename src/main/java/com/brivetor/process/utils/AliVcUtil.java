/*
 * Builds request URLs for a video service API from credentials and format values in
 * ConstantAliVaule and key names in ConstantALiKey. get fills the shared parameterMap, passes it
 * to PublicSignature.composeStringToSign, then getRequestURL signs that string with an HMAC keyed
 * by the secret and appends the signature and each map entry, percent-encoded, to HOST_PATH. The
 * two getUrl overloads build query strings without signing.
 */
package com.brivetor.process.utils;

import android.text.TextUtils;
import android.util.Log;

import com.brivetor.process.constant.ConstantALiKey;
import com.brivetor.process.constant.ConstantAliVaule;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class AliVcUtil {

    public static final String ISO8601_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    private static final SimpleDateFormat df = new SimpleDateFormat(ISO8601_DATE_FORMAT);
    /**
     * Instance tag, used only by the log calls in getRequestURL.
     */
    public String TAG = "AliVcUtil";

    public static String formatIso8601Date(Date date) {
        // Shares the static formatter df, setting its time zone on every call before formatting.
        df.setTimeZone(new SimpleTimeZone(8, "GMT"));
        return df.format(date);
    }

    /**
     * Returns null when the access key id, secret or video id is empty; otherwise returns the
     * signed URL from getRequestURL for this action and video id.
     */
    public String get(String strAction,String vid) throws InvalidKeyException, NoSuchAlgorithmException {

        if (TextUtils.isEmpty(ConstantAliVaule.accessKeyId)){
            return null;
        }

        if (TextUtils.isEmpty(ConstantAliVaule.secret)){
            return null;
        }

        if (TextUtils.isEmpty(vid)){
            return  null;
        }

        // The timestamp is stored in ConstantAliVaule and generated only while it is empty, so
        // later calls reuse the first stored value.
        if (TextUtils.isEmpty(ConstantAliVaule.timestamp)){
            ConstantAliVaule.timestamp=formatIso8601Date(Calendar.getInstance().getTime());
        }

        final String timestamp = ConstantAliVaule.timestamp;

        // Each call writes the same keys again, replacing values from a previous call;
        // getRequestURL reads this same map, so it must be filled first.
        parameterMap.put(ConstantALiKey.Action,strAction);
        parameterMap.put(ConstantALiKey.Version, ConstantAliVaule.Version);
        parameterMap.put(ConstantALiKey.AccessKeyId, ConstantAliVaule.accessKeyId);
        parameterMap.put(ConstantALiKey.Timestamp, timestamp);
        parameterMap.put(ConstantALiKey.SignatureMethod, ConstantAliVaule.SignatureMethod);
        parameterMap.put(ConstantALiKey.SignatureVersion,ConstantAliVaule.SignatureVersion);
        // A fresh random nonce per call, so two signed URLs differ even with the same timestamp.
        parameterMap.put(ConstantALiKey.SignatureNonce, UUID.randomUUID().toString());
        parameterMap.put(ConstantALiKey.Format,ConstantAliVaule.Format);
        parameterMap.put(ConstantALiKey.VideoId,vid);

        List<String> sortedKeys = new ArrayList<String>(parameterMap.keySet());
        Collections.sort(sortedKeys);
        String stringToSign = PublicSignature.composeStringToSign(parameterMap);
        return getRequestURL(new StringBuilder(stringToSign));
    }

    /**
     * Shared by get and getRequestURL on the same instance and visible to the package.
     */
    Map<String,String> parameterMap = new HashMap<>();
    /**
     * Returns HOST_PATH + "/?", then the Signature key and value, then SEPARATOR key EQUAL value
     * for each parameterMap entry in HashMap iteration order. Any failure is rethrown unchecked.
     */
    public String getRequestURL(StringBuilder stringToSign) throws InvalidKeyException, NoSuchAlgorithmException {
        try {
            Mac mac = Mac.getInstance(ConstantAliVaule.ALGORITHM);
            // The HMAC key is the secret with SEPARATOR appended; the Mac uses ALGORITHM while the
            // key spec is labelled with SignatureMethod.
            mac.init(new SecretKeySpec((ConstantAliVaule.secret + ConstantAliVaule.SEPARATOR).getBytes(ENCODING), ConstantAliVaule.SignatureMethod));
            byte[] signData = mac.doFinal(stringToSign.toString().getBytes(ENCODING));
            // Base64 output can contain '+', '/' and '=', so it is URL-encoded before going into
            // the query.
            String signature = URLEncoder.encode(new String(new Base64().encode(signData), ENCODING), ENCODING);

            Log.i(TAG,"get:stringToSign =  "+stringToSign);
            Log.i(TAG,"get:signature =  "+signature);

            final StringBuilder urlStringBuilder = new StringBuilder(ConstantAliVaule.HOST_PATH+"/?");
            urlStringBuilder.append(URLEncoder.encode(ConstantALiKey.Signature, ENCODING)).append(ConstantAliVaule.EQUAL).append(signature);
            for (final Map.Entry<String, String> entry : parameterMap.entrySet()) {
                urlStringBuilder.append(ConstantAliVaule.SEPARATOR);
                // A null value comes back from percentEncode as null, and StringBuilder appends
                // the text "null".
                urlStringBuilder.append(percentEncode(entry.getKey())).append(ConstantAliVaule.EQUAL)
                        .append(percentEncode(entry.getValue()));
            }

            return urlStringBuilder.toString();

        } catch (final Throwable t) {
            throw rethrow(t);
        }
    }


    /**
     * Values are joined raw, without percent-encoding, with a new timestamp and nonce each call
     * and a SEPARATOR directly after the '?'.
     */
    public String getUrl(String strAction,String vid) {
        return ConstantAliVaule.HOST_PATH + "?" + ConstantAliVaule.SEPARATOR + ConstantALiKey.Action + ConstantAliVaule.EQUAL
              +strAction+ConstantAliVaule.SEPARATOR+ConstantALiKey.Version
                +ConstantAliVaule.EQUAL+ConstantAliVaule.Version+ConstantAliVaule.SEPARATOR
                +ConstantALiKey.AccessKeyId+ConstantAliVaule.EQUAL+ConstantAliVaule.accessKeyId+ConstantAliVaule.SEPARATOR
                +ConstantALiKey.Timestamp+ ConstantAliVaule.EQUAL+formatIso8601Date(new Date())+ConstantAliVaule.SEPARATOR
                +ConstantALiKey.SignatureMethod+ConstantAliVaule.EQUAL +ConstantAliVaule.SignatureMethod
                +ConstantAliVaule.SEPARATOR+ConstantALiKey.SignatureVersion+ConstantAliVaule.EQUAL
                +ConstantAliVaule.SignatureVersion+ConstantAliVaule.SEPARATOR
                +ConstantALiKey.SignatureNonce+ConstantAliVaule.EQUAL+UUID.randomUUID().toString()+ConstantAliVaule.SEPARATOR
                +ConstantALiKey.Format+ConstantAliVaule.EQUAL+ConstantAliVaule.Format+ConstantAliVaule.SEPARATOR+ConstantALiKey.VideoId+ConstantAliVaule.EQUAL+vid;
    }

    /**
     * Turns URLEncoder's form encoding into RFC 3986 style: for "a b*~" URLEncoder gives "a+b*%7E"
     * and this returns "a%20b%2A~". Null in gives null out.
     */
    public String percentEncode(String value) throws UnsupportedEncodingException {
        return value != null ? URLEncoder.encode(value, ENCODING).replace("+", "%20")
                .replace("*", "%2A").replace("%7E", "~") : null;
    }

    private static final String ENCODING = "UTF-8";

    // Rethrows any throwable unchecked, bypassing the checked-exception declaration
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged; the
        // RuntimeException return type lets callers write throw rethrow(t).
        throw (T) t;
    }

    /**
     * An empty map yields HOST_PATH + "?". An encoding failure is printed and the loop goes on
     * with the next entry.
     */
    public String getUrl(Map<String,String> m){
        final StringBuilder urlStringBuilder = new StringBuilder();
        urlStringBuilder.append(ConstantAliVaule.HOST_PATH);
        urlStringBuilder.append("?");
        for (final Map.Entry<String, String> entry : m.entrySet()) {
            try {
                urlStringBuilder.append(ConstantAliVaule.SEPARATOR);
                urlStringBuilder.append(percentEncode(entry.getKey())).append(ConstantAliVaule.EQUAL)
                        .append(percentEncode(entry.getValue()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        String url = urlStringBuilder.toString();

        return  url;
    }
}
