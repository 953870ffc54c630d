/*
 * Stand-in for the channel framework's user bean (outside code, not served by any registry).
 */
package com.zk.chameleon.channel;

public class ZKChannelUserInfo {
    private String userId;
    private String accesstoken;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }
}
