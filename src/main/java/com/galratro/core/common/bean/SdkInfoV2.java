package com.galratro.core.common.bean;

import android.content.Context;

/**
 * The SDK's switches from the manifest's meta-data (ZK_DISABLE_FUNC: "1" turns visitor login off),
 * and the image url a notice screen is handed.
 */
public class SdkInfoV2 {
    private static final SdkInfoV2 INSTANCE = new SdkInfoV2();

    private String disableFunc;
    private String data;

    public static SdkInfoV2 getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        disableFunc = SdkInfo.getMetaData(context, "ZK_DISABLE_FUNC");
    }

    public String getDisableFunc() {
        return disableFunc;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
