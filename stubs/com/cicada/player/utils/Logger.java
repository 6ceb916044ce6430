/*
 * Stand-in for the log switch of the Aliyun player core (com.cicada.player.utils.Logger), which cannot be had here.
 * Own code: called members only. The stand-in player logs nothing of its own, so this only keeps the settings.
 */
package com.cicada.player.utils;

import android.content.Context;

public class Logger {
    public enum LogLevel {AF_LOG_LEVEL_NONE, AF_LOG_LEVEL_ERROR, AF_LOG_LEVEL_WARNING, AF_LOG_LEVEL_INFO, AF_LOG_LEVEL_DEBUG}

    private static Logger instance;
    private boolean consoleLog;
    private LogLevel logLevel = LogLevel.AF_LOG_LEVEL_INFO;

    public static synchronized Logger getInstance(Context context) {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    public void enableConsoleLog(boolean enable) {
        consoleLog = enable;
    }

    public void setLogLevel(LogLevel level) {
        logLevel = level;
    }
}
