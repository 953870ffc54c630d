/*
 * Application subclass that, on process creation, loads the channel implementations of both
 * ChannelInterface classes. It also registers an application permission and initializes DeviceInfo
 * and SdkInfo. This happens before any activity starts, so H5GameActivity can read the app id and
 * channel from SdkInfo.
 */
package com.galratro.shellsdk.h5;

import android.content.Context;

import com.galratro.core.common.bean.DeviceInfo;
import com.galratro.core.common.bean.SdkInfo;
import com.galratro.core.permission.ZKPermissionManager;
import com.zk.chameleon.channel.ChannelProxyApplication;

/**
 * 自定义Application。
 */
public class H5GameApplication extends ChannelProxyApplication {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both channel interfaces load their implementations here, before the activity calls init
        // or login.
        ChannelInterface.loadChannelImp(this);
        prj.chameleon.zkchannelapi.ChannelInterface.loadChannelImp(this);

        ZKPermissionManager.getSingleInstance().createPermission("application", this, null);

        DeviceInfo.getInstance().init(this);

        SdkInfo.getInstance().init(this);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
