/*
 * Immutable pair of media parameters, an app id and a secret key, handed to IMediaInterface.init;
 * both fields are final and set only by the constructor.
 */
package com.welrilio.media.bean;

/**
 * 媒体参数：appid 与密钥。
 */
public class MediaInfo {
    private final String app_id_content;
    private final String app_secret_key_content;

    public MediaInfo(String app_id_content, String app_secret_key_content) {
        this.app_id_content = app_id_content;
        this.app_secret_key_content = app_secret_key_content;
    }

    public String getApp_id_content() {
        return app_id_content;
    }

    public String getApp_secret_key_content() {
        return app_secret_key_content;
    }
}
