/*
 * Displays a picture notice in a WebView and offers two ways out: the main button, which may first
 * open a link taken from the intent, and the close button, which only finishes.
 */
package com.galratro.newui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.galratro.core.common.bean.SdkInfoV2;
import com.galratro.core.res.UIManager;

/**
 * In-game picture notice: shows the image whose address SdkInfoV2 holds; a tap opens "realUrl".
 */
public class PictureTipActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UIManager.getLayout(this, "zk_newui_picture_tip"));
        // The image address comes from the shared SdkInfoV2 singleton, not the intent, so it must
        // be set there before this screen starts; with none, the WebView stays blank.
        Object image = SdkInfoV2.getInstance().getData();
        if (image != null) {
            ((WebView) findViewById(UIManager.getID(this, "zk_tip_bg"))).loadUrl(image.toString());
        }
        final String realUrl = getIntent().getStringExtra("realUrl");
        findViewById(UIManager.getID(this, "zk_tip_btn")).setOnClickListener(v -> {
            // An empty or missing link skips the view intent, yet the button still closes the
            // notice.
            if (!TextUtils.isEmpty(realUrl)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(realUrl)));
            }
            finish();
        });
        findViewById(UIManager.getID(this, "zk_tip_close")).setOnClickListener(v -> finish());
    }
}
