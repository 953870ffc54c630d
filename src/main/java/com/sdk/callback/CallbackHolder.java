package com.sdk.callback;

import com.sdk.listener.ErrorCallback;

/**
 * Holds a listener's error callback; the task clears it once it has been called.
 */
public class CallbackHolder {
    public ErrorCallback errorCallback;

    public CallbackHolder(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }
}
