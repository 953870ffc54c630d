/*
 * Stand-in for the ad-reporting SDK's AppLog (an outside ad service, not rebuilt here): keeps the
 * config it was started with and records every call and reported event, in order, in events.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    public static final List<String> events = new ArrayList<>();
    public static InitConfig config;
    public static boolean encryptAndCompress;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        events.add("init " + initConfig.appId);
    }

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void onPause(Activity activity) {
        events.add("pause");
    }

    public static void onResume(Activity activity) {
        events.add("resume");
    }
}
