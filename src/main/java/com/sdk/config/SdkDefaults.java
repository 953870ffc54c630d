package com.sdk.config;

/**
 * Default settings of the request-task library.
 */
public class SdkDefaults {
    public static final Boolean defaultValue = Boolean.FALSE;
}
