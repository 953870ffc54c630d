/*
 * Stand-in for the channel framework's channel interface (outside code, not served by any
 * registry): what a channel implementation answers. StandInChannel implements it.
 */
package com.zk.chameleon.channel;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public interface ChannelAPI {
    void init(Activity activity, IDispatcherCb cb);

    void login(Activity activity, IDispatcherCb cb, IAccountActionListener listener);

    boolean onLoginRsp(ZKChannelUserInfo userInfo);

    void logout(Activity activity, IDispatcherCb cb);

    void exit(Activity activity, IDispatcherCb cb);

    void buy(Activity activity, String outTradeNo, int totalCharge, String asyncCallbackUrl,
             String productId, String productName, int productAmount, String productDesc,
             String roleId, String roleName, String serverId, String extend, IDispatcherCb cb);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void logReport(Activity activity, InfomationType type, JSONObject data);
}
