/*
 * Fixes the screen orientation from the intent, then loads the game address in the layout's
 * WebView, with no other controls.
 */
package com.galratro.ts;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.galratro.core.res.UIManager;

/**
 * Plays an H5 game from its "entry_point" address; "screen_mode" 1 is landscape, else portrait.
 */
public class H5TsServerGameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout inflates; a missing screen_mode falls back to 0 and so to
        // portrait.
        setRequestedOrientation(getIntent().getIntExtra("screen_mode", 0) == 1
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(UIManager.getLayout(this, "zk_ts_server_game"));
        ((WebView) findViewById(UIManager.getID(this, "zk_web_view"))).loadUrl(getIntent().getStringExtra("entry_point"));
    }
}
