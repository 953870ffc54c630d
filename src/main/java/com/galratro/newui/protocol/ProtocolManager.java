package com.galratro.newui.protocol;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens the agreement pages inside the app.
 */
public class ProtocolManager {

    /**
     * Shows the page in a full-screen dialog holding a WebView; back closes it.
     */
    public static void openProtocolDetail(Context context, String url, String title) {
        Dialog dialog = new Dialog(context);
        dialog.setTitle(title);
        WebView webView = new WebView(context);
        // links inside the page load in place
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        dialog.setContentView(webView);
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
