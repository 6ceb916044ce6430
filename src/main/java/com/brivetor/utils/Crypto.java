/*
 * Encrypts a string with Triple DES in CBC mode with PKCS5 padding and returns the ciphertext as
 * Base64 text. encrypt turns text and key into bytes, cipherBlock fixes the algorithm and IV, and
 * doCipher builds the key and runs the cipher.
 */
package com.brivetor.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.codec.binary.Base64;

public final class Crypto {

    /**
     * Returns null on any failure, for example a key shorter than the 24 bytes DESedeKeySpec
     * requires.
     */
    private static byte[] doCipher(String algorithm, String transform, int type, byte[] data, byte[] iv,
                                   byte[] key) {
        try {
            SecretKey secKey = SecretKeyFactory.getInstance(algorithm).generateSecret(new DESedeKeySpec(key));
            IvParameterSpec spec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance(transform);
            cipher.init(type, secKey, spec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    public static final class TripleDES {

        private static byte[] cipherBlock(int type, byte[] data, byte[] key) {
            // The IV is the same eight bytes on every call, so equal text and key always give
            // equal ciphertext.
            return doCipher("DESede",
                    "DESede/CBC/PKCS5Padding",
                    type,
                    data,
                    "01234567".getBytes(),
                    key);
        }

        public static String encrypt(String info, String key) {
            // getBytes uses the platform default charset for both text and key.
            byte[] encrypted = cipherBlock(Cipher.ENCRYPT_MODE,
                    info.getBytes(),
                    key.getBytes());
            if (encrypted == null) {
                throw new IllegalStateException("Encryption failed");
            }
            byte[] result = Base64.encodeBase64(encrypted);
            return new String(result);
        }
    }
}
