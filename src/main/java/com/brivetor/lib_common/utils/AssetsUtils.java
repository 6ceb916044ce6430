/*
 * Copies an asset file's bytes into memory through a 4 KB buffer and decodes them as UTF-8 text.
 */
package com.brivetor.lib_common.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads files shipped in the app's assets.
 */
public class AssetsUtils {

    /** The asset's text, or "" when it is missing. */
    public static String readConfigFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // Decoding happens only after all bytes are read, so a multi-byte character split
            // across two buffer reads stays intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Any IOException, whether a missing file or a failed read, returns "" rather than
            // propagating.
            return "";
        }
    }
}
