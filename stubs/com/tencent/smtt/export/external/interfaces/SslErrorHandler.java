/*
 * Stand-in for the X5 web kernel's SslErrorHandler (a renderer, not rebuilt here): hands the
 * answer on to android.webkit's handler.
 */
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
