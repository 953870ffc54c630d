/*
 * Stand-in for the one-key phone login SDK's listener InitListener (sign-in service; see OneKeyLoginManager).
 */
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
