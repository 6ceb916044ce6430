/*
 * Records statistic events from intents in a local SQLite table and starts an upload once enough
 * rows are stored. IntentService handles intents one at a time on a worker thread. saveEvent
 * flattens each intent's values into one text row; onHandleIntent then compares the row count with
 * the intent's threshold and, if StatisticUploader.canUpload agrees, passes the writable database
 * to StatisticUploader.upload. The helper is opened in onCreate and closed in onDestroy.
 */
package com.obrilor.statistic;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

public class StatisticService extends IntentService {

    private DatabaseHelper databaseHelper;

    public StatisticService() {
        super("Statistic");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        databaseHelper = new DatabaseHelper(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        databaseHelper.close();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // The threshold defaults to 1, so any stored row is enough to reach the upload check,
            // even when this intent's event was not saved.
            int count = intent.getIntExtra("count", 1);
            saveEvent(intent);
            if (databaseHelper.countRecords() >= count && StatisticUploader.canUpload(this)) {
                StatisticUploader.upload(this, databaseHelper.getWritableDatabase());
            }
        }
    }

    private void saveEvent(Intent intent) {
        String service = intent.getStringExtra("service");
        String func = intent.getStringExtra("func");
        ContentValues values = intent.getParcelableExtra("values");
        if (values != null) {
            // "mac" is removed before the size check, so values that hold only "mac" store
            // nothing.
            values.remove("mac");
        }
        if (!TextUtils.isEmpty(service)
                && !TextUtils.isEmpty(func)
                && values != null && values.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            Iterator<Map.Entry<String, Object>> it = values.valueSet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                // Every remaining key and value is appended to one builder, which becomes the
                // single _data column.
                StatisticUploader.appendParam(stringBuilder, entry.getKey(), entry.getValue());
            }
            ContentValues item = new ContentValues();
            // _date is the primary key, so a second event in the same millisecond conflicts and
            // insert returns -1 without storing it.
            item.put("_date", System.currentTimeMillis());
            item.put("service", service);
            item.put("func", func);
            item.put("_data", stringBuilder.toString());
            databaseHelper.getWritableDatabase().insert("statistics", null, item);
        }
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, "statistic.db", null, 1);
        }

        public final int countRecords() {
            SQLiteStatement statement = getWritableDatabase().compileStatement("SELECT COUNT(*) FROM statistics");
            try {
                // COUNT(*) comes back as a long and is narrowed to int.
                return (int) statement.simpleQueryForLong();
            } finally {
                statement.close();
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS statistics " +
                    "(_date INTEGER PRIMARY KEY," +
                    "service TEXT," +
                    "func TEXT," +
                    "_data TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

}
