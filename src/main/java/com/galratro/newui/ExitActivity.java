package com.galratro.newui;

import android.app.Activity;
import android.os.Bundle;

import com.galratro.core.res.UIManager;

/**
 * Asks whether to leave the game: confirm closes the game's activities, cancel returns to it.
 */
public class ExitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UIManager.getLayout(this, "zk_newui_exit_activity"));
        findViewById(UIManager.getID(this, "zk_exit_confirm")).setOnClickListener(v -> finishAffinity());
        findViewById(UIManager.getID(this, "zk_exit_cancel")).setOnClickListener(v -> finish());
    }
}
