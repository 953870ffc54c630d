package com.galratro.core;

import android.app.Activity;
import android.content.Context;

import com.galratro.core.common.bean.UnionUserInfo;
import com.galratro.core.interfaces.UnionCallBack;
import com.galratro.core.permission.ZKPermissionManager;
import com.galratro.core.server.login.LoginResponse;
import com.galratro.newui.dialog.CertifyIDTip;

/**
 * The core SDK's entry point and its process-wide login state.
 */
public class UnionSDK {
    private static final UnionSDK INSTANCE = new UnionSDK();

    /** Set when a login succeeds. */
    public boolean logined = false;

    /** Hears the user of every login that succeeds inside the SDK's own screens (e.g. one-key phone login). */
    public static UnionCallBack<LoginResponse> sLoginInnerCallback;

    public static UnionSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Real-name certification of the user: with showTip the form opens (context is an Activity) and
     * the callback hears when it closes; without it nothing is asked.
     */
    public void onCertifyUser(Context context, UnionUserInfo userInfo, UnionCallBack callBack, boolean showTip) {
        if (!showTip) {
            return;
        }
        CertifyIDTip tip = new CertifyIDTip();
        tip.setContext(context);
        tip.setBaseInfo(userInfo == null ? null : userInfo.getAccessToken(), null, null);
        tip.setDismissCallback(callBack);
        tip.show(((Activity) context).getFragmentManager(), "certify_id_tip");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ZKPermissionManager.getSingleInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
