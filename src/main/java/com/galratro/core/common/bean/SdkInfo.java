/*
 * Reads the game's SDK settings from the manifest's application meta-data into a process-wide
 * singleton. init copies three keys into the fields the getters return. The static getMetaData
 * lookup also serves single keys on its own, and gives every value back as text whatever type the
 * manifest used.
 */
package com.galratro.core.common.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The game's SDK settings, read from the application's meta-data in the manifest.
 */
public class SdkInfo {
    private static final SdkInfo INSTANCE = new SdkInfo();

    private String appId;
    private String unionChannel;
    private String unionAnalysisId;

    public static SdkInfo getInstance() {
        return INSTANCE;
    }

    /**
     * A key the manifest lacks leaves its field null, as does never calling init.
     */
    public void init(Context context) {
        appId = getMetaData(context, "ZK_APP_ID");
        unionChannel = getMetaData(context, "ZK_UNION_CHANNEL");
        unionAnalysisId = getMetaData(context, "ZK_UNION_ANALYSIS_ID");
    }

    /**
     * The meta-data value as text (numbers included), or null when the key or the bundle is missing.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A manifest with no meta-data leaves the bundle null, so the lookup is guarded.
            // Bundle.get keeps a numeric value as a number, which String.valueOf turns into text,
            // e.g. 123 becomes "123".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getUnionChannel() {
        return unionChannel;
    }

    public String getUnionAnalysisId() {
        return unionAnalysisId;
    }
}
