package com.galratro.h5shellsdk.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

public class DialogUtil {
    /**
     * A loading dialog showing the message; cancelable decides whether back or an outside touch
     * closes it.
     */
    public static Dialog createDialog(Context context, boolean cancelable, String msg) {
        ProgressDialog dialog = new ProgressDialog(context) {
            @Override
            public void show() {
                super.show();
                // hide() leaves the window's decor gone, and a later show() would keep it so.
                getWindow().getDecorView().setVisibility(View.VISIBLE);
            }
        };
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
