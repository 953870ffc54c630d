package com.galratro.newui.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.galratro.core.utils.UiUtil;

/**
 * Base of the SDK's dialogs: subclasses set width and height in dp (0 leaves the window's own
 * size) and keep their inflated view in rootView; the context is handed in with setContext, and a
 * dialog restored with its activity takes that activity.
 */
public class BaseDialogFragment extends DialogFragment {
    protected Context mContext;
    protected int width;
    protected int height;
    protected View rootView;

    public void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A dialog restored with a recreated activity never had setContext called on it.
        if (mContext == null) {
            mContext = context;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null && width > 0 && height > 0) {
            window.setLayout(UiUtil.dp2px(getActivity(), width), UiUtil.dp2px(getActivity(), height));
        }
    }
}
