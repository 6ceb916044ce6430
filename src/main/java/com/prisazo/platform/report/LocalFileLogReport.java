/*
 * Keeps report JSON in an encrypted file queue and runs all work on one background handler thread.
 * append hands an entry to that thread, which writes it to the file. start begins a loop that
 * takes one entry at a time and passes it to CommonLogReport.postReport. post also runs delayed
 * tasks on the same thread. Because everything runs on one thread, writes, reads and posts to the
 * queue happen in order.
 */
package com.prisazo.platform.report;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.prisazo.core.AppConstants;
import com.prisazo.core.utils.EncryptedFileQueue;
import com.prisazo.core.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalFileLogReport {

    /**
     * Triggers one extraction pass.
     */
    private static final int EXTRACT_WHAT = 1;
    /**
     * Carries a JSON string to write to the file queue.
     */
    private static final int ADD_WHAT = 2;

    private final boolean isInitialized;
    /**
     * Persists across restarts, so entries not yet sent when the process ended are sent later.
     */
    private final EncryptedFileQueue<String> LOG_QUEUE;
    private final InnerHandler logHandler;
    /**
     * Created on first use of the class.
     */
    public static final LocalFileLogReport INSTANCE = new LocalFileLogReport();

    private LocalFileLogReport() {
        final File logFile;
        try {
            // The same file in every process, so entries still queued when the process ended are
            // reported after a restart. Any failure here throws during class initialization,
            // which leaves the class unusable for the rest of the process.
            logFile = new File(AppConstants.getApplication().getFilesDir(), "log_report.dat");
            LOG_QUEUE = new EncryptedFileQueue<>(logFile, LocalFileLogReport.class.getName() );
            final HandlerThread handlerThread = new HandlerThread("LocalFileLogReport");
            handlerThread.start();
            logHandler = new InnerHandler(handlerThread.getLooper());
            isInitialized = true;
        } catch (Exception e) {
            throw new RuntimeException("Failed to create log file", e);
        }
    }

    /**
     * Takes at most one entry per call; returns "" when the queue is empty or the read fails,
     * which the loop treats as idle.
     */
    private String extract() {
        try {
            List<String> logs = LOG_QUEUE.extract(1);
            if (logs != null && !logs.isEmpty()) {
                return logs.get(0);
            }
        } catch (Exception e) {
            LogUtils.e(CommonLogReport.TAG, "Failed to extract log to queue", e);
        }
        return "";
    }

    public void append(String log) {
        if (!isInitialized) {
            return;
        }
        // Writes happen on the handler thread, never on the caller's thread.
        final Message sendMessage = logHandler.obtainMessage(ADD_WHAT, log);
        logHandler.sendMessage(sendMessage);
    }

    public void post(final Runnable runnable, final long delayMillis) {
        if (logHandler != null) {
            logHandler.postDelayed(runnable, delayMillis);
        }
    }

    public void start() {
        // Removing any pending pass before sending a new one keeps a single extraction chain
        // running, however often start is called.
        logHandler.removeMessages(EXTRACT_WHAT);
        logHandler.sendEmptyMessage(EXTRACT_WHAT);
    }

    private static class InnerHandler extends Handler {

        public InnerHandler(final Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ADD_WHAT) {
                // A non-string payload is ignored.
                if (msg.obj instanceof String) {
                    List<String> logs = new ArrayList<>();
                    logs.add((String) msg.obj);
                    try {
                        INSTANCE.LOG_QUEUE.append(logs);
                    } catch (Exception e) {
                        LogUtils.e(CommonLogReport.TAG, "Failed to append log to queue", e);
                    }
                }
            } else if (msg.what == EXTRACT_WHAT) {
                final String extract = INSTANCE.extract();
                int delay;
                if (!TextUtils.isEmpty(extract)) {
                    CommonLogReport.INSTANCE.postReport(extract);
                    // After a sent entry, the next poll comes in 100 ms; when the queue is empty,
                    // it waits 1000 ms.
                    delay = 100;
                } else {
                    delay = 1000;
                }
                // The loop always reschedules itself, so once started it keeps polling for the
                // life of the process.
                sendEmptyMessageDelayed(EXTRACT_WHAT, delay);
            }
        }
    }
}
