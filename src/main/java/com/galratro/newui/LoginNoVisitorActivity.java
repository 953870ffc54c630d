/*
 * Shows a single text label titled as account login without visitor mode; it differs from the
 * plain login screen only in that label's text.
 */
package com.galratro.newui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The account login screen without visitor login (disable-func "1").
 */
public class LoginNoVisitorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("账号登录（无游客模式）");
        setContentView(title);
    }
}
