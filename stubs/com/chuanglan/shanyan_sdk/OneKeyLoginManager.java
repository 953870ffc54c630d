/*
 * Stand-in for the one-key phone login SDK (a sign-in service, not rebuilt here). It answers from
 * the device's SIM state (TelephonyManager) and its inputs, always later on the main thread:
 * init and getPhoneInfo answer 1022 with a ready SIM (init also needs an app id), else 1023.
 * openLoginAuth opens the auth page (1000) only when initialised with a ready SIM and a UI config;
 * the page is not drawn: it keeps the UI config and its custom views (getAuthConfig), and
 * setPrivacyChecked, clickLoginButton (1000 with {"token": ...}, only with the agreement ticked)
 * and pressBack (1011) act as the user on the open page.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private Context context;
    private String appId;
    private ShanYanUIConfig config;
    /** The open auth page's listener; null while no page is open. */
    private OneKeyLoginListener pageListener;
    private boolean privacyChecked;
    private int tokens;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
    }

    public void init(Context context, String appId, InitListener listener) {
        this.context = context;
        this.appId = appId;
        boolean ok = simReady() && !TextUtils.isEmpty(appId);
        answer(() -> listener.getInitStatus(ok ? 1022 : 1023, ok ? "初始化成功" : "SIM卡不可用或缺少appId"));
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        boolean ok = simReady();
        answer(() -> listener.getPhoneInfoStatus(ok ? 1022 : 1023, ok ? "预取号成功" : "SIM卡不可用"));
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        config = portrait;
    }

    public void openLoginAuth(boolean finishAfterLogin, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (!simReady() || appId == null || config == null) {
            answer(() -> openListener.getOpenLoginAuthStatus(1023, "SIM卡不可用或未初始化"));
            return;
        }
        pageListener = loginListener;
        privacyChecked = Boolean.TRUE.equals(config.get("privacyState"));
        answer(() -> openListener.getOpenLoginAuthStatus(1000, "授权页拉起成功"));
    }

    public ShanYanUIConfig getAuthConfig() {
        return config;
    }

    public void setPrivacyChecked(boolean checked) {
        privacyChecked = checked;
    }

    /** The page's login button: with the agreement ticked, answers a token made from the SIM and app id. */
    public void clickLoginButton() {
        OneKeyLoginListener listener = pageListener;
        if (listener == null || !privacyChecked) {
            return;
        }
        pageListener = null;
        String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        String result = "{\"token\":\"qp-" + operator + "-" + appId + "-" + (++tokens) + "\"}";
        answer(() -> listener.getOneKeyLoginStatus(1000, result));
    }

    public void pressBack() {
        OneKeyLoginListener listener = pageListener;
        if (listener != null) {
            pageListener = null;
            answer(() -> listener.getOneKeyLoginStatus(1011, "用户取消登录"));
        }
    }

    private boolean simReady() {
        return context != null && ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    private void answer(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }
}
