package com.galratro.core.utils;

import android.util.Log;

/**
 * The SDK's one logger: every message goes to logcat under the SDK tag, or under the tag given.
 */
public class LogUtil {
    public static final String TAG = "GalraTroSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
