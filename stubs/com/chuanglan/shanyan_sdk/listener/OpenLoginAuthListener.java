/*
 * Stand-in for the one-key phone login SDK's listener OpenLoginAuthListener (sign-in service; see OneKeyLoginManager).
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
