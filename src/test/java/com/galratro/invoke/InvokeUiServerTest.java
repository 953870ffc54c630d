/*
 * Tests InvokeUi calls that reach the SDK server. Each test starts a new StandInSdkServer, points
 * Url.sdkServer at it and stops it afterwards. The update check is expected to show a forced
 * dialog once and then pass raw answers or error text to the caller; notices of types 1 to 3 open
 * different screens, and each one shown reports an event the server records.
 */
package com.galratro.invoke;

import static com.galratro.invoke.InvokeUiLoginTest.waitFor;
import static com.galratro.invoke.InvokeUiScreensTest.dialog;
import static com.galratro.invoke.InvokeUiScreensTest.find;
import static com.galratro.invoke.InvokeUiScreensTest.text;
import static com.galratro.invoke.InvokeUiScreensTest.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.galratro.core.common.constants.Url;
import com.galratro.core.interfaces.UnionCallBack;
import com.galratro.newui.PictureTipActivity;
import com.galratro.standin.StandInSdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class InvokeUiServerTest {
    private StandInSdkServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new StandInSdkServer();
        Url.sdkServer = server.getUrl();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void updateAppShowsForcedDialogOnceThenPassesAnswersOn() throws Exception {
        // The server advertises version 2 with update type 1, which yields a forced dialog with
        // its close button hidden.
        server.latestVersion = 2;
        server.updateType = 1;
        // Copy-on-write, so callbacks that may arrive off the main thread can append while waitFor
        // reads the size.
        final List<Object> heard = new CopyOnWriteArrayList<>();
        UnionCallBack callBack = new UnionCallBack() {
            public void onSuccess(Object data) { heard.add(data); }
            public void onFailure(String msg) { heard.add("failure " + msg); }
        };
        InvokeUi invokeUi = new InvokeUi();
        invokeUi.updateApp(activity, callBack);
        waitFor(() -> dialog(activity, "CheckUpdateDialog") != null);
        View update = dialog(activity, "CheckUpdateDialog");
        assertEquals("发现新版本2", text(update, "zk_tip_text"));
        assertEquals(View.GONE, find(update, "zk_tip_close").getVisibility());
        find(update, "zk_tip_btn").performClick();
        // The button opens a download URL on the server; the 2 in the file name is the
        // latestVersion set above.
        assertEquals(server.getUrl() + "/download/1001-2.apk", shadowOf(activity).getNextStartedActivity().getDataString());
        // The click reports "update" to the caller, and the dialog stays in place.
        assertEquals("update", heard.get(0));
        assertEquals(update, dialog(activity, "CheckUpdateDialog"));

        // once shown, later answers go straight to the caller; a failure arrives as success text
        invokeUi.updateApp(activity, callBack);
        // The second answer arrives as the server's JSONObject, with type 1.
        waitFor(() -> heard.size() == 2);
        assertEquals(1, ((JSONObject) heard.get(1)).getInt("type"));
        // Nothing is expected to answer at port 1, so this request fails.
        Url.sdkServer = "http://127.0.0.1:1";
        invokeUi.updateApp(activity, callBack);
        waitFor(() -> heard.size() == 3);
        assertTrue(((String) heard.get(2)).startsWith("网络错误"));
    }

    @Test
    public void noticesShowByTypeAndReportShown() throws Exception {
        // Type 1 shows notify_tip with the text and with background and button images loaded into
        // WebViews; with 3 as the ninth argument, idling three seconds closes it.
        InvokeUi.invokeNotificationGameUiV2(activity, "tok", 1, "今晚维护", "http://127.0.0.1/bg.png",
                "http://127.0.0.1/btn.png", "http://127.0.0.1/notice", 7, 3, 0);
        View notice = dialog(activity, "notify_tip");
        assertEquals("今晚维护", text(notice, "zk_tip_text"));
        assertEquals("http://127.0.0.1/bg.png", url(notice, "zk_tip_bg"));
        assertEquals("http://127.0.0.1/btn.png", url(notice, "zk_tip_btn_image"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(dialog(activity, "notify_tip"));

        // Type 2 uses the certify_tip fragment for its text.
        InvokeUi.invokeNotificationGameUiV2(activity, "tok", 2, "被举报", "http://127.0.0.1/bg2.png",
                "http://127.0.0.1/btn2.png", null, 8, 0, 0);
        assertEquals("被举报", text(dialog(activity, "certify_tip"), "zk_tip_text"));

        // Type 3 starts PictureTipActivity, which shows the picture; its button opens the event
        // link.
        InvokeUi.invokeNotificationGameUiV2(activity, "tok", 3, null, "http://127.0.0.1/pic.png",
                null, "http://127.0.0.1/event", 9, 0, 0);
        PictureTipActivity picture = Robolectric.buildActivity(PictureTipActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        View root = picture.getWindow().getDecorView();
        assertEquals("http://127.0.0.1/pic.png", url(root, "zk_tip_bg"));
        find(root, "zk_tip_btn").performClick();
        assertEquals("http://127.0.0.1/event", shadowOf(picture).getNextStartedActivity().getDataString());

        // One report per notice in order: for the second one, path, token, notice id, type and
        // event give "/notice/report_event tok 8 2 1".
        waitFor(() -> server.received.size() == 3);
        for (int i = 0; i < 3; i++) {
            JSONObject r = server.received.get(i);
            assertEquals("/notice/report_event tok " + (i + 7) + " " + (i + 1) + " 1", r.getString("path") + " "
                    + r.get("access_token") + " " + r.get("notice_id") + " " + r.get("notice_type") + " " + r.get("event_type"));
        }
    }
}
