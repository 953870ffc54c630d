/*
 * Immutable holder of the user id, account name and access token, Serializable so it can be put
 * into an Intent or Bundle.
 */
package com.galratro.core.common.bean;

import java.io.Serializable;

/**
 * The logged-in user as the SDK server gave it.
 */
public class UnionUserInfo implements Serializable {
    private final String userId;
    private final String userAccount;
    private final String accessToken;

    /**
     * No value is checked; LoginResponse passes empty strings for keys the server left out.
     */
    public UnionUserInfo(String userId, String userAccount, String accessToken) {
        this.userId = userId;
        this.userAccount = userAccount;
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
