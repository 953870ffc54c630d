package com.galratro.core.server.application;

import android.content.Context;

import com.galratro.core.common.bean.SdkInfo;
import com.galratro.core.httpServer.SdkHttp;
import com.galratro.core.interfaces.UnionCallBack;

import org.json.JSONObject;

/**
 * Asks the SDK server whether this app version has an update: the answer is a JSONObject
 * {tips, url, type} (type 0 none, 1 forced, 2 optional).
 */
public class ApplicationManager {
    public void updateApplication(Context context, UnionCallBack callBack) {
        JSONObject body = new JSONObject();
        try {
            body.put("app_id", SdkInfo.getInstance().getAppId());
            body.put("version_code", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
        }
        SdkHttp.post("/application/update", body, callBack);
    }
}
