/*
 * Robolectric tests for H5GameActivity running against StandInChannel, whose static initCode sets
 * the init status the channel reports and whose calls list records channel calls in order. The
 * tests cover the splash being removed and the entry URL loaded after login, logging in again
 * after logout, exit on back, and the blocking dialog when init fails.
 */
package com.galratro.h5shellsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galratro.core.res.UIManager;
import com.zk.chameleon.channel.StandInChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class H5GameActivityTest {
    /**
     * Exact URL the game WebView should load after a successful login, with game_id and ad_id.
     */
    static final String ENTRY = "https://game.example/pages/game_entry?game_id=13584&ad_id=2397734";

    private H5GameActivity start(int initCode) {
        // The code has to be in place before setup builds the activity; it is reset to 0
        // afterwards so later activities get the default.
        StandInChannel.initCode = initCode;
        StandInChannel.calls.clear();
        H5GameActivity activity = Robolectric.buildActivity(H5GameActivity.class).setup().get();
        StandInChannel.initCode = 0;
        // Runs the work the activity posted during setup, so assertions see its result.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String loadedUrl(H5GameActivity activity) {
        // Last URL loaded into the wv_h5 WebView, or null when nothing was loaded.
        return shadowOf((WebView) activity.findViewById(UIManager.getID(activity, "wv_h5"))).getLastLoadedUrl();
    }

    @Test
    public void loginLoadsEntryUrl() {
        StandInChannel.calls.clear();
        // Only create runs here, so the splash ImageView (child 1 of h5layout) and its bitmap can
        // be captured before start and resume take it away.
        ActivityController<H5GameActivity> controller = Robolectric.buildActivity(H5GameActivity.class).create();
        ImageView splash = (ImageView) ((ViewGroup) controller.get().findViewById(
                UIManager.getID(controller.get(), "h5layout"))).getChildAt(1);
        Bitmap bitmap = ((BitmapDrawable) splash.getDrawable()).getBitmap();
        H5GameActivity activity = controller.start().resume().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After login the splash bitmap has been recycled and its view removed, leaving one child
        // in the layout.
        assertTrue(bitmap.isRecycled());
        String url = loadedUrl(activity);
        System.out.println("entry URL loaded: " + url);
        assertEquals(ENTRY, url);
        ViewGroup layout = activity.findViewById(UIManager.getID(activity, "h5layout"));
        assertEquals(1, layout.getChildCount()); // splash removed
    }

    @Test
    public void logoutLogsInAgainAndBackExits() {
        H5GameActivity activity = start(0);
        // Expected order: init, login and onResume from startup, a second login caused by the
        // logout, then exit from back, which also finishes the activity.
        StandInChannel.logoutAccount();
        activity.onBackPressed();
        assertEquals("[init, login, onResume, login, exit]", StandInChannel.calls.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void initStatusTwoLogsInOtherStatusShowsBlockingDialog() {
        // Init status 2 still leads to login and loads the entry URL.
        assertEquals(ENTRY, loadedUrl(start(2)));

        // Status 3 leaves isInit at INIT_FAIL, loads nothing, and shows a dialog reading 初始化失败
        // that cannot be cancelled; only its positive button finishes the activity.
        H5GameActivity failed = start(3);
        assertEquals(H5GameActivity.INIT_FAIL, H5GameActivity.isInit);
        assertNull(loadedUrl(failed));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("初始化失败", shadowOf(dialog).getMessage());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(failed.isFinishing());
    }
}
