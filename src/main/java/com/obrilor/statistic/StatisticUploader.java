package com.obrilor.statistic;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.brivetor.process.constant.Okhttps_host;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads the events StatisticService queued in its "statistics" table. Each row goes, oldest
 * first, as one log entry ({logType, msg}) to the backend's log endpoint (ROP log/unite/log, whose
 * host the app's configuration gives); a row is deleted once the server took it, and the first
 * failure stops the round so the rest stay queued for the next one.
 */
final class StatisticUploader {
    private static final String TAG = "StatisticUploader";
    static final String LOG_TYPE = "statistic";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient client;

    private StatisticUploader() {
    }

    /** Uploads only with a connected network. */
    static boolean canUpload(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Appends key=value, URL-encoded, joined with '&'. */
    static void appendParam(StringBuilder sb, String key, Object value) {
        try {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        } catch (Exception e) {
            Log.e(TAG, "appendParam", e);
        }
    }

    /** Runs on the service's worker thread. */
    static void upload(Context context, SQLiteDatabase db) {
        String url = Okhttps_host.Host_rop + "log/unite/log";
        Cursor cursor = db.query("statistics", new String[]{"_date", "service", "func", "_data"},
                null, null, null, null, "_date ASC");
        try {
            while (cursor.moveToNext()) {
                long date = cursor.getLong(0);
                StringBuilder msg = new StringBuilder();
                appendParam(msg, "service", cursor.getString(1));
                appendParam(msg, "func", cursor.getString(2));
                msg.append('&').append(cursor.getString(3));
                if (!post(url, msg.toString())) {
                    return;
                }
                db.delete("statistics", "_date = ?", new String[]{String.valueOf(date)});
            }
        } finally {
            cursor.close();
        }
    }

    private static boolean post(String url, String msg) {
        try {
            JSONObject body = new JSONObject();
            body.put("logType", LOG_TYPE);
            body.put("msg", msg);
            Request request = new Request.Builder().url(url).post(RequestBody.create(body.toString(), JSON)).build();
            try (Response response = getClient().newCall(request).execute()) {
                return response.isSuccessful();
            }
        } catch (Exception e) {
            Log.e(TAG, "upload failed: " + e.getMessage());
            return false;
        }
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS).build();
        }
        return client;
    }
}
