package com.galratro.invoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.galratro.core.UnionApplication;
import com.galratro.core.UnionSDK;
import com.galratro.core.action.UiAction;
import com.galratro.core.common.bean.SdkInfoV2;
import com.galratro.core.common.bean.UnionUserInfo;
import com.galratro.core.common.bean.UserInfo;
import com.galratro.core.common.constants.Url;
import com.galratro.core.interfaces.UnionCallBack;
import com.galratro.core.manager.ThirdLoginManager;
import com.galratro.core.server.login.LoginResponse;
import com.galratro.core.usercenter.UserManager;
import com.galratro.core.utils.PreferenceUtil;
import com.galratro.standin.StandInSdkServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = UnionApplication.class)
public class InvokeUiLoginTest {
    private Activity activity;
    private final InvokeUi ui = new InvokeUi();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnionSDK.getInstance().logined = false;
        ThirdLoginManager.getInstance().init(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String nextScreen() {
        Intent intent = next();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    static Intent waitForScreen() throws InterruptedException {
        Intent intent = next();
        for (int i = 0; intent == null && i < 250; i++) {
            Thread.sleep(20);
            intent = next();
        }
        return intent;
    }

    @Test
    public void invokeMainRoutesSavedAccount() {
        UserInfo saved = new UserInfo("qphone_1");
        ui.invokeMain(activity, saved);
        assertEquals("com.galratro.newui.AutoLoginActivity", nextScreen());
        UnionSDK.getInstance().logined = true;
        ui.invokeMain(activity, saved);
        assertEquals("com.galratro.newui.AutoLoginSelectAccountActivity", nextScreen());
        UnionSDK.getInstance().logined = false;
        PreferenceUtil.putBoolean(activity, "is_auto_login", false);
        ui.invokeMain(activity, saved);
        assertEquals("com.galratro.newui.AutoLoginSelectAccountActivity", nextScreen());
    }

    @Test
    public void invokeMainWithoutPhoneLoginPicksScreenByDisableFunc() {
        ThirdLoginManager.getInstance().setSupport(false);
        ui.invokeMain(activity, new UserInfo(""));
        assertEquals("com.galratro.newui.LoginActivity", nextScreen());
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("ZK_DISABLE_FUNC", "1");
        SdkInfoV2.getInstance().init(activity);
        ui.invokeMain(activity, null);
        assertEquals("com.galratro.newui.LoginNoVisitorActivity", nextScreen());
    }

    @Test
    public void newLoginAndHistoryScreens() {
        new UiAction().invokeNewLoginActivity(RuntimeEnvironment.getApplication(), null);
        Intent intent = next();
        assertEquals("com.galratro.newui.LoginActivity", intent.getComponent().getShortClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        InvokeUi.invokeHistoryUI(activity);
        assertEquals("com.galratro.newui.AutoLoginSelectAccountActivity", nextScreen());
    }

    @Test
    public void phoneLoginEndsWithTheUserTheServerMade() throws Exception {
        StandInSdkServer server = new StandInSdkServer();
        Url.sdkServer = server.getUrl();
        final LoginResponse[] got = new LoginResponse[1];
        UnionSDK.sLoginInnerCallback = new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse data) {
                got[0] = data;
            }

            @Override
            public void onFailure(String msg) {
            }
        };
        ui.invokeMain(activity, null);
        shadowOf(Looper.getMainLooper()).idle();
        OneKeyLoginManager.getInstance().setPrivacyChecked(true);
        OneKeyLoginManager.getInstance().clickLoginButton();
        for (int i = 0; got[0] == null && i < 250; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
        UnionUserInfo user = got[0].getUserInfo();
        String token = null;
        for (JSONObject request : server.received) {
            if (request.getString("path").equals("/account/oauth")) {
                assertEquals("qphone", request.getString("type"));
                token = request.getString("access_token");
            }
        }
        assertTrue(token.startsWith("qp-"));
        assertEquals("qphone_" + token, user.getUserAccount());
        assertEquals("at-" + token, user.getAccessToken());
        assertEquals(user, UserManager.getInstance().getUserInfo());
        assertTrue(UnionSDK.getInstance().logined);
    }

    @Test
    public void failedPhoneLoginOpensLoginScreenOnce() {
        ui.invokeMain(activity, null);
        shadowOf(Looper.getMainLooper()).idle();
        OneKeyLoginManager.getInstance().pressBack();
        assertEquals("com.galratro.newui.LoginActivity", nextScreen());
        assertEquals("该手机卡无法使用一键登录", ShadowToast.getTextOfLatestToast());
        ui.invokePhoneAuth(activity);
        shadowOf(Looper.getMainLooper()).idle();
        OneKeyLoginManager.getInstance().pressBack();
        assertNull(next());
    }

    private void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
    }

    @Test
    public void wechatLoginNeedsTheClient() {
        ui.invokeWechat(activity);
        assertNull(next());
        assertEquals("您还未安装微信客户端～", ShadowToast.getTextOfLatestToast());
        installWechat();
        ui.invokeWechat(activity);
        assertEquals("snsapi_userinfo", next().getStringExtra("_wxapi_sendauth_req_scope"));
    }

    @Test
    public void wechatShareSendsTextOrPageWithThumb() throws Exception {
        installWechat();
        ui.invokeWechatShare(activity, "T", "https://g.example/s", "D", "txt", null);
        assertEquals("Thttps://g.example/sD", next().getStringExtra("_wxtextobject_text"));
        ui.invokeWechatShare(activity, "T", "https://g.example/s", "D", "image", null);
        assertNull(next());
        ui.invokeWechatShare(activity, "T", "https://g.example/s", "D", "url",
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
        Intent page = waitForScreen();
        assertEquals("T", page.getStringExtra("_wxobject_title"));
        assertNotNull(page.getByteArrayExtra("_wxobject_thumbdata"));
    }
}
