/*
 * Routes SDK requests to Android screens and dialogs: login flows, payment, exit, user center,
 * update prompts, identity and phone binding, web views, in-game notices, and WeChat login and
 * sharing. invokeMain chooses the login path from the stored user, the auto-login preference and
 * one-tap phone support. invokePhoneAuth falls back to the login activity when one-tap login
 * fails, and isLogging guards that fallback. invokeNotificationGameUiV2 stores the last notice's
 * token, id and type in static fields, and reportevent reads them back. Many methods cast the
 * Context to Activity, so callers must pass an Activity to those.
 */
package com.galratro.invoke;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.galratro.core.UnionApplication;
import com.galratro.core.UnionSDK;
import com.galratro.core.common.bean.PayInfo;
import com.galratro.core.common.bean.SdkInfoV2;
import com.galratro.core.common.bean.UnionUserInfo;
import com.galratro.core.common.bean.UserInfo;
import com.galratro.core.interfaces.IReflex;
import com.galratro.core.interfaces.UnionCallBack;
import com.galratro.core.manager.ThirdLoginManager;
import com.galratro.core.res.UIManager;
import com.galratro.core.server.account.AccountManager;
import com.galratro.core.server.application.ApplicationManager;
import com.galratro.core.server.login.LoginResponse;
import com.galratro.core.usercenter.UserManager;
import com.galratro.core.usercenter.widget.FloatViewDetail;
import com.galratro.core.utils.LogUtil;
import com.galratro.core.utils.PreferenceUtil;
import com.galratro.core.utils.UiUtil;
import com.galratro.newui.AutoLoginActivity;
import com.galratro.newui.AutoLoginSelectAccountActivity;
import com.galratro.newui.ExitActivity;
import com.galratro.newui.LoginActivity;
import com.galratro.newui.LoginNoVisitorActivity;
import com.galratro.newui.PictureTipActivity;
import com.galratro.newui.dialog.BindPhoneTip;
import com.galratro.newui.dialog.CertifyIDTip;
import com.galratro.newui.dialog.CheckUpdateDialog;
import com.galratro.newui.dialog.CommonH5Tip;
import com.galratro.newui.dialog.NotificationDialog;
import com.galratro.newui.dialog.ReportTipDialog;
import com.galratro.newui.pay.PayActivity;
import com.galratro.newui.utils.BindPhoneRecordUtil;
import com.galratro.newui.webview.CommonWebviewActivity;
import com.galratro.ts.H5TsServerGameActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InvokeUi implements IReflex {
    /**
     * Written only by invokeNotificationGameUiV2 and read by reportevent; all three stay null
     * until the first notice is shown.
     */
    private static String mAccessToken;
    private static Integer mNotice_id;
    private static Integer mNotice_type;

    /**
     * Static and created lazily, so one dialog instance is shared by every call and every InvokeUi
     * instance.
     */
    private static NotificationDialog notificationTip;
    /**
     * Belongs to each InvokeUi instance; invokeUserCenter checks isAdded on it so the same
     * fragment is not shown twice.
     */
    private FloatViewDetail detail = new FloatViewDetail();
    /**
     * Shared like notificationTip; while it is resumed, a new report notice is skipped.
     */
    private static ReportTipDialog reportTip;

    //判断app是否更新
    private static Boolean updateShow = false;

    /**
     * 退出游戏
     */
    @Override
    public void invokeExit(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is set, so the context should be an Activity for startActivity
        // to succeed.
        Intent intent = new Intent();
        intent.setClass(context, ExitActivity.class);
        context.startActivity(intent);
    }

    /**
     * 微信登录
     *
     * @param mContext
     */
    public void invokeWechat(Context mContext) {
        // If WeChat is not installed, the method toasts and returns, so no request reaches the
        // WeChat API.
        if (!UnionApplication.getAPI().isWXAppInstalled()) {
            UiUtil.showShortToastOnUiThread(mContext, "您还未安装微信客户端～");
            return;
        }
        // sendReq only hands the auth request to WeChat; no result comes back through this method.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "zk_sdk_wechat";
        UnionApplication.getAPI().sendReq(req);
    }

    /**
     * A "txt" type sends plain text to a chat, a "url" type sends a web page card with a
     * thumbnail, and any other type sends nothing; type must not be null because equals is called
     * on it.
     */
    public void invokeWechatShare(final Context mContext, String title, String url, String desc, String type, final String base64) {
        LogUtil.d(title);
        LogUtil.d(url);
        LogUtil.d(desc);
        LogUtil.d(type);
        LogUtil.d(base64);
        if (!UnionApplication.getAPI().isWXAppInstalled()) {
            UiUtil.showShortToastOnUiThread(mContext, "您还未安装微信客户端～");
            return;
        }
        if (type.equals("txt")) {
            WXTextObject textObj = new WXTextObject();
            // The three strings are joined with no separator: title "A", url "b" and desc "c" give
            // "Abc".
            textObj.text = title + url + desc;
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = title + url + desc;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            UnionApplication.getAPI().sendReq(req);
        } else if (type.equals("url")) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            final WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = desc;

            // The base64 thumbnail is decoded on a new thread, and the request is sent from that
            // thread only after setThumbImage, so the card always carries the decoded image.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap thumb = UiUtil.base64ToBitmap(base64);
                    msg.setThumbImage(thumb);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    UnionApplication.getAPI().sendReq(req);
                }
            }).start();
        }
    }

    /**
     * Set on the first fallback to the login screen; nothing in this class resets it, so later
     * failures on the same instance do not open the screen again.
     */
    private boolean isLogging = false;

    /**
     * The callback is registered before login(mContext) is called, so it is the one in place when
     * the init, pre-login and login results arrive.
     */
    public void invokePhoneAuth(final Context mContext) {
        ThirdLoginManager.getInstance().setThirdLoginCallBacK(new ThirdLoginManager.ThirdLoginCallBack() {
            @Override
            public void initStart() {

            }

            @Override
            public void initResult(int code, String message) {

            }

            @Override
            public void loginStart() {

            }

            @Override
            public void loginResult(int resultCode, String result) {
                // Only 1000 carries a token in result. That token is exchanged through startOuth on
                // the "qphone" channel.
                if (resultCode == 1000) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("access_token", result);
                    AccountManager accountManager = new AccountManager();
                    accountManager.startOuth(mContext, "qphone", map, new UnionCallBack<LoginResponse>() {
                        @Override
                        public void onSuccess(LoginResponse loginResponse) {
                            LogUtil.d("qphone登录成功");
                            // When no inner login callback is set, a successful exchange is only
                            // logged.
                            if (UnionSDK.sLoginInnerCallback != null){
                                UnionSDK.sLoginInnerCallback.onSuccess(loginResponse);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            // A failed token exchange only shows the server message and, unlike
                            // the other failure paths, does not open the login screen.
                            UiUtil.showShortToastOnUiThread(mContext, msg);
                        }
                    });
                } else {
                    // Reached for any result code other than 1000, and then result is not used.
                    UiUtil.showShortToastOnUiThread(mContext, "该手机卡无法使用一键登录");
                    LogUtil.d("===InvokeUi", "login3");
                    if (!isLogging) {
                        isLogging = true;
                        InvokeUi.invokeNewLoginActivity(mContext, null);
                    }
                }
            }

            @Override
            public void preLoginStart() {

            }

            @Override
            public void preLoginResult(int returnCode, String resultInfo) {
                // 1022 counts as pre-login success and is only logged; any other code takes the
                // same guarded fallback to the login screen as loginResult.
                if (returnCode == 1022) {
                    LogUtil.d(resultInfo);
                } else {
                    LogUtil.d("===InvokeUi", "login4");
                    if (!isLogging) {
                        isLogging = true;
                        InvokeUi.invokeNewLoginActivity(mContext, null);
                    }
                    LogUtil.d("shanyan pre getcode  fail!");
                }
            }
        });
        ThirdLoginManager.getInstance().login(mContext);
    }

    public void invokeUserCenter(Context context) {
        // The cast requires an Activity context, and isAdded stops a second show while the
        // fragment is still attached.
        if (!detail.isAdded()) {
            detail.setContext(context);
            detail.show(((Activity) context).getFragmentManager(), "user_center");
        }
    }

    @Override
    public void invokePay(Context context, UnionUserInfo userInfo, PayInfo payInfo, String payUrl) {
        // The three values travel as Bundle extras under the keys "pay_user_info", "pay_info" and
        // "pay_url"; payUrl is a String, which is Serializable.
        Intent intent = new Intent();
        intent.setClass(context, PayActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("pay_user_info", userInfo);
        bd.putSerializable("pay_info", payInfo);
        bd.putSerializable("pay_url", payUrl);
        intent.putExtras(bd);
        context.startActivity(intent);
    }
    /**
     * Static, so it can be called without an instance; it only delegates to CommonH5Tip.
     */
    public static void invokeCommonH5Tip(Context context, String url, String close_tip) {
        LogUtil.d("invokeCommonH5Tip");
        CommonH5Tip.show(context, url, close_tip);
    }

    @Override
    public void invokeMain(Context context, UserInfo user_info) {
        // With a non-empty account and auto-login on (the default when the preference is unset), a
        // logged-in SDK opens account selection and otherwise AutoLoginActivity opens; with
        // auto-login off, account selection opens; with no user, phone auth runs if supported,
        // else a login screen chosen by the disable flag opens.
        if (user_info != null && !TextUtils.isEmpty(user_info.getUserAccount())) {
            if (PreferenceUtil.getBooleanDefaultTrue(context, "is_auto_login")) {
                if (UnionSDK.getInstance().logined) {
                    invokeHistoryUI(context);
                    LogUtil.d("===InvokeUi", "invokeHistoryUI");
                } else {
                    Intent intent2 = new Intent();
                    intent2.setClass(context, AutoLoginActivity.class);
                    context.startActivity(intent2);
                    LogUtil.d("===InvokeUi", "AutoLoginActivity");
                }
            } else {
                invokeHistoryUI(context);
                LogUtil.d("===InvokeUi", "invokeHistoryUI2");
            }
        } else {

            if (ThirdLoginManager.getInstance().isSupport()) {
                invokePhoneAuth(context);
            } else {
                // The disable-function value is logged here because the next branch depends on it
                // being exactly "1".
                LogUtil.d("===InvokeUi", "login1" + SdkInfoV2.getInstance().getDisableFunc());
                Intent intent = new Intent();
                //无游客模式
                if ("1".equals(SdkInfoV2.getInstance().getDisableFunc())) {
                    intent.setClass(context, LoginNoVisitorActivity.class);
                } else {
                    intent.setClass(context, LoginActivity.class);
                }
                context.startActivity(intent);
            }
        }
    }

    /**
     * Opens the H5 game activity with screen_mode and entry_point as extras and no extra flags.
     */
    public static void invokeTsActivity(Context context, Integer screen_mode, String entry_point) {
        LogUtil.d("===InvokeUi", "invokeTsActivity");
        Intent intent = new Intent();
        intent.setClass(context, H5TsServerGameActivity.class);
        intent.putExtra("screen_mode", screen_mode);
        intent.putExtra("entry_point", entry_point);
        context.startActivity(intent);
    }

    /**
     * The callBack argument is not read; the screen is chosen by the same "1" flag rule as
     * invokeMain.
     */
    public static void invokeNewLoginActivity(Context context, UnionCallBack callBack) {
        LogUtil.d("===InvokeUi", "invokeNewLoginActivity");
        Intent intent = new Intent();
        //无游客模式
        if ("1".equals(SdkInfoV2.getInstance().getDisableFunc())) {
            intent.setClass(context, LoginNoVisitorActivity.class);
        } else {
            intent.setClass(context, LoginActivity.class);
        }
        // FLAG_ACTIVITY_NEW_TASK lets this start from any Context, such as the one captured by the
        // phone-auth callbacks.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void invokeHistoryUI(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AutoLoginSelectAccountActivity.class);
        context.startActivity(intent);
    }


    /**
     * 判断app是否更新
     *
     * @param context
     */
    public void updateApp(final Context context, final UnionCallBack unionCallBack) {
        // When the server returns a positive type and no prompt has been shown yet, a dialog is
        // shown on the UI thread and unionCallBack is handed to it; otherwise unionCallBack gets
        // the data at once. Type 1 passes true to setTip and type 2 passes false, while type 0 or
        // a missing type goes straight to onSuccess.
        ApplicationManager applicationManager = new ApplicationManager();
        applicationManager.updateApplication(context, new UnionCallBack() {
            @Override
            public void onSuccess(Object data) {
                JSONObject sourceData = (JSONObject) data;
                final String tips = sourceData.optString("tips");
                final String url = sourceData.optString("url");

                final int type = sourceData.optInt("type");
                if (type > 0 && !updateShow) {
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            CheckUpdateDialog checkUpdateDialog = new CheckUpdateDialog();
                            checkUpdateDialog.setContext(context);
                            // The third argument is true only when type equals 1.
                            checkUpdateDialog.setTip(tips, url, type == 1);
                            checkUpdateDialog.setCallBack(unionCallBack);
                            checkUpdateDialog.show(((Activity) context).getFragmentManager(), "CheckUpdateDialog");
                        }
                    });
                    // Set on the calling thread right after posting the dialog; being static, it
                    // lets only the first positive response in the process show a dialog, and
                    // later responses go straight to onSuccess.
                    updateShow = true;
                } else {
                    unionCallBack.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failure is passed to onSuccess with the message String, so the caller carries
                // on, but it gets a String where a success would give the JSONObject.
                unionCallBack.onSuccess(msg);
            }
        });
    }

    public void invokeCommonWebview(Context context, String ActivityType) {
        Intent intent = new Intent(context, CommonWebviewActivity.class);
        intent.putExtra("ActivityType", ActivityType);
        // NEW_TASK is added only when the context is not an Activity, because starting from a
        // non-Activity context needs it.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void invokeBindPhoneOnly(final Context context, final String access_token, final String user_id) {
        BindPhoneTip bindPhoneTip = new BindPhoneTip();
        bindPhoneTip.setContext(context);
        // Unlike invokeBindPhoneUI, this calls the three-argument setBaseInfo with true and skips
        // the BindPhoneRecordUtil check.
        bindPhoneTip.setBaseInfo(access_token, user_id, true);
        bindPhoneTip.show(((Activity) context).getFragmentManager(), "bind_phone_tip");
    }

    public void invokeCertifyUI(Context context, String ticket, String openId,
                                String realname, String idCard, UnionCallBack dismissCallback) {
        // Logs the current call stack so the caller that opened certification can be traced.
        Log.d("====invokeCertifyUItest", Log.getStackTraceString(new Throwable()));

        CertifyIDTip cic = new CertifyIDTip();
        cic.setContext(context);
        cic.setBaseInfo(ticket, realname, idCard);
        cic.setDismissCallback(dismissCallback);
        // The context must be an Activity for the fragment manager cast.
        cic.show(((Activity) context).getFragmentManager(), "certify_id_tip");
    }

    /**
     * 绑定手机号
     * @param context
     * @param access_token
     * @param user_id
     */
    public void invokeBindPhoneUI(final Context context, final String access_token, final String user_id) {
        // When the phone binding prompt is not due, the flow goes straight to user certification
        // with the current user from UserManager.
        if (!BindPhoneRecordUtil.isShouldShowBindPhone(context)) {
            UnionUserInfo userInfo = UserManager.getInstance().getUserInfo();
            UnionSDK.getInstance().onCertifyUser(context, userInfo, null, true);
        } else {
            BindPhoneTip bindPhoneTip = new BindPhoneTip();
            bindPhoneTip.setContext(context);
            bindPhoneTip.setBaseInfo(access_token, user_id);
            bindPhoneTip.show(((Activity) context).getFragmentManager(), "bind_phone_tip");
        }
    }

    /**
     * Type 1 shows the text notice dialog, type 2 the report tip and type 3 the picture activity;
     * any other type shows nothing, but the notice state is still saved and event 1 is still
     * reported.
     */
    public static void invokeNotificationGameUiV2(final Context context, String accessToken, final Integer type, final String text, final String bgurl, final String btnurl, final String url, final Integer notice_id, final Integer duration, final Integer redirect_type) {
        LogUtil.d("===InvokeUi", "invokeNotificationGameUiV2" + type + "_type");
        switch (type) {
            case 1:
                //在游戏中的文字弹窗
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Created only once and then reused, so any text, images or link not
                        // reloaded below would carry over from an earlier notice.
                        if (notificationTip == null)
                            notificationTip = new NotificationDialog();
                        // While the dialog is resumed, the new notice is dropped instead of
                        // replacing the one on screen.
                        if (!notificationTip.isResumed()) {
                            notificationTip.setStyle(DialogFragment.STYLE_NO_TITLE, UIManager.getStyle(context, "zk_notification_dialog"));
                            // The content is passed through this NotificationDialog overload and
                            // through the prepareLoad calls before the fragment manager show
                            // attaches the dialog.
                            notificationTip.show(context, text, bgurl, btnurl, url, duration);
                            notificationTip.prepareLoadText(text);
                            notificationTip.prepareLoadImage(bgurl, btnurl);
                            notificationTip.prepareLoadLink(url);
                            notificationTip.show(((Activity) context).getFragmentManager(), "notify_tip");
                        }
                    }
                });
                break;
            case 2:
                //举报提示弹窗
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (reportTip == null)
                            reportTip = new ReportTipDialog();
                        LogUtil.d("===InvokeUi", "reportTip isshow" + reportTip.isResumed());
                        // The same resumed guard as type 1, so a report tip that is already
                        // showing is not shown again.
                        if (!reportTip.isResumed()) {
                            reportTip.setContext(context);
                            reportTip.prepareLoad(bgurl, btnurl);
                            reportTip.prepareLoadText(text);
                            reportTip.show(((Activity) context).getFragmentManager(), "certify_tip");
                        }

                    }
                });
                break;
            case 3:
                //在游戏中的启动图
                Intent intent = new Intent();
                LogUtil.d("===InvokeUi", "PictureTipActivity");
                intent.setClass(context, PictureTipActivity.class);
                // The background URL is handed over through the SdkInfoV2 singleton, while the
                // link travels as the "realUrl" extra.
                SdkInfoV2.getInstance().setData(bgurl);
                intent.putExtra("realUrl", url);
                context.startActivity(intent);
                break;
            default:
                break;
        }

        // The notice state is saved after the UI work is dispatched; the posted runnables do not
        // read these fields, so the order is safe for them.
        mAccessToken = accessToken;
        mNotice_id = notice_id;
        mNotice_type = type;

        // Event type 1 is reported on every call, whichever branch ran.
        reportevent(1);


    }

    /**
     * Sends the stored notice token, id and type with the given event type; both callbacks are
     * empty, so the outcome is ignored, and calling this before any notice sends null values.
     */
    public static void reportevent(int event_type) {
        AccountManager accountManager = new AccountManager();
        accountManager.configReportevent(mAccessToken, mNotice_id, mNotice_type, event_type,new UnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }
}
