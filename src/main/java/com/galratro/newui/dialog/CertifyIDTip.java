/*
 * Collects a real name and ID number in a dialog and reports the outcome through one callback
 * fired when the dialog goes. The confirm button checks both fields, sets the confirmed flag and
 * dismisses; the close button dismisses without setting it, so the callback gets false.
 */
package com.galratro.newui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galratro.core.interfaces.UnionCallBack;
import com.galratro.core.res.UIManager;
import com.galratro.core.utils.UiUtil;

/**
 * Real-name form, filled with the name and ID number it was given. Confirm needs both; when the
 * dialog goes, the dismiss callback hears whether it was confirmed.
 */
public class CertifyIDTip extends BaseDialogFragment {
    private String realname;
    private String idCard;
    private UnionCallBack dismissCallback;
    /**
     * Read by onDismiss; only a confirm that passes the field check sets it true.
     */
    private boolean confirmed;

    public void setBaseInfo(String ticket, String realname, String idCard) {
        this.realname = realname;
        this.idCard = idCard;
    }

    public void setDismissCallback(UnionCallBack dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(UIManager.getLayout(mContext, "zk_newui_certify_id_tip"), container, false);
        final TextView name = rootView.findViewById(UIManager.getID(mContext, "zk_certify_realname"));
        final TextView id = rootView.findViewById(UIManager.getID(mContext, "zk_certify_id_card"));
        name.setText(realname);
        id.setText(idCard);
        rootView.findViewById(UIManager.getID(mContext, "zk_tip_btn")).setOnClickListener(v -> {
            // Checks the fields' current text, so the user's edits count rather than the prefilled
            // values; with either empty a toast shows and the dialog stays open.
            if (TextUtils.isEmpty(name.getText()) || TextUtils.isEmpty(id.getText())) {
                UiUtil.showShortToastOnUiThread(mContext, "请填写姓名和身份证号");
                return;
            }
            confirmed = true;
            dismiss();
        });
        rootView.findViewById(UIManager.getID(mContext, "zk_tip_close")).setOnClickListener(v -> dismiss());
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on each dismissal, whether by confirm, close or the system, so the boolean alone
        // tells a confirmed form from a closed one.
        if (dismissCallback != null) {
            dismissCallback.onSuccess(confirmed);
        }
    }
}
