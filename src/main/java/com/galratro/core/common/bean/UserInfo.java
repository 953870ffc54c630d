package com.galratro.core.common.bean;

import java.io.Serializable;

/**
 * An account saved on the device from an earlier login.
 */
public class UserInfo implements Serializable {
    private final String userAccount;

    public UserInfo(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getUserAccount() {
        return userAccount;
    }
}
