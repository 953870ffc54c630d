/*
 * Shows the update text with a button that opens the download address in an outside viewer and
 * reports to the callback. In a forced update the close button is hidden, back does nothing and
 * the update tap leaves the dialog up, so the player cannot get past it.
 */
package com.galratro.newui.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galratro.core.interfaces.UnionCallBack;
import com.galratro.core.res.UIManager;

/**
 * Update prompt. "更新" opens the download address and the callback hears "update"; closing it
 * (its button or back) the callback hears "cancel". A forced update has no close and stays open.
 */
public class CheckUpdateDialog extends BaseDialogFragment {
    private String tips;
    private String url;
    private boolean force;
    private UnionCallBack callBack;

    public void setTip(String tips, String url, boolean force) {
        this.tips = tips;
        this.url = url;
        this.force = force;
    }

    public void setCallBack(UnionCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(UIManager.getLayout(mContext, "zk_newui_check_update"), container, false);
        ((TextView) rootView.findViewById(UIManager.getID(mContext, "zk_tip_text"))).setText(tips);
        rootView.findViewById(UIManager.getID(mContext, "zk_tip_btn")).setOnClickListener(v -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            // Reported before any dismiss, so the callback hears "update" even when the forced
            // dialog stays on screen.
            callBack.onSuccess("update");
            if (!force) {
                dismiss();
            }
        });
        View close = rootView.findViewById(UIManager.getID(mContext, "zk_tip_close"));
        close.setVisibility(force ? View.GONE : View.VISIBLE);
        // Goes through cancel rather than dismiss so that onCancel runs and reports "cancel"; a
        // plain dismiss would skip that report.
        close.setOnClickListener(v -> getDialog().cancel());
        // Blocks back and outside touches in a forced update; when allowed, they also reach
        // onCancel and report "cancel".
        setCancelable(!force);
        return rootView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        callBack.onSuccess("cancel");
    }
}
