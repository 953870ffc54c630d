/*
 * Forwards game lifecycle, register, login and purchase events to the AppLog analytics library.
 * init only stores the MediaInfo, and active must run after it: active reads that MediaInfo to
 * build the AppLog InitConfig, starts AppLog and then sets the static isInit flag. The purchase,
 * register and login reports do nothing until that flag is set. onPause and onResume forward to
 * AppLog unconditionally. upgrade, createRole, onExit and the permission callback are empty.
 */
package com.welrilio.media.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.welrilio.media.IMediaInterface;
import com.welrilio.media.bean.MediaInfo;
import com.welrilio.media.bean.MediaPayInfo;

public class JrttUtil implements IMediaInterface {

    /**
     * 媒体参数（appid、密钥）
     */
    private MediaInfo mediaInfo;
    /**
     * oaid
     */
    public static String oaid;
    /**
     * 头条是否初始化完成
     */
    private static Boolean isInit = false;
    @Override
    public void upgrade(int levelToInt) {
    }

    @Override
    public void payComplete(MediaPayInfo mediaPayInfo) {
        // Events that arrive before active has run are dropped, not queued.
        if(isInit){
            if(mediaPayInfo == null){
                return;
            }
            // Reports the purchase with the total charge divided by 100, so a total charge of 600
            // is reported as 6; the log line below prints the same value.
            GameReportHelper.onEventPurchase(
                    "游戏商品",
                    mediaPayInfo.getProduct_name(),
                    mediaPayInfo.getProduct_id(),
                    mediaPayInfo.getProduct_amount(),
                    mediaPayInfo.getPay_type() + "",
                    "¥",
                    true,
                    mediaPayInfo.getTotal_charge()/100
            );
            Log.d("JrttUtil", "payComplete" + mediaPayInfo.getTotal_charge()/100);
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void register(String[] result) {
        if(isInit){
            GameReportHelper.onEventRegister( "normal", true);
        }
    }

    @Override
    public void login(String[] result) {
        if(isInit){
            GameReportHelper.onEventLogin( "normal", true);
        }
    }

    @Override
    public void createRole() {

    }

    @Override
    public void onPause(Activity activity) {
        AppLog.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        AppLog.onResume(activity);
    }

    @Override
    public void onExit() {

    }

    @Override
    public void init(Context context, MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    @Override
    public void active(Context context) {
        // mediaInfo is dereferenced here, so init must have supplied a non-null MediaInfo first.
        InitConfig config = new InitConfig(mediaInfo.getApp_id_content(), mediaInfo.getApp_secret_key_content());

        config.setUriConfig(0);

        config.setImeiEnable(false);

        config.setAutoTrackEnabled(true);

        // 设置是否开启打印日志
        config.setLogEnable(true);

        // 开启加密上报
        AppLog.setEncryptAndCompress(true);

        // 关闭MAC地址采集
        config.setMacEnable(false);

        // 关闭AndroidID采集
        config.setAndroidIdEnabled(false);

        // 接入游戏SDK
        config.setEnablePlay(true);

        // 启动
        AppLog.init(context, config);
        Log.d("JrttUtil", "active");
        Log.d("JrttUtil", mediaInfo.getApp_id_content());
        // Set last, so the event reports are enabled only after AppLog.init returns; the flag is
        // static and shared by every instance.
        isInit = true;
    }
}
