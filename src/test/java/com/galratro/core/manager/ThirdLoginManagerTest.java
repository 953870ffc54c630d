/*
 * Robolectric tests for ThirdLoginManager's one-key phone login. Each test starts from a fresh
 * singleton and registers a callback that records every init, pre-login and login result as a
 * string in heard. The tests then drive init, activate and login, idle the main looper, and press
 * buttons on the OneKeyLoginManager page directly. The SIM state set through the TelephonyManager
 * shadow decides whether init and prefetch succeed. Further tests check the login dialog's config,
 * the red package ticker fed from a StandInSdkServer, and how user agreement URLs get logged.
 */
package com.galratro.core.manager;

import static com.galratro.invoke.InvokeUiLoginTest.idle;
import static com.galratro.invoke.InvokeUiLoginTest.nextScreen;
import static com.galratro.invoke.InvokeUiLoginTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.galratro.core.common.constants.Url;
import com.galratro.core.res.UIManager;
import com.galratro.standin.StandInSdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThirdLoginManagerTest {
    /**
     * Singleton login page; tests act on it in place of a user through pressBack,
     * setPrivacyChecked and clickLoginButton.
     */
    private final OneKeyLoginManager page = OneKeyLoginManager.getInstance();
    private Activity activity;
    private ThirdLoginManager manager;
    /**
     * Results in arrival order, one entry per callback; assertions compare its toString, so the
     * "init CODE", "pre CODE" and "login CODE RESULT" formats below must stay as they are.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing the static instance makes getInstance build a new manager, so support state and
        // callbacks from an earlier test do not carry over.
        ThirdLoginManager.loginManager = null;
        manager = ThirdLoginManager.getInstance();
        manager.setThirdLoginCallBacK(new ThirdLoginManager.ThirdLoginCallBack() {
            // Start hooks are left empty because the assertions look only at results.
            public void initStart() { }
            public void preLoginStart() { }
            public void loginStart() { }
            public void initResult(int code, String result) {
                heard.add("init " + code);
            }

            public void preLoginResult(int code, String result) {
                heard.add("pre " + code);
            }

            public void loginResult(int code, String result) {
                heard.add("login " + code + " " + result);
            }
        });
    }

    /**
     * Tests use SIM_STATE_ABSENT to make init or prefetch fail and SIM_STATE_READY to let it
     * succeed.
     */
    private void setSim(int state) {
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimState(state);
    }

    @Test
    public void initActivateAndLoginGiveOneResultPerAttempt() {
        // Expected trace: init and pre-login each report 1022, the first login ends with 1011
        // after back, and the second ends with 1000 and a token matching qp-…-YOUR_APP_ID-digits;
        // exactly four entries shows that each attempt reports one result.
        manager.init(activity);
        manager.activate();
        manager.login(activity);
        idle();
        // Backing out of the login page is reported as a cancel: code 1011 with the text 用户取消登录.
        page.pressBack();
        idle();
        manager.login(activity);
        idle();
        // The privacy box is ticked before login is pressed; this is the sequence that yields the
        // 1000 success.
        page.setPrivacyChecked(true);
        page.clickLoginButton();
        idle();
        assertTrue(manager.isSupport());
        assertEquals("[init 1022, pre 1022, login 1011 用户取消登录]", heard.subList(0, 3).toString());
        assertTrue(heard.get(3).matches("login 1000 qp-.*-YOUR_APP_ID-\\d+"));
        assertEquals(4, heard.size());
    }

    @Test
    public void failedInitOrPrefetchTurnsLoginOff() {
        // With no SIM, init reports 1023 and isSupport becomes false.
        setSim(TelephonyManager.SIM_STATE_ABSENT);
        manager.init(activity);
        idle();
        assertFalse(manager.isSupport());
        setSim(TelephonyManager.SIM_STATE_READY);
        manager.init(activity);
        idle();
        // Init has just succeeded with 1022, so removing the SIM now makes only the prefetch in
        // activate fail, with pre 1023, and that failure also switches support off.
        setSim(TelephonyManager.SIM_STATE_ABSENT);
        manager.activate();
        idle();
        assertFalse(manager.isSupport());
        // No idle follows, yet the result is already recorded: while unsupported, login answers at
        // once with 1011 and an empty result, which is why "login 1011 " ends in a space.
        manager.login(activity);
        assertEquals("[init 1023, init 1022, pre 1023, login 1011 ]", heard.toString());
    }

    @Test
    public void dialogConfigCarriesGroupAndOpensOtherLogin() {
        manager.init(activity);
        // Both privacy URLs carry a trailing &group=3, and privacyState false means the box starts
        // unticked.
        var config = manager.getDialogUiConfig(activity);
        assertTrue(((String) config.get("appPrivacyOne")).endsWith("&group=3"));
        assertTrue(((String) config.get("appPrivacyTwo")).endsWith("&group=3"));
        assertEquals(false, config.get("privacyState"));
        // Custom view 1 leads to the other login path; nextScreen strips the package prefix,
        // leaving LoginActivity.
        config.getCustomViews().get(1).performClick();
        assertEquals("LoginActivity", nextScreen());
    }

    @Test
    public void tickerColoursTheAmountAfterReceiver() throws Exception {
        StandInSdkServer server = new StandInSdkServer();
        // Set before init so that the manager's requests go to this server.
        Url.sdkServer = server.getUrl();
        manager.init(activity);
        // Custom view 0 holds the red package ticker; it becomes the content view so the view can
        // be found and its text updates run.
        var redPackage = manager.getDialogUiConfig(activity).getCustomViews().get(0);
        activity.setContentView(redPackage);
        TextView ticker = redPackage.findViewById(UIManager.getID(activity, "third_login_redpackage_txt"));
        // Steps the looper 100 ms at a time until the ticker shows text, within waitFor's
        // ten-second bound.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ticker.getText().length() > 0;
        });
        server.stop();
        Spanned text = (Spanned) ticker.getText();
        assertTrue(text.toString().matches("玩家1001-\\d+领取了\\d+元"));
        // Only the amount is red: for text 玩家1001-5领取了8元 the span starts at the index of 领取了 plus
        // its three characters and runs to the end, covering 8元.
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, span.getForegroundColor());
        assertEquals(text.toString().indexOf("领取了") + 3, text.getSpanStart(span));
        assertEquals(text.length(), text.getSpanEnd(span));
    }

    @Test
    public void userAgreementUrlAddsCloseflagOnlyWhenMissing() {
        // Each non-empty URL is logged under GameSDK: one without closeflag gets &closeflag=0
        // appended, one that has it stays unchanged, and the empty string logs nothing, which
        // gives two items.
        manager.setUserAgreementUrl("https://a.example/p?x=1");
        manager.setUserAgreementUrl("https://a.example/p?closeflag=1");
        manager.setUserAgreementUrl("");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GameSDK");
        assertEquals(2, logs.size());
        assertEquals("闪验协议：https://a.example/p?x=1&closeflag=0", logs.get(0).msg);
        assertEquals("闪验协议：https://a.example/p?closeflag=1", logs.get(1).msg);
    }
}
