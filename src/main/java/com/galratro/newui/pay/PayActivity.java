/*
 * Builds the pay screen from the intent: the order, the payer and the page address; the title
 * lists product, amount, order and account, and the close button finishes the screen.
 */
package com.galratro.newui.pay;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.galratro.core.common.bean.PayInfo;
import com.galratro.core.common.bean.UnionUserInfo;
import com.galratro.core.res.UIManager;

import java.util.Locale;

/**
 * The pay screen: the order and the payer it was handed on top, the pay page of "pay_url" below.
 */
public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UIManager.getLayout(this, "zk_newui_pay"));
        // The payer may be absent and then shows as an empty account; the order is used directly,
        // so pay_info must be supplied.
        UnionUserInfo user = (UnionUserInfo) getIntent().getSerializableExtra("pay_user_info");
        // The amount counts hundredths of a yuan: it is divided by 100 and printed with two
        // decimals in US format, so 1999 reads 19.99.
        PayInfo payInfo = (PayInfo) getIntent().getSerializableExtra("pay_info");
        ((TextView) findViewById(UIManager.getID(this, "zk_web_title"))).setText("商品：" + payInfo.getProductName()
                + "\n金额：" + String.format(Locale.US, "%.2f", payInfo.getAmount() / 100.0) + " 元"
                + "\n订单：" + payInfo.getOrderId() + "\n账号：" + (user == null ? "" : user.getUserAccount()));
        ((WebView) findViewById(UIManager.getID(this, "zk_web_view"))).loadUrl((String) getIntent().getSerializableExtra("pay_url"));
        findViewById(UIManager.getID(this, "zk_web_close")).setOnClickListener(v -> finish());
    }
}
