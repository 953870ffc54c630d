package com.galratro.newui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galratro.core.UnionSDK;
import com.galratro.core.res.UIManager;
import com.galratro.core.usercenter.UserManager;
import com.galratro.newui.utils.BindPhoneRecordUtil;

/**
 * Asks the user to bind a phone to the account. Showing it is recorded (BindPhoneRecordUtil);
 * unless it was opened for binding only, closing it (its button or back) goes on to real-name
 * certification.
 */
public class BindPhoneTip extends BaseDialogFragment {
    private String uid;
    private boolean only;

    public void setBaseInfo(String token, String uid) {
        setBaseInfo(token, uid, false);
    }

    public void setBaseInfo(String token, String uid, boolean only) {
        this.uid = uid;
        this.only = only;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(UIManager.getLayout(mContext, "zk_newui_bind_phone_tip"), container, false);
        ((TextView) rootView.findViewById(UIManager.getID(mContext, "zk_tip_text"))).setText("请为账号 " + uid + " 绑定手机号");
        rootView.findViewById(UIManager.getID(mContext, "zk_tip_close")).setOnClickListener(v -> getDialog().cancel());
        BindPhoneRecordUtil.recordShow(mContext);
        return rootView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (!only) {
            UnionSDK.getInstance().onCertifyUser(mContext, UserManager.getInstance().getUserInfo(), null, true);
        }
    }
}
