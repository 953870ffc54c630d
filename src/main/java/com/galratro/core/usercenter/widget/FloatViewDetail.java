/*
 * Presents a web page inside a frameless, cancelable dialog fragment. Each time its view is
 * created it inflates a layout, adds a fresh BaseWebView, loads FloatViewManager.floatViewExtraUrl
 * or a built-in default page, and then loads typeAuto when the three-argument setBaseInfo supplied
 * one. onResume and onConfigurationChanged both call changeHalf to size and place the window, and
 * onActivityCreated makes its background transparent. Dismissing destroys the web view, which is
 * why webviewBack and onActivityResult check it for null. Cancelling the dialog hides the soft
 * keyboard first.
 */
package com.galratro.core.usercenter.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.galratro.core.res.UIManager;
import com.galratro.core.utils.UiUtil;
import com.galratro.core.webview.BaseWebView;

/**
 * Bottom-anchored panel that shows a BaseWebView. Call setContext before showing it: onCreateView
 * inflates with that context and changeHalf reads its orientation. A panel restored with a
 * recreated activity has no context set and takes that activity.
 */
public class FloatViewDetail extends DialogFragment {
    private LinearLayout userCenter;
    /**
     * Set by setContext or, failing that, taken from the host activity in onCreateView; it
     * supplies the inflater, the resource lookups and the orientation read both for the animation
     * choice and by changeHalf.
     */
    private Context context;
    /**
     * Replaced on every onCreateView and set back to null in onDismiss.
     */
    private BaseWebView webView;
    /**
     * Holds the result of the most recent webviewBack call.
     */
    private Boolean isweb = false;
    /**
     * Empty means no extra page. It is read only in onCreateView, so it takes effect only if set
     * before the dialog's view is created.
     */
    private String typeAuto = "";

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Keeps nothing, so typeAuto keeps whatever value it already had.
     */
    public void setBaseInfo(String uid, String token) {
    }

    public void setBaseInfo(String uid, String token, String typeAuto) {
        this.typeAuto = typeAuto;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Combines no frame with the full-screen no-title theme; onCreate runs before
        // onCreateDialog, so getTheme there returns this theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void cancel() {
                // The keyboard is hidden with the fragment view's window token before the dialog
                // closes; with no activity or view the step is skipped and cancel still proceeds.
                if (getActivity() != null && getView() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                    }
                }
                super.cancel();
            }
        };
    }

    private void initVirable() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A panel restored after activity recreation never had setContext called on it.
        if (context == null) {
            context = getActivity();
        }
        if (context != null)
        {
            // 加载用户中心基础布局
            userCenter = (LinearLayout) LayoutInflater.from(context).inflate(UIManager.getLayout(context,"zk_new_main_user_center_common_layout"),null);
        }
        // Each showing gets a new web view here, and onDismiss destroys it.
        webView = new BaseWebView(context);
        // Falls back to a built-in default page whenever FloatViewManager.floatViewExtraUrl is
        // null.
        webView.loadUrl(FloatViewManager.floatViewExtraUrl != null ? FloatViewManager.floatViewExtraUrl : "http://172.16.1.54:8080/#/");
        userCenter.addView(webView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));

        // Touching outside or pressing back cancels the dialog, which runs the keyboard-hiding
        // cancel override above.
        getDialog().setCanceledOnTouchOutside(true);
        setCancelable(true);
        if (context != null && getDialog().getWindow() != null)
        {
            // The animation is picked once, from the orientation at view creation; a later
            // rotation only resizes the window through changeHalf.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                getDialog().getWindow().setWindowAnimations(UIManager.getStyle(context,"zk_animate_dialog"));
            }
            else
            {
                getDialog().getWindow().setWindowAnimations(UIManager.getStyle(context,"zk_animate_dialog_landscape"));
            }
        }

        // A non-empty typeAuto is requested after the default page; an exception from that load is
        // printed and the view is still returned.
        if (!TextUtils.isEmpty(typeAuto))
        {
            try {
                webView.loadUrl(typeAuto);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return userCenter;
    }

    public Boolean webviewBack() {
        // True only when a web view exists and has history. For example, after moving from page A
        // to page B, the first call returns to A and yields true, and the next yields false so the
        // caller knows the press was not consumed.
        isweb = webView != null && webView.canGoBack();
        if (isweb) {
            webView.goBack();

        }
        return isweb;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Each showing creates its own web view in onCreateView, so this one is released.
        if (webView != null) {
            // Taken out of the layout before it is destroyed, so the layout keeps no reference to
            // a destroyed view.
            userCenter.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView. The transparent drawable leaves only the inflated layout
        // visible, and the navigation bar is hidden for this window.
        if (getDialog() != null && getDialog().getWindow() != null) {
            UiUtil.setNavBarVisibility(getDialog().getWindow(), false);
            getDialog().getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeHalf();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume together with the window size, since onActivityCreated runs
        // only once per view.
        UiUtil.setNavBarVisibility(getDialog().getWindow(), false);
        changeHalf();
    }

    /**
     * Sizes the window from the activity's display metrics. Portrait is full width
     * and 1.5 times the screen width tall, for example 1080 px wide gives 1620 px tall. Landscape
     * is full height and 1.5 times the screen height wide. Bottom-start gravity pins it to the
     * lower left, and a dim of 0 leaves the activity behind undimmed.
     */
    private void changeHalf() {
        DisplayMetrics dm = new DisplayMetrics();
        // Metrics come from the activity's display. In landscape, a screen 1080 px tall gives a
        // window 1620 px wide at full height.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (null != getDialog().getWindow()) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (dm.widthPixels * 1.5));
            }
            else{
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 1.5), ViewGroup.LayoutParams.MATCH_PARENT);
            }
            params.dimAmount = 0.0f;
            params.gravity = Gravity.BOTTOM | Gravity.START;
            // Writes the dim amount and gravity back so the window applies them.
            window.setAttributes(params);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while the panel has its web view.
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }
}
