/*
 * Stand-in channel (a sign-in and billing service, not rebuilt here), named by the manifest's
 * ZKFX_CHANNEL_CLASS. Init answers initCode (0 unless a run sets another); login answers 0 with a
 * uid and token it made and keeps the account listener, so logoutAccount() can log the account
 * out; onLoginRsp accepts only what it issued; exit answers 0; buy always answers unpaid; every
 * call is recorded in calls. Login answers later on the main looper, as a channel does once its
 * login screen closes.
 */
package com.zk.chameleon.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StandInChannel implements ChannelAPI {
    public static final int UNPAID = 11;

    public static int initCode = 0;
    public static final List<String> calls = new ArrayList<>();

    private static IAccountActionListener accountListener;
    private static String issuedUid;
    private static String issuedToken;

    /** Logs the signed-in account out, as the channel does when the player switches account. */
    public static void logoutAccount() {
        if (accountListener != null) {
            accountListener.onAccountLogout();
        }
    }

    private static JSONObject json(String... keyValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                object.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }

    @Override
    public void init(Activity activity, IDispatcherCb cb) {
        calls.add("init");
        cb.onFinished(initCode, json());
    }

    @Override
    public void login(Activity activity, final IDispatcherCb cb, IAccountActionListener listener) {
        calls.add("login");
        accountListener = listener;
        issuedUid = "u" + (System.currentTimeMillis() % 1000000);
        issuedToken = UUID.randomUUID().toString();
        final JSONObject answer = json("uid", issuedUid, "token", issuedToken);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onFinished(0, answer);
            }
        });
    }

    @Override
    public boolean onLoginRsp(ZKChannelUserInfo userInfo) {
        calls.add("onLoginRsp");
        return issuedUid != null && issuedUid.equals(userInfo.getUserId())
                && issuedToken.equals(userInfo.getAccesstoken());
    }

    @Override
    public void logout(Activity activity, IDispatcherCb cb) {
        calls.add("logout");
        issuedUid = null;
        issuedToken = null;
        cb.onFinished(0, json());
    }

    @Override
    public void exit(Activity activity, IDispatcherCb cb) {
        calls.add("exit");
        cb.onFinished(0, json());
    }

    @Override
    public void buy(Activity activity, String outTradeNo, int totalCharge, String asyncCallbackUrl,
                    String productId, String productName, int productAmount, String productDesc,
                    String roleId, String roleName, String serverId, String extend, IDispatcherCb cb) {
        calls.add("buy " + outTradeNo);
        cb.onFinished(UNPAID, json("order", outTradeNo, "paid", "false"));
    }

    @Override
    public void onPause(Activity activity) {
        calls.add("onPause");
    }

    @Override
    public void onResume(Activity activity) {
        calls.add("onResume");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult " + requestCode + " " + resultCode);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        calls.add("onRequestPermissionsResult " + requestCode);
    }

    @Override
    public void logReport(Activity activity, InfomationType type, JSONObject data) {
        calls.add("logReport " + type);
    }
}
