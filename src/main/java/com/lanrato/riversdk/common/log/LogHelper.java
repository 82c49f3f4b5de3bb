package com.lanrato.riversdk.common.log;

import android.util.Log;

/**
 * Writes SDK log lines to android.util.Log; any message object is printed through String.valueOf.
 */
public class LogHelper {

    public static void d(String tag, Object msg) {
        // String.valueOf turns a null message into the text "null" rather than throwing.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
