/*
 * Robolectric tests for ProtocolDialogV2, the agreement dialog. Each test starts from a dialog
 * that is already shown in a live activity with every text set. The tests click its views, found
 * by resource name, and check the callback, the stored agreement flag, the stacked confirm dialog,
 * process exit and the two links in the content text. The main looper is idled after each show or
 * click because showing and dismissing are queued on it.
 */
package com.galratro.newui.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galratro.core.interfaces.UnionCallBack;
import com.galratro.core.res.UIManager;
import com.galratro.core.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProtocolDialogV2Test {
    private Activity activity;
    private ProtocolDialogV2 dialog;
    /**
     * Counts onSuccess calls from the shared callback; JUnit builds a new instance per test, so it
     * starts at zero.
     */
    private int agreed;

    @Before
    public void showDialog() {
        // setup() drives the activity through create, start and resume, so its fragment manager
        // can show the dialog.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new ProtocolDialogV2();
        dialog.setContext(activity);
        dialog.setCallBack(new UnionCallBack<Object>() {
            public void onSuccess(Object data) {
                agreed++;
            }

            public void onFailure(String msg) {
            }
        });
        // Every text is set before show; the empty-dialog test shows that leaving them unset makes
        // show report failure instead.
        dialog.setMain_title("用户协议与隐私政策");
        dialog.setMain_content("请阅读<a href=\"https://p.example/u?id=\">用户协议</a>和<a href=\"https://p.example/p?id=\">隐私政策</a>");
        dialog.setAgree_button("同意");
        dialog.setDisagree_button("不同意");
        dialog.setConfirm_content("不同意将无法进入游戏");
        dialog.setReview_button("查看协议");
        dialog.setExit_button("退出游戏");
        dialog.show(activity.getFragmentManager(), "protocol");
        // Without idling, the fragment transaction would still be queued and getView() would
        // return null.
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(View root, String id) {
        // Resolves the id from its resource name through UIManager, then searches under root.
        return root.findViewById(UIManager.getID(activity, id));
    }

    @Test
    public void dialogThatCannotBeBuiltReportsFailure() {
        List<String> results = new ArrayList<>();
        // No texts are set on this dialog, which is what makes it unbuildable; results records
        // which callback fired and how many times.
        ProtocolDialogV2 empty = new ProtocolDialogV2();
        empty.setContext(activity);
        empty.setCallBack(new UnionCallBack<Object>() {
            public void onSuccess(Object data) {
                results.add("agreed");
            }

            public void onFailure(String msg) {
                results.add("failed");
            }
        });
        empty.show(activity.getFragmentManager(), "empty");
        idle();
        // Exactly one failure and no success: show reports through onFailure once.
        assertEquals("[failed]", results.toString());
        // The failed dialog does not stay attached to the fragment manager.
        assertFalse(empty.isAdded());
    }

    @Test
    public void agreeCallsBackStoresAndDismisses() {
        // Writes false first, because getBooleanDefaultTrue also returns true for a missing key;
        // the true read below can then only come from the agree click.
        PreferenceUtil.putBoolean(activity, "isAgree", false);
        view(dialog.getView(), "zk_new_union_common_protocol_v2_agree_btn").performClick();
        idle();
        assertEquals(1, agreed);
        assertTrue(PreferenceUtil.getBooleanDefaultTrue(activity, "isAgree"));
        // Agreeing also dismisses the dialog.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void disagreeStacksConfirmWhoseReviewReturnsAndExitLeaves() {
        // Kept so the same button can be clicked again after the confirm dialog is closed.
        View disagree = view(dialog.getView(), "zk_new_union_common_protocol_v2_disagree_btn");
        disagree.performClick();
        idle();
        // The confirm dialog is registered under the tag ProtocolDialogV2, not under the name of
        // its own class.
        ProtocolV2DisagreeDialog confirm = (ProtocolV2DisagreeDialog) activity.getFragmentManager().findFragmentByTag("ProtocolDialogV2");
        assertEquals("不同意将无法进入游戏", ((TextView) view(confirm.getView(), "zk_new_union_common_protocol_v2_confirm_content")).getText().toString());
        // The confirm dialog stacks on top, and the main dialog stays showing beneath it.
        assertTrue(dialog.getDialog().isShowing());

        view(confirm.getView(), "zk_new_union_common_protocol_v2_review_btn").performClick();
        idle();
        // Review only removes the confirm dialog: the main one is still up and nothing was agreed.
        assertFalse(confirm.isAdded());
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(0, agreed);

        disagree.performClick();
        idle();
        // A fresh lookup is needed because the earlier confirm fragment was removed.
        confirm = (ProtocolV2DisagreeDialog) activity.getFragmentManager().findFragmentByTag("ProtocolDialogV2");
        view(confirm.getView(), "zk_new_union_common_protocol_v2_exit_btn").performClick();
        // These hold without idling: exit finishes the activity and kills the current process
        // within the click itself.
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void firstLinkOpensUserAndLaterPrivacyWithAppId() {
        TextView content = (TextView) view(dialog.getView(), "zk_new_union_common_protocol_v2_main_content");
        Spanned text = (Spanned) content.getText();
        // The anchors in the HTML content become ClickableSpan links, and no URLSpan remains.
        assertEquals(0, text.getSpans(0, text.length(), URLSpan.class).length);
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Each href ends in an empty id parameter; the loaded URL has 1001 filled in, and the page
        // dialog is titled user or privacy by link order.
        String[][] expected = {{"user", "https://p.example/u?id=1001"}, {"privacy", "https://p.example/p?id=1001"}};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(content);
            // Idle so the page dialog exists before it is fetched as the latest dialog.
            idle();
            Dialog page = ShadowDialog.getLatestDialog();
            // The opened page is a dialog whose content view holds the WebView as its first child.
            WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(expected[i][0], shadowOf(page).getTitle());
            assertEquals(expected[i][1], shadowOf(webView).getLastLoadedUrl());
        }
    }
}
