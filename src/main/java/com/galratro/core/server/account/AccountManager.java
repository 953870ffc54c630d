package com.galratro.core.server.account;

import android.content.Context;

import com.galratro.core.UnionSDK;
import com.galratro.core.common.bean.SdkInfo;
import com.galratro.core.httpServer.SdkHttp;
import com.galratro.core.interfaces.UnionCallBack;
import com.galratro.core.server.login.LoginResponse;
import com.galratro.core.usercenter.UserManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * Account calls to the SDK server.
 */
public class AccountManager {
    /**
     * Exchanges a third-party login (type, e.g. "qphone", and its params such as access_token)
     * for the SDK user; on success the user is the logged-in one.
     */
    public void startOuth(Context context, String type, Map<String, Object> params, final UnionCallBack<LoginResponse> callBack) {
        JSONObject body = new JSONObject(params);
        try {
            body.put("type", type);
            body.put("app_id", SdkInfo.getInstance().getAppId());
        } catch (Exception e) {
        }
        SdkHttp.post("/account/oauth", body, new UnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LoginResponse response = new LoginResponse(data);
                UserManager.getInstance().setUserInfo(response.getUserInfo());
                UnionSDK.getInstance().logined = true;
                callBack.onSuccess(response);
            }

            @Override
            public void onFailure(String msg) {
                callBack.onFailure(msg);
            }
        });
    }

    /**
     * Reports what the user did with a notice (event_type, e.g. 1 shown).
     */
    public void configReportevent(String accessToken, Integer noticeId, Integer noticeType, int eventType, UnionCallBack<JSONObject> callBack) {
        JSONObject body = new JSONObject();
        try {
            body.put("access_token", accessToken);
            body.put("notice_id", noticeId);
            body.put("notice_type", noticeType);
            body.put("event_type", eventType);
        } catch (Exception e) {
        }
        SdkHttp.post("/notice/report_event", body, callBack);
    }
}
