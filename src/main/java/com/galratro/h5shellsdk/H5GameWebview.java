package com.galratro.h5shellsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.tencent.smtt.sdk.WebView;

/**
 * The web view a game runs in: JavaScript, DOM storage and media autoplay on.
 */
public class H5GameWebview extends WebView {
    public H5GameWebview(Context context) {
        this(context, null);
    }

    public H5GameWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
    }
}
