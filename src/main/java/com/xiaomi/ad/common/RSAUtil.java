/*
 * Encrypts a string with RSA under a fixed embedded public key and returns the ciphertext as
 * Base64 text. getEncryptData passes the string's bytes to encryptRSA. encryptRSA Base64-decodes
 * the key text, builds an X.509 public key and runs a PKCS#1 cipher. The ciphertext bytes are then
 * Base64-encoded back into a string.
 */
package com.xiaomi.ad.common;

import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.ad.internal.common.util.Logger;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSAUtil {
  public static final String KEY_ALGORITHM = "RSA";

  public static final String TAG = "RSAUtil";

  public static final String PUBLIC_KEY =
      "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFgTTSbcW+VrHX0KDZuCBsdn+O45zZ2MaOYdGf\n"
          + "DjTs0RpJEbMGfM68SunwogheNhydF5URXwUdHANkzXZz3ua1PjBpL07DRotA2VV5yqyUaShOExoC\n"
          + "tnCJAMX1j0DKDSxQo9vaTDzFci14dqDqjC4mtKEf6KApfmXzckqGpnvHxwIDAQAB";

  private RSAUtil() {}

  // BASE64解码
  public static byte[] decryptBASE64(String key) {
    // Only decodes Base64 text to bytes; nothing is decrypted here.
    return Base64.decode(key, Base64.DEFAULT);
  }

  // BASE64编码
  public static String encryptBASE64(byte[] key) {
    // Base64.DEFAULT wraps output lines and ends with a newline, so the returned text contains
    // line breaks.
    return Base64.encodeToString(key, Base64.DEFAULT);
  }

  /**
   * The key text must be Base64 of an X.509 SubjectPublicKeyInfo encoding. The whole data array
   * goes through one doFinal call, so input larger than one RSA block holds under PKCS#1 padding
   * throws IllegalBlockSizeException.
   */
  public static byte[] encryptRSA(byte[] data, String publicKey)
      throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
          BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    byte[] keyBytes = decryptBASE64(publicKey);
    X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
    KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
    PublicKey publicK = keyFactory.generatePublic(keySpec);
    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    cipher.init(Cipher.ENCRYPT_MODE, publicK);
    return cipher.doFinal(data);
  }

  public static String getEncryptData(String data) {
    // Null and empty strings come back unchanged, so null input yields null and "" yields "".
    if (TextUtils.isEmpty(data)) {
      return data;
    }
    String encryptedData = null;
    try {
      // getBytes uses the platform default charset.
      encryptedData = RSAUtil.encryptBASE64(RSAUtil.encryptRSA(data.getBytes(), PUBLIC_KEY));
    } catch (Exception e) {
      // Every failure is only logged, and the method then returns null. Callers must handle null
      // even for non-empty input.
      Logger.error(TAG, "getEncryptData", e);
    }
    return encryptedData;
  }
}
