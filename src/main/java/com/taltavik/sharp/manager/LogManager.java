package com.taltavik.sharp.manager;

import android.util.Log;

import com.taltavik.sharp.common.Config;

/**
 * 日志
 * Writes to android.util.Log under Config.APP_TAG, prefixed with the caller's class name.
 */
public class LogManager {

    public static void i(Object obj, String msg) {
        if (Config.LOG_DEBUG) {
            Log.i(Config.APP_TAG, obj.getClass().getSimpleName() + ": " + msg);
        }
    }

}
