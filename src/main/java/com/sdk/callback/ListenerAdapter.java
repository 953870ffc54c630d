package com.sdk.callback;

import com.sdk.listener.ErrorCallback;
import com.sdk.listener.TaskListener;

/**
 * A task listener with an error callback: a request task's failure goes to that callback, once.
 */
public abstract class ListenerAdapter implements TaskListener {
    public final CallbackHolder callbackHolder;

    public ListenerAdapter(ErrorCallback errorCallback) {
        callbackHolder = new CallbackHolder(errorCallback);
    }
}
