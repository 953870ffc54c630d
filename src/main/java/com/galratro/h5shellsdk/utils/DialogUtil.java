package com.galratro.h5shellsdk.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtil {
    /**
     * A loading dialog showing the message; cancelable decides whether back or an outside touch
     * closes it.
     */
    public static Dialog createDialog(Context context, boolean cancelable, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
