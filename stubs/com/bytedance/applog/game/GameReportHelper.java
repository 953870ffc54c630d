/*
 * Stand-in for the ad-reporting SDK's game event helper (an outside ad service, not rebuilt here):
 * each reported event is added, with what it was given, to AppLog.events.
 */
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.events.add("register " + method + " " + isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.events.add("login " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int count, String payChannel,
                                       String currency, boolean isSuccess, int amount) {
        AppLog.events.add("purchase " + type + " " + name + " " + id + " " + count + " " + payChannel + " "
                + currency + " " + isSuccess + " " + amount);
    }
}
