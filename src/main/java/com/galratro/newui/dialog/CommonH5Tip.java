/*
 * Puts a web page in a dialog fragment: the static show builds the fragment, stores the address
 * and close label in its fields and adds it to the activity's fragment manager, and onCreateView
 * later loads the page and labels the close button.
 */
package com.galratro.newui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galratro.core.res.UIManager;

/**
 * A web page in a dialog; the close button reads closeTip (or "关闭").
 */
public class CommonH5Tip extends BaseDialogFragment {
    private String url;
    private String closeTip;

    public static void show(Context context, String url, String closeTip) {
        CommonH5Tip tip = new CommonH5Tip();
        tip.setContext(context);
        tip.url = url;
        tip.closeTip = closeTip;
        // The context must be an Activity, since its fragment manager hosts the dialog under the
        // tag common_h5_tip.
        tip.show(((Activity) context).getFragmentManager(), "common_h5_tip");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(UIManager.getLayout(mContext, "zk_newui_common_h5_tip"), container, false);
        ((WebView) rootView.findViewById(UIManager.getID(mContext, "zk_web_view"))).loadUrl(url);
        TextView close = rootView.findViewById(UIManager.getID(mContext, "zk_web_close"));
        // With an empty label the layout's own button text stays.
        if (!TextUtils.isEmpty(closeTip)) {
            close.setText(closeTip);
        }
        close.setOnClickListener(v -> dismiss());
        return rootView;
    }
}
