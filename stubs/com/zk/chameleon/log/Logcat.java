/*
 * Stand-in for the channel framework's log set-up (outside code, not served by any registry):
 * keeps the application context the channel logs for.
 */
package com.zk.chameleon.log;

import android.content.Context;

public class Logcat {
    private static Logcat instance;
    private final Context context;

    private Logcat(Context context) {
        this.context = context;
    }

    public static synchronized Logcat getlog(Context context) {
        if (instance == null) {
            instance = new Logcat(context.getApplicationContext());
        }
        return instance;
    }
}
