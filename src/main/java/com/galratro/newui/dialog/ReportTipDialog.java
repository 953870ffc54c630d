/*
 * Builds a notice dialog from values stored before showing: prepareLoad sets the background and
 * button image addresses, prepareLoadText the text, and onCreateView reads them all. The button's
 * tap goes through the overridable onButton, so subclasses can change its action while the close
 * button always dismisses.
 */
package com.galratro.newui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galratro.core.res.UIManager;

/**
 * Report notice: its text over the background image, with an image button that closes it.
 */
public class ReportTipDialog extends BaseDialogFragment {
    protected String text;
    protected String bgUrl;
    protected String btnUrl;

    public void prepareLoad(String bgUrl, String btnUrl) {
        this.bgUrl = bgUrl;
        this.btnUrl = btnUrl;
    }

    public void prepareLoadText(String text) {
        this.text = text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(UIManager.getLayout(mContext, "zk_newui_report_tip"), container, false);
        loadImage("zk_tip_bg", bgUrl);
        loadImage("zk_tip_btn_image", btnUrl);
        ((TextView) rootView.findViewById(UIManager.getID(mContext, "zk_tip_text"))).setText(text);
        rootView.findViewById(UIManager.getID(mContext, "zk_tip_btn")).setOnClickListener(v -> onButton());
        rootView.findViewById(UIManager.getID(mContext, "zk_tip_close")).setOnClickListener(v -> dismiss());
        return rootView;
    }

    /**
     * Each image is a WebView loading the address; an empty or missing address leaves that view
     * unloaded.
     */
    private void loadImage(String id, String url) {
        if (!TextUtils.isEmpty(url)) {
            ((WebView) rootView.findViewById(UIManager.getID(mContext, id))).loadUrl(url);
        }
    }

    /**
     * Hook for subclasses; an override that should still close the dialog must call dismiss
     * itself.
     */
    protected void onButton() {
        dismiss();
    }
}
