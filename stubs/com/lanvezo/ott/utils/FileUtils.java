package com.lanvezo.ott.utils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/* Stand-in for part of the BesTV OTT licence/auth SDK (not available): its file helpers. */
public class FileUtils {

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Opens the file for writing, making its folder first. */
    public static BufferedOutputStream getOutputStream(String absFilePath) throws IOException {
        File file = new File(absFilePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return new BufferedOutputStream(new FileOutputStream(file));
    }
}
