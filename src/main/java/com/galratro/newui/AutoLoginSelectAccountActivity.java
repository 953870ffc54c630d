/*
 * Shows a screen made of one text label titled for choosing an account; it lists no accounts and
 * reads nothing from its intent.
 */
package com.galratro.newui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The list of saved accounts to choose from.
 */
public class AutoLoginSelectAccountActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("选择账号");
        setContentView(title);
    }
}
