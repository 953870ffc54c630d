package com.galratro.newui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * In-game text notice: like the report notice, but its button opens the notice's link, and it
 * closes by itself after duration seconds (none when duration is missing or not positive).
 */
public class NotificationDialog extends ReportTipDialog {
    private String link;
    private Integer duration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoClose = () -> {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    };

    /** Takes the notice's values; the dialog appears with show(FragmentManager, tag). */
    public void show(Context context, String text, String bgurl, String btnurl, String url, Integer duration) {
        setContext(context);
        prepareLoadText(text);
        prepareLoadImage(bgurl, btnurl);
        prepareLoadLink(url);
        this.duration = duration;
    }

    public void prepareLoadImage(String bgUrl, String btnUrl) {
        prepareLoad(bgUrl, btnUrl);
    }

    public void prepareLoadLink(String url) {
        this.link = url;
    }

    @Override
    public void onStart() {
        super.onStart();
        handler.removeCallbacks(autoClose);
        if (duration != null && duration > 0) {
            handler.postDelayed(autoClose, duration * 1000L);
        }
    }

    @Override
    protected void onButton() {
        if (!TextUtils.isEmpty(link)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        handler.removeCallbacks(autoClose);
    }
}
