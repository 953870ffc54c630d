package com.galratro.core.usercenter.widget;

/**
 * Settings of the user-centre panel. floatViewExtraUrl is the page FloatViewDetail opens; the game
 * (or a run) sets it before invokeUserCenter, null leaves FloatViewDetail's built-in address.
 */
public class FloatViewManager {
    public static String floatViewExtraUrl;
}
