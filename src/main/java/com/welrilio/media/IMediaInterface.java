/*
 * Declares what a media reporting SDK must accept: setup through init with a MediaInfo and then
 * active, game events from register and login results through role creation, level-ups and
 * finished payments, and hooks for Activity pause and resume, permission results and exit.
 */
package com.welrilio.media;

import android.app.Activity;
import android.content.Context;

import com.welrilio.media.bean.MediaInfo;
import com.welrilio.media.bean.MediaPayInfo;

/**
 * 媒体上报接口：游戏生命周期与账号、支付事件交给媒体 SDK 上报。
 */
public interface IMediaInterface {
    void init(Context context, MediaInfo mediaInfo);

    void active(Context context);

    void register(String[] result);

    void login(String[] result);

    void createRole();

    void upgrade(int levelToInt);

    void payComplete(MediaPayInfo mediaPayInfo);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void onExit();
}
