/*
 * Reads and writes boolean flags in one private SharedPreferences file of the SDK's own; a flag
 * that was never set reads as true.
 */
package com.galratro.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's flags, kept in its own SharedPreferences file.
 */
public class PreferenceUtil {
    private static final String FILE = "zk_sdk_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanDefaultTrue(Context context, String key) {
        return prefs(context).getBoolean(key, true);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, while later reads in the same process already
        // see the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
