/*
 * Robolectric tests of the screens InvokeUi opens, either as Activities taken from the
 * started-intent queue or as fragments looked up by tag. The static helpers dialog, find, text and
 * url are shared with InvokeUiServerTest. The tests cover the user centre panel and its back
 * navigation across recreation, the pay, exit, tip, TS game and common webview screens, and the
 * bind-phone and certification tip chain.
 */
package com.galratro.invoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galratro.core.common.bean.PayInfo;
import com.galratro.core.common.bean.UnionUserInfo;
import com.galratro.core.interfaces.UnionCallBack;
import com.galratro.core.res.UIManager;
import com.galratro.core.usercenter.widget.FloatViewDetail;
import com.galratro.core.usercenter.widget.FloatViewManager;
import com.galratro.newui.ExitActivity;
import com.galratro.newui.pay.PayActivity;
import com.galratro.newui.webview.CommonWebviewActivity;
import com.galratro.ts.H5TsServerGameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InvokeUiScreensTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private <T extends Activity> T next(Class<T> type) {
        // Pops the next intent started from the test activity, checks its target class, and then
        // builds that activity with the same intent so that its extras reach onCreate.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private View dialog(String tag) {
        return dialog(activity, tag);
    }

    static View dialog(Activity activity, String tag) {
        // Idling first commits pending fragment transactions; the result is null when no fragment
        // has the tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getView();
    }

    static View find(View root, String id) {
        // Ids are resolved by name at runtime through UIManager.getID, so tests pass resource
        // names.
        return root.findViewById(UIManager.getID(root.getContext(), id));
    }

    static String text(View root, String id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    static String url(View root, String id) {
        return shadowOf((WebView) find(root, id)).getLastLoadedUrl();
    }

    @Test
    public void userCenterShowsItsPageOnce() {
        // Static URL that the user centre panel loads into its WebView.
        FloatViewManager.floatViewExtraUrl = "http://127.0.0.1:8080/usercenter";
        InvokeUi invokeUi = new InvokeUi();
        invokeUi.invokeUserCenter(activity);
        dialog("user_center");
        // Calling again while the panel is showing adds no second fragment: one fragment remains,
        // and its child 0 WebView has loaded the URL.
        invokeUi.invokeUserCenter(activity);
        ViewGroup panel = (ViewGroup) dialog("user_center");
        assertEquals(1, activity.getFragmentManager().getFragments().size());
        assertEquals("http://127.0.0.1:8080/usercenter", shadowOf((WebView) panel.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void userCenterGoesBackAndPanelsSurviveRecreation() {
        FloatViewManager.floatViewExtraUrl = "http://127.0.0.1:8080/usercenter";
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        new InvokeUi().invokeUserCenter(game.get());
        WebView page = (WebView) ((ViewGroup) dialog(game.get(), "user_center")).getChildAt(0);
        FloatViewDetail detail = (FloatViewDetail) game.get().getFragmentManager().findFragmentByTag("user_center");
        // With empty history webviewBack returns false; after two history entries it returns true
        // and calls goBack once.
        assertFalse(detail.webviewBack());
        shadowOf(page).pushEntryToHistory("http://127.0.0.1:8080/usercenter");
        shadowOf(page).pushEntryToHistory("http://127.0.0.1:8080/usercenter/orders");
        assertTrue(detail.webviewBack());
        assertEquals(1, shadowOf(page).getGoBackInvocations());

        // A certify panel is added too, so recreation is checked with two fragments at once.
        new InvokeUi().invokeCertifyUI(game.get(), "ticket", "open", "张三", "110101199001011234", null);
        dialog(game.get(), "certify_id_tip");

        // After recreate, both fragments are back: the user centre has loaded its URL again and
        // the certify panel still shows the name.
        game.recreate();
        ViewGroup panel = (ViewGroup) dialog(game.get(), "user_center");
        assertEquals("http://127.0.0.1:8080/usercenter", shadowOf((WebView) panel.getChildAt(0)).getLastLoadedUrl());
        assertEquals("张三", text(dialog(game.get(), "certify_id_tip"), "zk_certify_realname"));
    }

    @Test
    public void payShowsOrderAndPage() {
        new InvokeUi().invokePay(activity, new UnionUserInfo("u1", "player1", "tok"),
                new PayInfo("o-9", "60 钻石", 600), "http://127.0.0.1/pay?o=o-9");
        View root = next(PayActivity.class).getWindow().getDecorView();
        // Amount 600 is shown as 6.00 元 (600 / 100), and the account line uses the display name
        // player1 rather than the id u1.
        assertEquals("商品：60 钻石\n金额：6.00 元\n订单：o-9\n账号：player1", text(root, "zk_web_title"));
        assertEquals("http://127.0.0.1/pay?o=o-9", url(root, "zk_web_view"));
    }

    @Test
    public void exitCancelReturnsToGame() {
        new InvokeUi().invokeExit(activity);
        ExitActivity exit = next(ExitActivity.class);
        // Cancel finishes ExitActivity, which returns to the game.
        find(exit.getWindow().getDecorView(), "zk_exit_cancel").performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void commonH5TipShowsPageAndCloseText() {
        // The close button shows the given text; clicking it removes the tip fragment.
        InvokeUi.invokeCommonH5Tip(activity, "http://127.0.0.1/tip", "知道了");
        View root = dialog("common_h5_tip");
        assertEquals("http://127.0.0.1/tip", url(root, "zk_web_view"));
        assertEquals("知道了", text(root, "zk_web_close"));
        find(root, "zk_web_close").performClick();
        assertNull(dialog("common_h5_tip"));
    }

    @Test
    public void tsGameAndCommonWebviewLoadWhatTheyAreGiven() {
        // With argument 1 the activity requests landscape and loads the given URL.
        InvokeUi.invokeTsActivity(activity, 1, "http://127.0.0.1/ts/entry");
        H5TsServerGameActivity game = next(H5TsServerGameActivity.class);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        assertEquals("http://127.0.0.1/ts/entry", url(game.getWindow().getDecorView(), "zk_web_view"));

        new InvokeUi().invokeCommonWebview(activity, "http://127.0.0.1/page");
        View root = next(CommonWebviewActivity.class).getWindow().getDecorView();
        // The common webview uses the URL as its title as well.
        assertEquals("http://127.0.0.1/page", text(root, "zk_web_title"));
        assertEquals("http://127.0.0.1/page", url(root, "zk_web_view"));
    }

    @Test
    public void bindPhoneThenCertifyAndBindOnly() {
        InvokeUi invokeUi = new InvokeUi();
        invokeUi.invokeBindPhoneUI(activity, "tok", "u1");
        // The tip names account u1; closing it brings up the certify tip, whose close is pressed
        // next.
        assertEquals("请为账号 u1 绑定手机号", text(dialog("bind_phone_tip"), "zk_tip_text"));
        find(dialog("bind_phone_tip"), "zk_tip_close").performClick();
        find(dialog("certify_id_tip"), "zk_tip_close").performClick();
        // shown today already: straight on to certification
        invokeUi.invokeBindPhoneUI(activity, "tok", "u1");
        assertNull(dialog("bind_phone_tip"));
        find(dialog("certify_id_tip"), "zk_tip_close").performClick();

        // Bind-only shows the phone tip but no certify tip after it closes.
        invokeUi.invokeBindPhoneOnly(activity, "tok", "u1");
        find(dialog("bind_phone_tip"), "zk_tip_close").performClick();
        assertNull(dialog("certify_id_tip"));
    }

    @Test
    public void certifyShowsGivenIdentityAndReportsConfirm() {
        final Object[] heard = new Object[1];
        // Name and id number are shown as passed; pressing zk_tip_btn reports Boolean true through
        // onSuccess once the looper has run.
        new InvokeUi().invokeCertifyUI(activity, "ticket", "open", "张三", "110101199001011234", new UnionCallBack() {
            public void onSuccess(Object data) { heard[0] = data; }
            public void onFailure(String msg) { }
        });
        View root = dialog("certify_id_tip");
        assertEquals("张三", text(root, "zk_certify_realname"));
        assertEquals("110101199001011234", text(root, "zk_certify_id_card"));
        find(root, "zk_tip_btn").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, heard[0]);
    }
}
