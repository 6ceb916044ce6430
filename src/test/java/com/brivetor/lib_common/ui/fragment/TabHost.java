package com.brivetor.lib_common.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivetor.liyuanhang_ott.StartSupport;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Test plumbing of the fragment tests: backend set-up, waiting for replies, hosting a tab. */
final class TabHost {
    private TabHost() {
    }

    /** Posts a JSON body to a ROP path of the stand-in, as test set-up. */
    static void rop(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("ott.backend") + "/API_ROP/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream o = c.getOutputStream()) {
            o.write(json.getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().close();
    }

    /** Runs the main looper (and its clock) until the condition holds, up to 15 s. */
    static boolean waitFor(BooleanSupplier condition) {
        return StartSupport.waitFor(condition, 15000);
    }

    /** The first fragment of this type the activity holds, or null. */
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }
}
