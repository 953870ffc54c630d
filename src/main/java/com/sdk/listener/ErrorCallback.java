package com.sdk.listener;

/**
 * Hears a failed request: the HTTP code (-1 when no answer came), the error code 302002 and the message.
 */
public interface ErrorCallback {
    void onError(int code, int errorCode, String message);
}
