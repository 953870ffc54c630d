/*
 * Process-wide holder of the logged-in user: AccountManager.startOuth sets it after a successful
 * login, and getUserInfo returns null until then.
 */
package com.galratro.core.usercenter;

import com.galratro.core.common.bean.UnionUserInfo;

/**
 * Holds the logged-in user.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    private UnionUserInfo userInfo;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public UnionUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UnionUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
