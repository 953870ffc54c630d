/*
 * Stores the day the prompt last showed in private preferences and compares it with today's date
 * to decide whether to show it again.
 */
package com.galratro.newui.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records when the bind-phone prompt was shown: it is due at most once a day.
 */
public class BindPhoneRecordUtil {
    private static final String FILE = "zk_sdk_prefs";
    private static final String KEY = "bind_phone_show_day";

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static boolean isShouldShowBindPhone(Context context) {
        // With no stored day getString returns null, which never equals today's text, so a first
        // run shows the prompt.
        return !today().equals(context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(KEY, null));
    }

    public static void recordShow(Context context) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(KEY, today()).apply();
    }
}
