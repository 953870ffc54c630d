/*
 * Shows a screen holding only a text label titled as account login; it creates no fields or
 * buttons and reads no intent data.
 */
package com.galratro.newui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The account login screen (visitor login allowed).
 */
public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("账号登录");
        setContentView(title);
    }
}
