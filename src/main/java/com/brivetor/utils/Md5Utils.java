/*
 * Hashes UTF-8 text to a lower-case hex MD5 string, returning "" for null text or when MD5 is
 * unavailable, and picks random ints from an inclusive range using one shared Random.
 */
package com.brivetor.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * MD5 digests as lower-case hex, and a random number helper.
 */
public class Md5Utils {
    private static final Random RANDOM = new Random();

    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff turns each signed byte into 0 to 255, so each one prints as exactly two
                // digits and the 16 digest bytes make 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** A random int from min to max, both included. */
    public static int getRandom(int min, int max) {
        if (max <= min) {
            return min;
        }
        // Example: min 3 and max 5 call nextInt(3), which gives 0 to 2, so the result is 3, 4 or
        // 5.
        return min + RANDOM.nextInt(max - min + 1);
    }
}
