/*
 * Stand-in for the ad-reporting SDK's InitConfig (an outside ad service, not rebuilt here): keeps
 * the app id, the key and each setting it is given.
 */
package com.bytedance.applog;

import java.util.HashMap;
import java.util.Map;

public class InitConfig {
    public final String appId;
    public final String secretKey;
    public final Map<String, Object> settings = new HashMap<>();

    public InitConfig(String appId, String secretKey) {
        this.appId = appId;
        this.secretKey = secretKey;
    }

    public void setUriConfig(int uriConfig) {
        settings.put("uriConfig", uriConfig);
    }

    public void setImeiEnable(boolean enable) {
        settings.put("imei", enable);
    }

    public void setAutoTrackEnabled(boolean enable) {
        settings.put("autoTrack", enable);
    }

    public void setLogEnable(boolean enable) {
        settings.put("log", enable);
    }

    public void setMacEnable(boolean enable) {
        settings.put("mac", enable);
    }

    public void setAndroidIdEnabled(boolean enable) {
        settings.put("androidId", enable);
    }

    public void setEnablePlay(boolean enable) {
        settings.put("play", enable);
    }
}
