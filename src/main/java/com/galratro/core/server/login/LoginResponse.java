package com.galratro.core.server.login;

import com.galratro.core.common.bean.UnionUserInfo;

import org.json.JSONObject;

/**
 * The SDK server's answer to a login: the user it gives.
 */
public class LoginResponse {
    private final UnionUserInfo userInfo;

    public LoginResponse(JSONObject data) {
        userInfo = new UnionUserInfo(data.optString("user_id"), data.optString("user_account"), data.optString("access_token"));
    }

    public UnionUserInfo getUserInfo() {
        return userInfo;
    }
}
