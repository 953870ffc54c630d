/*
 * Fills a process-wide singleton with the device facts in one init call: the build model and
 * release version, the Android id from secure settings and the display's pixel size. All of these
 * then go into one debug log line.
 */
package com.galratro.core.common.bean;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.galratro.core.utils.LogUtil;

/**
 * The device facts the SDK reports: model, system version, Android id and screen size.
 */
public class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    private String model;
    private String osVersion;
    private String androidId;
    private int screenWidth;
    private int screenHeight;

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    /**
     * Overwrites every field on each call, so the fields hold nothing until init runs, and a later
     * call refreshes them.
     */
    public void init(Context context) {
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        // Read through the context's content resolver, so init needs a live Context.
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        LogUtil.d("device " + model + " android " + osVersion + " id " + androidId
                + " screen " + screenWidth + "x" + screenHeight);
    }
}
