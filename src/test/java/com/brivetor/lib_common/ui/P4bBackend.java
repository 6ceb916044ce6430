package com.brivetor.lib_common.ui;

import static org.junit.Assert.fail;

import com.brivetor.liyuanhang_ott.StartSupport;

import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * The backend stand-in for the screen tests of part 4b: started once per JVM (sandbox) by
 * StartSupport, its address kept here, and a wait that runs the main looper while the app's
 * requests come back.
 */
public final class P4bBackend {

    private static String backend;

    private P4bBackend() {
    }

    /** Starts the stand-in server once (StartSupport's) and points the app's hosts at it. */
    public static synchronized void start() throws Exception {
        backend = StartSupport.startBackend();
    }

    /** Posts a JSON body to one of the stand-in's ROP paths (to give a user history or favourites). */
    public static void rop(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend + "/API_ROP/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            while (in.read() != -1) {
                // drain the answer
            }
        }
        c.disconnect();
    }

    /** Runs the main looper until the condition holds (the answer arrived), at most 15 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("timed out waiting for " + what);
    }
}
