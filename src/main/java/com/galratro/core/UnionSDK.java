package com.galratro.core;

import com.galratro.core.permission.ZKPermissionManager;

/**
 * The core SDK's entry point and its process-wide login state.
 */
public class UnionSDK {
    private static final UnionSDK INSTANCE = new UnionSDK();

    /** Set when a login succeeds. */
    public boolean logined = false;

    public static UnionSDK getInstance() {
        return INSTANCE;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ZKPermissionManager.getSingleInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
