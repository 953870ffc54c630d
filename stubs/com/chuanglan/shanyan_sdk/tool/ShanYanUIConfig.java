/*
 * Stand-in for the one-key phone login SDK's auth page settings (sign-in service; see
 * OneKeyLoginManager): the Builder keeps each setting by name (without "set") and the custom views.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShanYanUIConfig {
    private final Map<String, Object> values;
    private final List<View> customViews;

    private ShanYanUIConfig(Builder builder) {
        values = builder.values;
        customViews = builder.customViews;
    }

    /** A setting by name, e.g. "appPrivacyOne" gives "name url", "privacyState" the checkbox's start. */
    public Object get(String name) {
        return values.get(name);
    }

    /** The custom views in the order they were added; a click calls their ShanYanCustomInterface. */
    public List<View> getCustomViews() {
        return customViews;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();
        private final List<View> customViews = new ArrayList<>();

        private Builder put(String name, Object value) {
            values.put(name, value);
            return this;
        }

        /**
         * The finishAuthPage and type arguments are ignored, so a click only calls the listener
         * and leaves the auth page open, whereas in the SDK finishAuthPage set to true closes the
         * auth page after the click.
         */
        public Builder addCustomView(final View view, boolean finishAuthPage, boolean type, final ShanYanCustomInterface listener) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v.getContext(), v);
                }
            });
            customViews.add(view);
            return this;
        }

        /**
         * Only the dialog flag is kept, and the width, height, offsets and bottom arguments are
         * dropped, whereas the SDK uses them to size and place the dialog.
         */
        public Builder setDialogTheme(boolean dialog, int width, int height, int offsetX, int offsetY, boolean bottom) { return put("dialogTheme", dialog); }
        public Builder setAuthBGImgPath(Drawable bg) { return put("authBGImgPath", bg); }
        public Builder setDialogDimAmount(float amount) { return put("dialogDimAmount", amount); }
        public Builder setNavColor(int color) { return put("navColor", color); }
        public Builder setNavText(String text) { return put("navText", text); }
        public Builder setNavTextColor(int color) { return put("navTextColor", color); }
        public Builder setNavReturnImgPath(Drawable img) { return put("navReturnImgPath", img); }
        public Builder setNavReturnBtnWidth(int width) { return put("navReturnBtnWidth", width); }
        public Builder setNavReturnBtnHeight(int height) { return put("navReturnBtnHeight", height); }
        public Builder setNavReturnBtnOffsetRightX(int x) { return put("navReturnBtnOffsetRightX", x); }
        public Builder setNavReturnImgHidden(boolean hidden) { return put("navReturnImgHidden", hidden); }
        public Builder setAuthNavHidden(boolean hidden) { return put("authNavHidden", hidden); }
        public Builder setLogoImgPath(Drawable img) { return put("logoImgPath", img); }
        public Builder setLogoWidth(int width) { return put("logoWidth", width); }
        public Builder setLogoHeight(int height) { return put("logoHeight", height); }
        public Builder setLogoOffsetY(int y) { return put("logoOffsetY", y); }
        public Builder setLogoHidden(boolean hidden) { return put("logoHidden", hidden); }
        public Builder setNumberColor(int color) { return put("numberColor", color); }
        public Builder setNumFieldOffsetY(int y) { return put("numFieldOffsetY", y); }
        public Builder setNumberSize(int size) { return put("numberSize", size); }
        public Builder setNumberBold(boolean bold) { return put("numberBold", bold); }
        public Builder setShanYanSloganHidden(boolean hidden) { return put("shanYanSloganHidden", hidden); }
        public Builder setSloganTextColor(int color) { return put("sloganTextColor", color); }
        public Builder setSloganOffsetY(int y) { return put("sloganOffsetY", y); }
        public Builder setSloganTextSize(int size) { return put("sloganTextSize", size); }
        public Builder setSloganHidden(boolean hidden) { return put("sloganHidden", hidden); }
        public Builder setLogBtnText(String text) { return put("logBtnText", text); }
        public Builder setLogBtnTextColor(int color) { return put("logBtnTextColor", color); }
        public Builder setLogBtnTextBold(boolean bold) { return put("logBtnTextBold", bold); }
        public Builder setLogBtnImgPath(Drawable img) { return put("logBtnImgPath", img); }
        public Builder setLogBtnOffsetY(int y) { return put("logBtnOffsetY", y); }
        public Builder setLogBtnTextSize(int size) { return put("logBtnTextSize", size); }
        public Builder setLogBtnWidth(int width) { return put("logBtnWidth", width); }
        public Builder setLogBtnHeight(int height) { return put("logBtnHeight", height); }
        public Builder setPrivacyOffsetGravityLeft(boolean left) { return put("privacyOffsetGravityLeft", left); }
        public Builder setPrivacyGravityHorizontalCenter(boolean center) { return put("privacyGravityHorizontalCenter", center); }
        public Builder setPrivacyText(String start, String and, String comma1, String comma2, String end) { return put("privacyText", start + "%s" + and + "%s" + end); }
        public Builder setAppPrivacyOne(String name, String url) { return put("appPrivacyOne", name + " " + url); }
        public Builder setAppPrivacyTwo(String name, String url) { return put("appPrivacyTwo", name + " " + url); }
        /**
         * Only the link colour is kept and the base colour is dropped, whereas the SDK uses the
         * base colour for the plain agreement text.
         */
        public Builder setAppPrivacyColor(int base, int link) { return put("appPrivacyColor", link); }
        public Builder setPrivacyOffsetBottomY(int y) { return put("privacyOffsetBottomY", y); }
        public Builder setUncheckedImgPath(Drawable img) { return put("uncheckedImgPath", img); }
        public Builder setPrivacySmhHidden(boolean hidden) { return put("privacySmhHidden", hidden); }
        /**
         * This setter and the next two keep only their first argument (width, x and left), whereas
         * the SDK uses all of their arguments to size and place the checkbox.
         */
        public Builder setCheckBoxWH(int width, int height) { return put("checkBoxWH", width); }
        public Builder setcheckBoxOffsetXY(int x, int y) { return put("checkBoxOffsetXY", x); }
        public Builder setCheckBoxMargin(int left, int top, int right, int bottom) { return put("checkBoxMargin", left); }
        public Builder setPrivacyTextSize(int size) { return put("privacyTextSize", size); }
        public Builder setCheckedImgPath(Drawable img) { return put("checkedImgPath", img); }
        public Builder setCheckBoxHidden(boolean hidden) { return put("checkBoxHidden", hidden); }
        public Builder setPrivacyState(boolean checked) { return put("privacyState", checked); }
        public Builder setPrivacyOffsetX(int x) { return put("privacyOffsetX", x); }
        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
