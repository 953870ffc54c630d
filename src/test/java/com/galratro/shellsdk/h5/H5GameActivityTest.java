/*
 * Robolectric tests for H5GameActivity, the screen that hosts the game in a WebView. On start it
 * initialises the channel, asks for permissions, fills SdkInfo, logs in and loads the entry page,
 * with a splash view that stays until a started page finishes. The tests read StandInChannel's
 * call log to see which channel steps ran, and use shadows to check the loaded URL, the dialogs,
 * the toast and finishing. Static flags in ChannelInterface, H5GameActivity and StandInChannel
 * outlive a test, so every test resets them first. Several tests idle the main looper because
 * loading the entry page waits for queued work on it.
 */
package com.galratro.shellsdk.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galratro.core.common.bean.SdkInfo;
import com.galratro.core.interfaces.UnionCallBack;
import com.galratro.core.permission.ZKPermissionManager;
import com.galratro.core.res.UIManager;
import com.zk.chameleon.channel.StandInChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class H5GameActivityTest {
    /**
     * The page the activity is expected to load after a successful start; its game_id and ad_id
     * match the app id and union channel that SdkInfo reports.
     */
    static final String ENTRY = "https://entry.game-portal.example/pages/game_entry?game_id=1001&ad_id=7";

    private H5GameActivity activity;

    /** Statics outlive a test in Robolectric's sandbox; each test starts from a fresh process state. */
    static void resetProcessState() throws Exception {
        // isInit is private in ChannelInterface, so reflection clears it; H5GameActivity.isInit is
        // set directly.
        java.lang.reflect.Field isInit = ChannelInterface.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.setBoolean(null, false);
        H5GameActivity.isInit = H5GameActivity.IS_NOT_INIT;
        // With initCode 0 the channel's init succeeds, and the call log starts empty.
        StandInChannel.initCode = 0;
        StandInChannel.calls.clear();
    }

    @Before
    public void setUp() throws Exception {
        resetProcessState();
    }

    private H5GameActivity start() {
        // By the time setup() returns, init has been called and permissions requested, before any
        // idling.
        activity = Robolectric.buildActivity(H5GameActivity.class).setup().get();
        return activity;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WebView webView() {
        return activity.findViewById(UIManager.getID(activity, "wv_h5"));
    }

    private View splash() {
        // The splash is taken as the second child of the h5layout container.
        return ((ViewGroup) activity.findViewById(UIManager.getID(activity, "h5layout"))).getChildAt(1);
    }

    @Test
    public void appStartLoadsChannelAsksPermissionsAndReadsSdkInfo() {
        start();
        assertTrue(StandInChannel.calls.contains("init"));
        // The last permission request lists READ_PHONE_STATE among the permissions it asks for.
        assertTrue(java.util.Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));
        assertEquals("1001", SdkInfo.getInstance().getAppId());
        assertEquals("7", SdkInfo.getInstance().getUnionChannel());
    }

    @Test
    public void gameStartLoadsEntryUrl() {
        start();
        // The entry page is loaded only after the main looper runs its queued work.
        idle();
        String url = shadowOf(webView()).getLastLoadedUrl();
        System.out.println("entry URL loaded: " + url);
        assertEquals(ENTRY, url);
        // Once the entry page is up, the splash is gone.
        assertEquals(View.GONE, splash().getVisibility());
    }

    @Test
    public void pageEventsDriveLoadingDialogAndUrlsLoadInPlace() {
        start();
        idle();
        // Shows the splash again so that the page events below are what hide it.
        splash().setVisibility(View.VISIBLE);
        WebViewClient client = shadowOf(webView()).getWebViewClient();
        // onPageStarted opens a loading dialog; onPageFinished then closes it and hides the
        // splash.
        client.onPageStarted(webView(), ENTRY, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        client.onPageFinished(webView(), ENTRY);
        assertFalse(loading.isShowing());
        assertEquals(View.GONE, splash().getVisibility());

        // A followed link is loaded in the same WebView.
        client.shouldOverrideUrlLoading(webView(), "https://entry.game-portal.example/next");
        assertEquals("https://entry.game-portal.example/next", shadowOf(webView()).getLastLoadedUrl());

        final boolean[] cancelled = {false};
        // Given an SSL error, passed here as null, the client cancels through the handler.
        client.onReceivedSslError(webView(), new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void finishWithoutStartKeepsSplash() {
        start();
        idle();
        splash().setVisibility(View.VISIBLE);
        // onPageFinished with no onPageStarted before it leaves the splash visible, so hiding it
        // depends on a page having started.
        shadowOf(webView()).getWebViewClient().onPageFinished(webView(), ENTRY);
        assertEquals(View.VISIBLE, splash().getVisibility());
    }

    @Test
    public void initStatusesZeroToTwoLogInOthersShowBlockingFailure() throws Exception {
        // Init statuses 0, 1 and 2 all count as success; the statics are reset on every pass
        // because each start reuses them.
        for (int code = 0; code <= 2; code++) {
            resetProcessState();
            StandInChannel.initCode = code;
            start();
            idle();
            assertEquals(H5GameActivity.INIT_SUCCESS, H5GameActivity.isInit);
            assertEquals(ENTRY, shadowOf(webView()).getLastLoadedUrl());
        }
        resetProcessState();
        StandInChannel.initCode = 3;
        start();
        idle();
        // Status 3 brings up a non-cancelable alert, and no login is tried, even when the splash
        // is tapped.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("初始化失败", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(StandInChannel.calls.contains("login"));
        splash().performClick();
        assertFalse(StandInChannel.calls.contains("login"));
        // The positive button finishes the activity once the looper runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashTapRetriesLoginAndBlocksASecondOneWhileRunning() {
        start();
        idle();
        // start() already logged in once, so the retry from this tap is the second login.
        splash().performClick();
        assertEquals(2, StandInChannel.calls.stream().filter("login"::equals).count());
        // The looper isn't idled between taps, so the first retry is still running; the second tap
        // only shows the busy toast and adds no login.
        splash().performClick();
        assertEquals("正在登录中，请勿频繁操作", ShadowToast.getTextOfLatestToast());
        assertEquals(2, StandInChannel.calls.stream().filter("login"::equals).count());
    }

    @Test
    public void accountLogoutShowsSplashAndLogsInAgain() {
        start();
        idle();
        // A logout from the channel makes the activity call logout, show the splash and start a
        // new login at once; the splash hides again only after the looper runs.
        StandInChannel.logoutAccount();
        assertTrue(StandInChannel.calls.contains("logout"));
        assertEquals(View.VISIBLE, splash().getVisibility());
        assertEquals(2, StandInChannel.calls.stream().filter("login"::equals).count());
        idle();
        assertEquals(View.GONE, splash().getVisibility());
    }

    @Test
    public void backKeyExitsThroughChannel() {
        start();
        // Back goes through the channel's exit, and the activity finishes.
        activity.onBackPressed();
        assertTrue(StandInChannel.calls.contains("exit"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleAndResultsReachChannelAndPermissions() {
        final List<String> heard = new ArrayList<>();
        start();
        // Registers a request under the key game; its callback reports a denial with the denied
        // permission and a grant with the key.
        ZKPermissionManager.getSingleInstance().createPermission("game", activity, new UnionCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                heard.add("granted " + data);
            }

            @Override
            public void onFailure(String msg) {
                heard.add("denied " + msg);
            }
        });
        // Both results carry ZKPermissionManager.REQUEST_CODE, so the activity hands them to the
        // permission manager: a denial first, then a grant, heard by the same callback in that
        // order.
        activity.onRequestPermissionsResult(ZKPermissionManager.REQUEST_CODE,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(ZKPermissionManager.REQUEST_CODE,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("[denied " + Manifest.permission.READ_PHONE_STATE + ", granted game]", heard.toString());

        // A second activity is driven through pause and resume so that its lifecycle reaches the
        // channel's onPause and onResume.
        Robolectric.buildActivity(H5GameActivity.class).setup().pause().resume();
        Intent pick = new Intent(Intent.ACTION_PICK);
        activity.startActivityForResult(pick, 1);
        // A result for the started pick intent is delivered back, and the activity forwards it as
        // onActivityResult.
        shadowOf(activity).receiveResult(pick, 1, new Intent());
        assertTrue(StandInChannel.calls.contains("onPause"));
        assertTrue(StandInChannel.calls.contains("onResume"));
        assertTrue(StandInChannel.calls.stream().anyMatch(c -> c.startsWith("onActivityResult")));
    }
}
