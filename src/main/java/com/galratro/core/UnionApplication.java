package com.galratro.core;

import android.app.Application;

import com.galratro.core.common.bean.SdkInfo;
import com.galratro.core.common.bean.SdkInfoV2;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The core SDK's application: reads the SDK settings and registers the game with WeChat
 * (app id from meta-data ZK_WECHAT_APP_ID).
 */
public class UnionApplication extends Application {
    private static IWXAPI api;

    @Override
    public void onCreate() {
        super.onCreate();
        SdkInfo.getInstance().init(this);
        SdkInfoV2.getInstance().init(this);
        String wechatAppId = SdkInfo.getMetaData(this, "ZK_WECHAT_APP_ID");
        api = WXAPIFactory.createWXAPI(this, wechatAppId, false);
        api.registerApp(wechatAppId);
    }

    public static IWXAPI getAPI() {
        return api;
    }
}
