/*
 * Posts the app id to the red-package info path through SdkHttp. The callback gets the reply's
 * data field on the main thread, or a failure message.
 */
package com.galratro.core.httpServer;

import com.galratro.core.interfaces.UnionCallBack;

import org.json.JSONObject;

/**
 * Fetches the red-package ticker's latest line, e.g. "A领取了<#ff0000>5元</#ff0000>".
 */
public class RedPackageHttpHelper {
    private static final RedPackageHttpHelper INSTANCE = new RedPackageHttpHelper();

    public static RedPackageHttpHelper getInstance() {
        return INSTANCE;
    }

    public void getRedPackageInfo(String appId, UnionCallBack<String> callBack) {
        JSONObject body = new JSONObject();
        try {
            // The key is a non-null constant, so put does not throw here; the catch only satisfies
            // the checked exception.
            body.put("app_id", appId);
        } catch (Exception e) {
        }
        SdkHttp.post("/redpackage/info", body, callBack);
    }
}
