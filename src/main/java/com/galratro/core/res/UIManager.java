package com.galratro.core.res;

import android.content.Context;

/**
 * Looks resources up by name in the app's package, so SDK code needs no generated R class.
 * Each method returns the resource id, or 0 when there is no resource of that name.
 */
public class UIManager {
    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getID(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawable(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getColor(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getStyle(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getDimen(Context context, String name) {
        return getId(context, name, "dimen");
    }

    public static int getString(Context context, String name) {
        return getId(context, name, "string");
    }
}
