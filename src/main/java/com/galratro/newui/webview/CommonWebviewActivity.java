/*
 * Reads one extra, ActivityType, shows it as the title and, only when it is an http or https
 * address, loads it in the WebView; the close button finishes the screen.
 */
package com.galratro.newui.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.TextView;

import com.galratro.core.res.UIManager;

/**
 * A plain web page screen: the title shows "ActivityType", and a page address in it is loaded.
 */
public class CommonWebviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UIManager.getLayout(this, "zk_newui_common_webview"));
        String type = getIntent().getStringExtra("ActivityType");
        ((TextView) findViewById(UIManager.getID(this, "zk_web_title"))).setText(type);
        // Any other value, such as a plain type name, leaves the page empty.
        if (URLUtil.isNetworkUrl(type)) {
            ((WebView) findViewById(UIManager.getID(this, "zk_web_view"))).loadUrl(type);
        }
        findViewById(UIManager.getID(this, "zk_web_close")).setOnClickListener(v -> finish());
    }
}
