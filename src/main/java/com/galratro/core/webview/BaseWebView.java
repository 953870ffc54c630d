package com.galratro.core.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The SDK's web view: JavaScript on, links load in place, a page's file input opens the system
 * chooser from the activity; the chooser's result is handed back through onActivityResult.
 */
public class BaseWebView extends WebView {
    public static final int FILE_CHOOSER_REQUEST = 0x2a01;
    private ValueCallback<Uri[]> filePathCallback;

    public BaseWebView(Context context) {
        this(context, null);
    }

    /** For layouts. */
    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (!(getContext() instanceof Activity)) {
                    return false;
                }
                // 上一次未返回的选择视为取消
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
                ((Activity) getContext()).startActivityForResult(intent, FILE_CHOOSER_REQUEST);
                return true;
            }
        });
    }

    /**
     * The file chooser's result: the chosen file goes to the page, anything else counts as cancelled.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST || filePathCallback == null) {
            return;
        }
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        filePathCallback = null;
    }
}
