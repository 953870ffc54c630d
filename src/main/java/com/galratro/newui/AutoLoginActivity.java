/*
 * Shows a bare screen whose only view is a text label saying automatic login is under way; it
 * reads no intent data.
 */
package com.galratro.newui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Logs the saved account in automatically.
 */
public class AutoLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("正在自动登录");
        setContentView(title);
    }
}
