/*
 * Tests the login entry points of InvokeUi and provides the idle, waitFor, next and nextScreen
 * helpers that other test classes import. setUp marks the SDK as logged out, initialises
 * ThirdLoginManager, and takes the first started activity off the queue so each test sees only the
 * screens it opens. The tests check screen routing for saved accounts and disabled functions, a
 * full phone login against a StandInSdkServer, the fallback after a failed phone login, and login
 * and share through the com.tencent.mm package.
 */
package com.galratro.invoke;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.galratro.core.UnionSDK;
import com.galratro.core.action.UiAction;
import com.galratro.core.common.bean.SdkInfoV2;
import com.galratro.core.common.bean.UserInfo;
import com.galratro.core.common.constants.Url;
import com.galratro.core.interfaces.UnionCallBack;
import com.galratro.core.manager.ThirdLoginManager;
import com.galratro.core.server.login.LoginResponse;
import com.galratro.core.usercenter.UserManager;
import com.galratro.core.utils.PreferenceUtil;
import com.galratro.standin.StandInSdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class InvokeUiLoginTest {
    /**
     * One-key login page driven directly by the tests.
     */
    private final OneKeyLoginManager page = OneKeyLoginManager.getInstance();
    private Activity activity;
    private final InvokeUi ui = new InvokeUi();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The singleton's logined flag persists, so it is cleared so that routing starts from the
        // logged-out case.
        UnionSDK.getInstance().logined = false;
        ThirdLoginManager.getInstance().init(activity);
        // Taking it off the queue keeps it from being returned by a test's first nextScreen.
        next(); // the app's permission request
    }

    /**
     * Runs the main-looper tasks that are due now; tasks delayed into the future stay queued.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, for up to 10 seconds, and fails if it never does. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checking before the first sleep returns at once when the condition already holds; 500
        // rounds of 20 ms give the ten-second bound.
        boolean met = done.getAsBoolean();
        for (int i = 0; !met && i < 500; i++) {
            Thread.sleep(20);
            idle();
            met = done.getAsBoolean();
        }
        assertTrue(met);
    }

    static Intent next() {
        // Idles first so that queued startActivity calls have run, then pops the next started
        // Intent, or null when there is none.
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String nextScreen() {
        Intent intent = next();
        // For com.galratro.newui.LoginActivity this returns LoginActivity; a null intent gives
        // null.
        return intent == null ? null : intent.getComponent().getClassName().substring("com.galratro.newui.".length());
    }

    @Test
    public void invokeMainRoutesSavedAccount() {
        // Saved account: when logged out with auto-login on, invokeMain opens AutoLoginActivity;
        // when logged in, or when is_auto_login is false, it opens the account selection screen.
        UserInfo saved = new UserInfo("qphone_1");
        ui.invokeMain(activity, saved);
        assertEquals("AutoLoginActivity", nextScreen());
        UnionSDK.getInstance().logined = true;
        ui.invokeMain(activity, saved);
        assertEquals("AutoLoginSelectAccountActivity", nextScreen());
        UnionSDK.getInstance().logined = false;
        PreferenceUtil.putBoolean(activity, "is_auto_login", false);
        ui.invokeMain(activity, saved);
        assertEquals("AutoLoginSelectAccountActivity", nextScreen());
    }

    @Test
    public void invokeMainWithoutPhoneLoginPicksScreenByDisableFunc() {
        // With phone login off, an empty account opens LoginActivity; after ZK_DISABLE_FUNC is set
        // to 1 in the manifest metadata and SdkInfoV2 reads it again, the same call opens
        // LoginNoVisitorActivity.
        ThirdLoginManager.getInstance().setSupport(false);
        ui.invokeMain(activity, new UserInfo(""));
        assertEquals("LoginActivity", nextScreen());
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("ZK_DISABLE_FUNC", "1");
        SdkInfoV2.getInstance().init(activity);
        ui.invokeMain(activity, null);
        assertEquals("LoginNoVisitorActivity", nextScreen());
    }

    @Test
    public void newLoginAndHistoryScreens() {
        new UiAction().invokeNewLoginActivity(RuntimeEnvironment.getApplication(), null);
        // Starting from the application context adds FLAG_ACTIVITY_NEW_TASK; peek leaves the
        // intent queued for nextScreen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getFlags());
        assertEquals("LoginActivity", nextScreen());
        InvokeUi.invokeHistoryUI(activity);
        assertEquals("AutoLoginSelectAccountActivity", nextScreen());
    }

    @Test
    public void phoneLoginEndsWithTheUserTheServerMade() throws Exception {
        StandInSdkServer server = new StandInSdkServer();
        Url.sdkServer = server.getUrl();
        // One-slot array so that the anonymous callback can store the response the waitFor lambda
        // polls.
        final LoginResponse[] got = new LoginResponse[1];
        UnionSDK.sLoginInnerCallback = new UnionCallBack<LoginResponse>() {
            public void onSuccess(LoginResponse data) {
                got[0] = data;
            }

            public void onFailure(String msg) { }
        };
        ui.invokeMain(activity, null);
        idle();
        page.setPrivacyChecked(true);
        page.clickLoginButton();
        waitFor(() -> got[0] != null);
        server.stop();
        var user = got[0].getUserInfo();
        // The account is qphone_ plus the server's token, and the access token is at- plus that
        // token; for example qphone_qp-x gives token qp-x and access token at-qp-x.
        String token = user.getUserAccount().substring("qphone_".length());
        assertTrue(token.startsWith("qp-"));
        assertEquals("at-" + token, user.getAccessToken());
        assertEquals(user, UserManager.getInstance().getUserInfo());
        assertTrue(UnionSDK.getInstance().logined);
    }

    @Test
    public void failedPhoneLoginOpensLoginScreenOnce() {
        ui.invokeMain(activity, null);
        idle();
        // Backing out of the first phone login falls back to LoginActivity with a toast; backing
        // out of a later invokePhoneAuth starts no activity, so the fallback happens once.
        page.pressBack();
        assertEquals("LoginActivity", nextScreen());
        assertEquals("该手机卡无法使用一键登录", ShadowToast.getTextOfLatestToast());
        ui.invokePhoneAuth(activity);
        idle();
        page.pressBack();
        assertNull(next());
    }

    private void installWechat() {
        shadowOf(activity.getPackageManager()).addPackage("com.tencent.mm");
    }

    @Test
    public void wechatLoginNeedsTheClient() {
        // Without the com.tencent.mm package nothing starts and a toast explains why; once the
        // package is added, the auth intent carries scope snsapi_userinfo.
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
        // The txt type sends title, URL and description joined as one text; image starts nothing;
        // url with the last argument set starts later, which is why waitFor is used, and carries
        // the title and thumbnail bytes.
        ui.invokeWechatShare(activity, "T", "https://g.example/s", "D", "txt", null);
        assertEquals("Thttps://g.example/sD", next().getStringExtra("_wxtextobject_text"));
        ui.invokeWechatShare(activity, "T", "https://g.example/s", "D", "image", null);
        assertNull(next());
        ui.invokeWechatShare(activity, "T", "https://g.example/s", "D", "url",
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
        Intent[] page = new Intent[1];
        // The assignment keeps the intent, because next() removes it from the queue.
        waitFor(() -> (page[0] = next()) != null);
        assertEquals("T", page[0].getStringExtra("_wxobject_title"));
        assertNotNull(page[0].getByteArrayExtra("_wxobject_thumbdata"));
    }
}
