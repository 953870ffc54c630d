package com.galratro.core.common.constants;

/**
 * Addresses the SDK uses.
 */
public class Url {
    public static final String USER_PROTOCOL_URL = "https://h5.agreement.example/user_agreement.html?from=sdk&closeflag=0";
    public static final String PRIVACY_PROTOCOL_URL = "https://h5.agreement.example/privacy_agreement.html?from=sdk&closeflag=0";

    /** The SDK server (scheme://host:port), a setting: the game or a test sets it before any server call. */
    public static String sdkServer;
}
