/*
 * Asks for a second confirmation after the player refuses the agreement. The three texts are set
 * through the setters before showing; onCreateView drops the title bar, blocks cancelling, sets a
 * 300 by 180 dp size, and wires review to dismiss and exit to end the activity and the process.
 */
package com.galratro.newui.protocol;

import android.app.Activity;
import android.os.Bundle;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galratro.core.res.UIManager;
import com.galratro.newui.dialog.BaseDialogFragment;

/**
 * 不同意协议时的二次确认框: "查看协议" 回到下面仍在显示的协议框, "退出游戏" 结束游戏。
 */
public class ProtocolV2DisagreeDialog extends BaseDialogFragment {
    private String confirm_content, exit_button, review_button;

    public void setConfirm_content(String confirm_content) {
        this.confirm_content = confirm_content;
    }

    public void setExit_button(String exit_button) {
        this.exit_button = exit_button;
    }

    public void setReview_button(String review_button) {
        this.review_button = review_button;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, which is why this
        // runs at the top of onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither back nor an outside touch closes it, so the player has to choose one of the two
        // buttons.
        setCancelable(false);
        // Set here and applied by the base onStart, which runs after the view is created.
        width = 300;
        height = 180;
        View view = inflater.inflate(UIManager.getLayout(mContext, "zk_newui_account_protocolv2_disagree"), container, false);
        ((TextView) view.findViewById(UIManager.getID(mContext, "zk_new_union_common_protocol_v2_confirm_content"))).setText(confirm_content);
        Button review = view.findViewById(UIManager.getID(mContext, "zk_new_union_common_protocol_v2_review_btn"));
        Button exit = view.findViewById(UIManager.getID(mContext, "zk_new_union_common_protocol_v2_exit_btn"));
        review.setText(review_button);
        exit.setText(exit_button);
        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出游戏: 关闭页面并结束进程
                ((Activity) mContext).finish();
                // After finishing the host activity, killing its own process ends the game
                // outright; this relies on mContext being an Activity.
                Process.killProcess(Process.myPid());
            }
        });
        rootView = view;
        return view;
    }
}
