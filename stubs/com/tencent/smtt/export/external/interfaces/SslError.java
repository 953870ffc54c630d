/*
 * Stand-in for the X5 web kernel's SslError (a renderer, not rebuilt here); the project reads
 * none of its members.
 */
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
