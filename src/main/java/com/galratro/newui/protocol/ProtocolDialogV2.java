/*
 * Shows a consent dialog for user and privacy terms. The dialog cannot be cancelled, is built from
 * a resource layout and is filled with texts the caller sets before showing it. onCreateView
 * inflates the view and wires the two buttons. It also passes the HTML main content through
 * handleHtmlClickAndStyle and openSpan so that each link opens a protocol detail screen. Agreeing
 * notifies the UnionCallBack, stores an "isAgree" flag and closes the dialog. Disagreeing opens a
 * ProtocolV2DisagreeDialog with the confirm, review and exit texts. Any exception while building
 * the view goes to onFailure, and the dialog is then dismissed.
 */
package com.galratro.newui.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galratro.core.common.bean.SdkInfo;
import com.galratro.core.interfaces.UnionCallBack;
import com.galratro.core.res.UIManager;
import com.galratro.core.utils.PreferenceUtil;
import com.galratro.newui.dialog.BaseDialogFragment;

public class ProtocolDialogV2 extends BaseDialogFragment {
    private UnionCallBack callBack;
    /**
     * onCreateView reads these texts once, so the setters must run before the dialog is shown. The
     * last three are not shown here; they are handed on to the disagree dialog.
     */
    String main_title, main_content, agree_button, disagree_button, confirm_content, review_button, exit_button;

    public UnionCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(UnionCallBack callBack) {
        this.callBack = callBack;
    }

    public String getMain_title() {
        return main_title;
    }

    public void setMain_title(String main_title) {
        this.main_title = main_title;
    }

    public String getMain_content() {
        return main_content;
    }

    public void setMain_content(String main_content) {
        this.main_content = main_content;
    }

    public String getAgree_button() {
        return agree_button;
    }

    public void setAgree_button(String agree_button) {
        this.agree_button = agree_button;
    }

    public String getDisagree_button() {
        return disagree_button;
    }

    public void setDisagree_button(String disagree_button) {
        this.disagree_button = disagree_button;
    }

    public String getConfirm_content() {
        return confirm_content;
    }

    public void setConfirm_content(String confirm_content) {
        this.confirm_content = confirm_content;
    }

    public String getReview_button() {
        return review_button;
    }

    public void setReview_button(String review_button) {
        this.review_button = review_button;
    }

    public String getExit_button() {
        return exit_button;
    }

    public void setExit_button(String exit_button) {
        this.exit_button = exit_button;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//无title
        // The back key and outside taps cannot close the dialog, so the agree button or the
        // disagree flow is the only way out.
        setCancelable(false);
        height = 270;
        width = 350;

        Window window = getDialog().getWindow();
        if (window != null) {
            // Only the inflated layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        try {
            // Every view is looked up by name through UIManager. If a view is missing, its null
            // reference throws on first use and control goes to the catch below.
            final View view = inflater.inflate(UIManager.getLayout(mContext, "zk_newui_account_protocolv2"), container, false);
            TextView zk_new_union_common_protocol_v2_main_title = view.findViewById(UIManager.getID(mContext, "zk_new_union_common_protocol_v2_main_title"));
            TextView zk_new_union_common_protocol_v2_main_content = view.findViewById(UIManager.getID(mContext, "zk_new_union_common_protocol_v2_main_content"));
            Button zk_new_union_common_protocol_v2_disagree_btn = view.findViewById(UIManager.getID(mContext, "zk_new_union_common_protocol_v2_disagree_btn"));
            Button zk_new_union_common_protocol_v2_agree_btn = view.findViewById(UIManager.getID(mContext, "zk_new_union_common_protocol_v2_agree_btn"));
            TextView protocol_show_content = view.findViewById(UIManager.getID(mContext, "zk_newui_protocol_show_content"));
            protocol_show_content.setText(UIManager.getString(mContext, "zk_protocol_main_content"));

            zk_new_union_common_protocol_v2_agree_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback fires before the flag is saved and before dismiss(), so a
                    // listener sees success while the dialog is still up.
                    if (getCallBack() != null) {
                        getCallBack().onSuccess(null);
                    }
                    PreferenceUtil.putBoolean(mContext, "isAgree", true);
                    dismiss();
                }
            });
            zk_new_union_common_protocol_v2_disagree_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProtocolV2DisagreeDialog protocolV2DisagreeDialog = new ProtocolV2DisagreeDialog();
                    protocolV2DisagreeDialog.setContext(mContext);
                    protocolV2DisagreeDialog.setConfirm_content(confirm_content);
                    protocolV2DisagreeDialog.setExit_button(exit_button);
                    protocolV2DisagreeDialog.setReview_button(review_button);
                    // mContext must be an Activity here, because any other Context makes this cast
                    // throw inside the click handler.
                    protocolV2DisagreeDialog.show(((Activity) mContext).getFragmentManager(), "ProtocolDialogV2");
                }
            });

            rootView = view;
            zk_new_union_common_protocol_v2_main_title.setText(main_title);
            // main_content is parsed as HTML so that its links become URLSpans, which
            // handleHtmlClickAndStyle then replaces. The text must be set first, because that
            // method reads it back from the view.
            zk_new_union_common_protocol_v2_main_content.setText(Html.fromHtml(main_content));
            handleHtmlClickAndStyle(mContext, zk_new_union_common_protocol_v2_main_content);
            zk_new_union_common_protocol_v2_agree_btn.setText(agree_button);
            zk_new_union_common_protocol_v2_disagree_btn.setText(disagree_button);
            return view;
        } catch (Exception e) {
            if (getCallBack() != null) {
                getCallBack().onFailure(e.getMessage());
            }
            // dismiss() drops the dialog, so onActivityCreated must not set it up afterwards.
            setShowsDialog(false);
            dismiss();
        }
        return null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * setMovementMethod runs first because it makes the TextView hold its text as a Spannable,
     * which the instanceof check relies on, and because it lets spans receive taps. Each URLSpan
     * is then swapped for a ClickableSpan over the same range.
     */
    private void handleHtmlClickAndStyle(Context context, TextView tv_tip) {
        tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv_tip.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tv_tip.getText();
            // With no links, getSpans returns an empty array, the loop does nothing and the same
            // text is set again.
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            Log.d("handleHtml", urls.length + "");
            if (urls.length > 0) {
                Log.d("handleHtml=", urls[0].getURL());
            }
            // Edits go into a copy, while span offsets are still read from sp. The offsets match
            // because the copy holds the same characters.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (int i = 0; i < urls.length; i++) {
                // The first span returned gets the title "user" and every later one gets
                // "privacy", so three links become user, privacy, privacy.
                if (i == 0) {
                    openSpan(context, style, urls[i], "user", sp, tv_tip);
                } else {
                    openSpan(context, style, urls[i], "privacy", sp, tv_tip);
                }
            }

            tv_tip.setText(style);
        }
    }

    private void openSpan(final Context context, SpannableStringBuilder style, final URLSpan url,
                          final String title, Spannable sp, final TextView tv_tip) {
        // The copy holds the same span objects as the original, so removeSpan finds the URLSpan
        // there and only the ClickableSpan handles the tap.
        style.removeSpan(url);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The app id is appended to the URL as is, so a URL "X" with app id "7" opens
                // "X7".
                ProtocolManager.openProtocolDetail(context, url.getURL() + SdkInfo.getInstance().getAppId(), title);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // A transparent highlight keeps a pressed link from getting a tinted background,
                // and the link is drawn without underline in the zk_primary_link color.
                tv_tip.setHighlightColor(getResources().getColor(android.R.color.transparent));
                ds.setUnderlineText(false);
                ds.setColor(context.getColor(UIManager.getColor(context, "zk_primary_link")));
            }
        }, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
