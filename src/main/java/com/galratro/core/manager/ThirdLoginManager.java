/*
 * Drives a one-key phone-number login through the shanyan SDK's OneKeyLoginManager and reports its
 * stages to a single registered ThirdLoginCallBack. init stores the context, starts SDK
 * initialization and installs the dialog UI config; activate pre-fetches the phone number; login
 * opens the authorization dialog and maps the SDK listener results onto loginResult. The isSupport
 * flag is shared across these steps: failed init, empty keys or a failed pre-fetch turn it off,
 * and login then reports code 1011 without opening anything. getDialogUiConfig builds the dialog's
 * look, including a red package banner that refreshes itself from a server, and the two agreement
 * links.
 */
package com.galratro.core.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.galratro.core.action.UiAction;
import com.galratro.core.common.bean.SdkInfo;
import com.galratro.core.common.constants.Url;
import com.galratro.core.httpServer.RedPackageHttpHelper;
import com.galratro.core.interfaces.UnionCallBack;
import com.galratro.core.res.UIManager;
import com.galratro.core.utils.LogUtil;
import com.galratro.core.utils.UiUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Holds the login state for the whole process: the context given to init, the callback, the
 * isSupport flag and the once-per-login delivery guard. All of it is read through the shared
 * instance.
 */
public class ThirdLoginManager {
    /**
     * Shared instance handed out by getInstance; the separate instance field below is not used by
     * the shown code.
     */
    static ThirdLoginManager loginManager;
    private Context context;
    /**
     * Guards loginResult so it fires at most once per login call, even though both SDK listeners
     * can report. It is reset to false at the start of each supported login.
     */
    private boolean isHandleLoginCallBack = false;

    /**
     * 鉴权回调接口
     */
    public interface ThirdLoginCallBack {
        /**
         * 开始初始化调用
         */
        void initStart();
        /**
         * 获取初始化的回调
         *
         * @param code，      错误码
         * @param result，    json结果
         */
        void initResult(int code, String result);
        /**
         * 开始预取号调用
         */
        void preLoginStart();
        /**
         * 获取预取号的回调
         *
         * @param code，      错误码
         * @param result，    json结果
         */
        void preLoginResult(int code, String result);
        /**
         * 获取拉起授权页的回调
         */
        void loginStart();
        /**
         * 获取拉起授权页的回调
         *
         * @param code，      错误码
         * @param result，    json结果
         */
        void loginResult(int code, String result);
    }

    /**
     * Starts true. It is set true only by a 1022 init result, and set false by empty keys, a
     * non-1022 init result or a non-1022 pre-fetch result. setSupport can also overwrite it.
     */
    private boolean isSupport = true;
    /**
     * interface implementation user
     */
    private ThirdLoginCallBack mThirdLoginCallBacK;

    private ProgressDialog progressDialog = null;

    /**
     * 如果是true展示Logo
     * 如果是false展示本机号码
     */
    private boolean isShowLogo = false;

    /**
     * app_id
     */
    private static String APP_ID = null;
    /**
     * app_key
     */
    private static String APP_KEY = null;

    public static boolean isShanYanLoginViewShowing = false;

    static {
        APP_ID = "";
        APP_KEY = "";
    }

    private static ThirdLoginManager instance;

    /**
     * Returns the shared loginManager, creating it on first use when the field is still null.
     */
    public static ThirdLoginManager getInstance() {
        if (loginManager == null) {
            synchronized (ThirdLoginManager.class) {
                loginManager = new ThirdLoginManager();
            }
        }
        return loginManager;
    }

    public ThirdLoginCallBack getThirdLoginCallBacK() {
        return mThirdLoginCallBacK;
    }

    /**
     * SDK初始化
     */
    public void init(Context context) {
        // This context must be an Activity, because initAuthView below casts it. getDialogUiConfig
        // also uses this stored context for the red package margin.
        this.context = context;
        /**
         * 打印debug日志
         */
        OneKeyLoginManager.getInstance().setDebug(true);
        LogUtil.d("shanyan sdk start init");
        // Runs before the SDK is initialized, so the hidden-API flag is already set when the SDK
        // starts.
        disableAPIDialog();

        try {
            APP_ID = "YOUR_APP_ID";
            APP_KEY = "xxxx";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If either key is empty, support is switched off and nothing else runs. No callback fires
        // in that case, not even initStart.
        if (TextUtils.isEmpty(APP_ID) || TextUtils.isEmpty(APP_KEY)) {
            isSupport = false;
            return;
        }
        // The callback only receives initStart if setThirdLoginCallBacK was called before init.
        if (mThirdLoginCallBacK != null) {
            mThirdLoginCallBacK.initStart();
        }
        // The SDK gets the application context. The result comes back through getInitStatus, which
        // is the only place in init that changes isSupport.
        OneKeyLoginManager.getInstance().init(context.getApplicationContext(), APP_ID, new InitListener() {
            /**
             * 获取到初始化信息的回调
             *
             * code:回调码
             * result:SDK返回的信息
             */
            @Override
            public void getInitStatus(int code, String result) {
                LogUtil.d("shanyan [getInitStatus()] result,code:" + code + ",msg:" + result);
                if (mThirdLoginCallBacK != null) {
                    mThirdLoginCallBacK.initResult(code, result);
                }
                // 1022 is the only init code treated as success; any other code turns support off.
                if (code == 1022) {
                    isSupport = true;
                    LogUtil.d("shanyan init success");
                } else {
                    isSupport = false;
                    LogUtil.d("shanyan init fail!");
                }
            }

        });
        /**
         * 设置要加载的自定义页面，并完成其中view的操作
         */
        initAuthView(context);
        //初始化完成，开始预取号
        if (mThirdLoginCallBacK != null) {
            // Only the start of pre-fetching is reported here. The pre-fetch itself is started by
            // activate(), which init does not call.
            mThirdLoginCallBacK.preLoginStart();
        }

        
    }
    
    
    /**
     * Pre-fetches the phone number and forwards the raw code and result to preLoginResult. A
     * non-1022 result turns support off, so a later login goes straight to loginResult(1011, "").
     * A success leaves isSupport as it was.
     */
    public void activate(){
    	OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            /**
             * 获取到预取号信息的回调
             *
             * code:回调码
             * result:SDK返回的信息
             */
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                LogUtil.d("shanyan [getPhoneInfoStatus()] result,code:" + code + ",msg:" + result);
                if (mThirdLoginCallBacK != null) {
                    mThirdLoginCallBacK.preLoginResult(code, result);
                }
                if (code == 1022) {
                    LogUtil.d("shanyan pre getcode  success");
                } else {
                    isSupport = false;
                    LogUtil.d("shanyan pre getcode  fail!");
                }
            }
        });
    }
    

    /*
     * ui代码块
     */
    private void initAuthView(Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            // Builds two separate configs from the same context and hands both to the SDK. Each
            // getDialogUiConfig call inflates its own banner and starts its own refresh loop in
            // changeSelf.
            @Override
            public void run() {
                OneKeyLoginManager.getInstance().setAuthThemeConfig(getDialogUiConfig(context), getDialogUiConfig(context));
            }
        });

    }

    public boolean isSupport() {
        return isSupport;
    }


    /**
     * On Android 9 (API 28, P) and later, obtains the current ActivityThread through reflection
     * and sets its mHiddenApiWarningShown field to true. Any reflection failure is swallowed, so
     * this step can never stop init.
     */
    private void disableAPIDialog() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            @SuppressLint("SoonBlockedPrivateApi")
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
        }
    }


    /**
     * 拉起dialog授权页面
     */
    public void login(final Context context) {
        // The context must be an Activity, since initAuthView casts it and rebuilds the UI config
        // on every login.
        LogUtil.d("shanyan login start! isSupport：" + isSupport);
        if (isSupport) {
            /*
             * ui代码块
             */
            initAuthView(context);
            // Reset before opening the page, so the first result of this attempt is delivered even
            // if an earlier attempt already delivered one.
            isHandleLoginCallBack = false;
            if (mThirdLoginCallBacK != null) {
                mThirdLoginCallBacK.loginStart();
            }
            // Two listeners can report for one attempt: one when the page opens and one for the
            // login outcome. The isHandleLoginCallBack checks let only the first failure or
            // outcome reach loginResult.
            OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
                /**
                 * 获取到openLoginAuth拉起授权页回调
                 *
                 * code:回调码
                 * result:SDK返回的信息
                 */
                @Override
                public void getOpenLoginAuthStatus(int code, String result) {
                    // Code 1000 here only means the page opened; nothing is reported, and the
                    // outcome comes later through getOneKeyLoginStatus.
                    if (code == 1000) {
                        LogUtil.d("成功拉起授权页");
                    } else {
                        LogUtil.d(String.format("拉起授权页失败：code: %s,msg: %s", code, result));
                        if (mThirdLoginCallBacK != null && !isHandleLoginCallBack) {
                            isHandleLoginCallBack = true;
                            mThirdLoginCallBacK.loginResult(code, result);
                        }
                    }
                }
            }, new OneKeyLoginListener() {
                @Override
                public void getOneKeyLoginStatus(int code, String result) {
                    // On 1000, the JSON result is parsed and only its "token" value is passed on,
                    // or an empty string if the key is absent. If parsing throws, the exception is
                    // printed, no callback fires and the guard stays false.
                    if (code == 1000) {
                        LogUtil.d("成功一键登录,需解析token");
                        try {
                            JSONObject data = new JSONObject(result);
                            String token = data.optString("token", "");
                            // The null check comes before the guard is set, so a missing callback
                            // does not consume this attempt's single delivery.
                            if (mThirdLoginCallBacK == null) {
                                return;
                            }
                            if (isHandleLoginCallBack) return;
                            isHandleLoginCallBack = true;
                            mThirdLoginCallBacK.loginResult(code, token);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (code == 1011) {
                        LogUtil.d("点击返回键，取消登录");
                        if (mThirdLoginCallBacK == null) {
                            return;
                        }
                        if (isHandleLoginCallBack) return;
                        isHandleLoginCallBack = true;
                        mThirdLoginCallBacK.loginResult(1011, result);
                    } else {
                        LogUtil.d(String.format("拉起授权页失败：code: %s,msg: %s", code, result));
                        if (mThirdLoginCallBacK != null && !isHandleLoginCallBack) {
                            isHandleLoginCallBack = true;
                            mThirdLoginCallBacK.loginResult(code, result);
                        }
                    }
                }


            });
        } else {
            // When unsupported, the caller receives the same 1011 code as a user cancel, with an
            // empty result.
            if (mThirdLoginCallBacK != null) {
                mThirdLoginCallBacK.loginResult(1011, "");
            }
        }
    }


    /**
     * return自定义dialogUI配置
     *
     * @param context 上下文
     * @return UI配置
     */
    public ShanYanUIConfig getDialogUiConfig(Context context) {
        Resources resources = context.getResources();
        // Converts the pixel dimension back to dp, because setLogoOffsetY takes dp. For example,
        // 60 px at density 3.0 gives 20, and the int cast truncates any fraction.
        int logoOffsetYDp = (int) (resources.getDimensionPixelOffset(UIManager.getDimen(context, "zk_third_newui_dialog_logo_visible_padding_top")) / resources.getDisplayMetrics().density);
        Drawable closeImg = getDrawable(context, "zk_newui_third_close_icon");
        Drawable logoImg = getDrawable(context, "zk_newui_union_logo");
        Drawable checkBoxUnchecked = getDrawable(context, "zk_newui_checkbox_disagree_svg");
        Drawable checkBoxChecked = getDrawable(context, "zk_newui_check_box_agree_svg");
        int otherAccentColor = resources.getColor(UIManager.getColor(context, "zk_newui_third_accent"));
        int otherLoginColor = resources.getColor(UIManager.getColor(context, "zk_primary_link"));
        int phoneNumberColor = resources.getColor(UIManager.getColor(context, "zk_primary_text"));
        int outoLoginTextColor = resources.getColor(UIManager.getColor(context, "zk_primary_btn_text"));
        int SloganTextColor = resources.getColor(UIManager.getColor(context, "zk_primary_text"));
        int privacyTextColor = resources.getColor(UIManager.getColor(context, "zk_primary_link"));
        Drawable outoLoginBtnBg = getDrawable(context, "zk_newui_common__btn_bg");
        int SloganTextColor2 = resources.getColor(UIManager.getColor(context, "zk_secondary_text"));
        Drawable bg = getDrawable(context, "zk_newui_third_auto_login_bg");
        // This link is added to the dialog at the end of the chain; its click handler opens the
        // SDK's own login activity.
        TextView otherLogin = new TextView(context);
        otherLogin.setText("其他方式登录");
        otherLogin.setTextColor(otherLoginColor);
        otherLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        otherLogin.setPadding(0, 0, 0, 5);
        RelativeLayout.LayoutParams otherLoginParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the link 163 dp from the top with a 10 dp bottom margin, centered horizontally.
        otherLoginParams.setMargins(0, dp2px(context, 163), 0, dp2px(context, 10));
        otherLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLogin.setLayoutParams(otherLoginParams);
        // The logo is hidden whenever isShowLogo is false. In that case the banner's text below
        // shows "本机号码" instead.
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder()
                //自定义授权页dialog样式
                .setDialogTheme(true, 300, 235, 0, 0, false)
                //自定义dialog背景图片
                .setAuthBGImgPath(bg)
                .setDialogDimAmount(0.6f)
                //自定义导航栏
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavTextColor(0xff080808)
                .setNavReturnImgPath(closeImg)
                .setNavReturnBtnWidth(25)
                .setNavReturnBtnHeight(25)
                .setNavReturnBtnOffsetRightX(10)
                .setNavReturnImgHidden(true)
                .setAuthNavHidden(true)
                //配置App logo图片
                .setLogoImgPath(logoImg)
                .setLogoWidth(120)
                .setLogoHeight(35)
                .setLogoOffsetY(logoOffsetYDp).setLogoHidden(!isShowLogo);

        // The banner layout is looked up by name through UIManager. Its bottom margin of 80 dp is
        // computed with the context stored by init, not with the parameter.
        View redPackageView = LayoutInflater.from(context).inflate(UIManager.getLayout(context, "zk_newui_main_redpackage_view"), null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, UiUtil.dp2px(this.context, 80f));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        TextView logoTxt = redPackageView.findViewById(UIManager.getID(context, "third_login_logo_txt"));
        if(!isShowLogo){
            logoTxt.setText("本机号码");
        }
        redPackageView.setLayoutParams(layoutParams);
        // Starts the self-repeating red package text refresh for this inflated view.
        initCustomView(context,redPackageView);
        builder
                //号码栏属性
                .setNumberColor(phoneNumberColor)
                .setNumFieldOffsetY(59).setNumberSize(20).setNumberBold(true)
                .setShanYanSloganHidden(true)
                .setSloganTextColor(SloganTextColor)
                .setSloganOffsetY(88).setSloganTextSize(10).setSloganTextColor(SloganTextColor2).setSloganHidden(false)
                //配置登录按钮属性
                .setLogBtnText("使用本机号码一键登录")
                .setLogBtnTextColor(outoLoginTextColor).setLogBtnTextBold(true).setLogBtnImgPath(outoLoginBtnBg).setLogBtnOffsetY(113)
                .setLogBtnTextSize(14).setLogBtnWidth(200).addCustomView(redPackageView, false, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {

                    }
                }).setLogBtnHeight(40);

        //配置checkBox属性
        String privacyFirst = "用户协议";
        String privacySecond = "隐私协议";
        // The union analysis id is appended as the group query parameter to each agreement URL.
        // A user agreement URL set by the caller replaces the built-in one.
        Uri.Builder protocolUrlBuilder = Uri.parse(TextUtils.isEmpty(userAgreementUrl) ? Url.USER_PROTOCOL_URL : userAgreementUrl).buildUpon();
        // Each agreement URL gets its own Uri.Builder. Appending the parameter encodes the id, and
        // it leaves existing query parameters in place.
        protocolUrlBuilder.appendQueryParameter("group", SdkInfo.getInstance().getUnionAnalysisId());
        String protocolUrl = protocolUrlBuilder.toString();
        // The privacy URL always comes from Url.PRIVACY_PROTOCOL_URL; only the user agreement can
        // be replaced through setUserAgreementUrl.
        Uri.Builder privacyUrlBuilder = Uri.parse(Url.PRIVACY_PROTOCOL_URL).buildUpon();
        privacyUrlBuilder.appendQueryParameter("group", SdkInfo.getInstance().getUnionAnalysisId());
        String privacyUrl2 = privacyUrlBuilder.toString();
        // The two agreement links are labeled "用户协议" and "隐私协议" and colored with the accent and
        // link colors. The checkbox starts unchecked.
        return builder.setPrivacyOffsetGravityLeft(false).
                setPrivacyGravityHorizontalCenter(true).
                setPrivacyText("阅读并同意", "及", "和", "、", "").setAppPrivacyOne(privacyFirst, protocolUrl).setAppPrivacyTwo(privacySecond, privacyUrl2).setAppPrivacyColor(otherAccentColor, privacyTextColor).
                        setPrivacyOffsetBottomY(10)
                .setUncheckedImgPath(checkBoxUnchecked).setPrivacySmhHidden(true).setCheckBoxWH(16, 16).setcheckBoxOffsetXY(0, 4).setCheckBoxMargin(10, 10, 0, 10)
                .setPrivacyTextSize(9)
                .setCheckedImgPath(checkBoxChecked).setCheckBoxHidden(false)
                //配置checkBox默认状态
                .setPrivacyState(false)
                .setPrivacyOffsetGravityLeft(false)
                .setPrivacyOffsetX(20).addCustomView(otherLogin, true, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        LogUtil.d("===ThirdLogin","其他登录");
                        // A null second argument is passed together with the SDK-supplied click
                        // context.
                        new UiAction().invokeNewLoginActivity(context, null);
                    }
                })
                .build();
    }

    /**
     * Finds the banner's text view and flipper by resource name and hands them to changeSelf.
     */
    private void initCustomView(Context context,View rootView) {
        changeSelf((TextView) rootView.findViewById(UIManager.getID(context, "third_login_redpackage_txt")),
                (ViewFlipper) rootView.findViewById(UIManager.getID(context, "third_login_redpackage_flipper")));
    }

    /**
     * Fetches the red package text for the SDK app id. On success, it waits 1000 ms, updates the
     * text and then calls itself again, so the fetch repeats for as long as responses succeed. A
     * failure ends the loop silently.
     */
    private void changeSelf(final TextView textView, final ViewFlipper flipper){
        String appId = SdkInfo.getInstance().getAppId();
        RedPackageHttpHelper.getInstance().getRedPackageInfo(appId, new UnionCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                textView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The text is rewritten only while the flipper is showing some other
                        // child, so the visible line does not change under the user. The next
                        // fetch is started either way.
                        if(flipper.getCurrentView()!=textView) {
                            dealString(textView, result);
                        }
                        changeSelf(textView, flipper);
                    }
                },1000);

            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }


    /**
     * Strips tags from the text and colors the part after "领取了" with the color taken from the
     * first tag. For example, "A领取了<#ff0000>10元</#ff0000>" displays "A领取了10元", with "10元" colored
     * "#ff0000". If no tag matches, the text view is left unchanged.
     */
    private void dealString(TextView textView, String result) {

        String regex = "</?[^>]+>";

        Pattern pattern = Pattern.compile(regex);

        Matcher matcher = pattern.matcher(result);

        // Splitting on the same tag pattern and joining the pieces rebuilds the text with every
        // tag removed.
        String[] splits = result.split(regex);
        StringBuilder sb = new StringBuilder();
        if (matcher.find()) {
            String regx = matcher.group();
            // Removes only '<', '|' and '>', so the first tag must be an opening tag holding a
            // color that Color.parseColor accepts. A leading closing tag would keep its '/'.
            regx = regx.replaceAll("[<\\|>]", "");
            LogUtil.d("regx:" + regx);
            for (String split : splits) {
                sb.append(split);
            }
            SpannableString spannableString = new SpannableString(sb.toString());
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(regx));
            // The start index is taken from the original string but applied to the stripped one.
            // The two agree only when no tag appears before "领取了".
            spannableString.setSpan(foregroundColorSpan, result.indexOf("领取了") + 3, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }
    }


    /**
     * Returns null for a null context or an empty name; otherwise the resource is resolved by name
     * through UIManager.
     */
    public Drawable getDrawable(Context context, String resName) {

        if (context == null || TextUtils.isEmpty(resName)) {
            return null;
        }
        return context.getResources().getDrawable(UIManager.getDrawable(context, resName));
    }


    private static int dp2px(Context context,int dipValue) {

        return UiUtil.dp2px(context,dipValue);

    }


    public void setIsShowLogo(boolean isShowLogo) {
        this.isShowLogo = isShowLogo;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    /**
     * Must be called before init for initStart and initResult to reach the callback; every later
     * stage reads the field at the time it fires.
     */
    public void setThirdLoginCallBacK(ThirdLoginCallBack mThirdLoginCallBacK) {
        this.mThirdLoginCallBacK = mThirdLoginCallBacK;
    }


    /**
     * While this is empty, the built-in Url.USER_PROTOCOL_URL is used for the user agreement link.
     */
    private String userAgreementUrl = "";

    /**
     * A null or empty argument is ignored and the previous URL is kept. Otherwise "&closeflag=0"
     * is appended unless the text already contains "closeflag=", so "a?id=1" becomes
     * "a?id=1&closeflag=0". This takes effect only for configs built after the call, during init
     * or login.
     */
    public void setUserAgreementUrl(String customPrivacyText) {
        if(!TextUtils.isEmpty(customPrivacyText)){
            userAgreementUrl = customPrivacyText + (customPrivacyText.contains("closeflag=") ? "" :  "&closeflag=0");
            Log.i("GameSDK", "闪验协议：" + userAgreementUrl);
        }
    }
}
