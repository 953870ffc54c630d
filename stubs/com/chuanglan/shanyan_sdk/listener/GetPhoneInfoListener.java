/*
 * Stand-in for the one-key phone login SDK's listener GetPhoneInfoListener (sign-in service; see OneKeyLoginManager).
 */
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
