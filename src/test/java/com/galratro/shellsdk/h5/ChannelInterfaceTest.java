/*
 * Robolectric tests for the ChannelInterface facade in the h5 shell. They drive init, login, pay,
 * logout, exit, lifecycle forwarding and logReport through StandInChannel, and check both the
 * callback answers and the order in which StandInChannel records calls. Answers land in one list
 * as "code json" strings, so later steps find earlier results by index. Before init succeeds, the
 * guarded calls throw GalraTroRuntimeException. Static state that survives between tests is reset
 * first through H5GameActivityTest.resetProcessState.
 */
package com.galratro.shellsdk.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prj.chameleon.zkchannelapi.ChannelInterfaceTest.onLogout;
import static prj.chameleon.zkchannelapi.ChannelInterfaceTest.withoutChannel;

import android.app.Activity;
import android.os.Looper;

import com.galratro.shellsdk.h5.exception.GalraTroRuntimeException;
import com.zk.chameleon.channel.IDispatcherCb;
import com.zk.chameleon.channel.InfomationType;
import com.zk.chameleon.channel.StandInChannel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelInterfaceTest {
    /**
     * Every callback answer in arrival order, written as the return code, a space and the JSON
     * data.
     */
    private final List<String> answers = new ArrayList<>();
    private final IDispatcherCb record = new IDispatcherCb() {
        @Override
        public void onFinished(int retCode, JSONObject data) {
            answers.add(retCode + " " + data);
        }
    };
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Clears the facade's static isInit and StandInChannel's init code and call log, which
        // otherwise carry over from earlier tests.
        H5GameActivityTest.resetProcessState();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Buys with a fixed order; shared by the flow test and the before-init guard test.
     */
    private void buy() {
        ChannelInterface.buy(activity, "order-1", 600, "https://pay.example/cb", "p6", "金币", 1, "60 金币",
                "r1", "role", "s1", "", record);
    }

    @Test
    public void facadeRunsTheChannelAfterInit() throws Exception {
        ChannelInterface.init(activity, true, record);
        ChannelInterface.login(activity, record, () -> answers.add("logged out"));
        // The login answer arrives only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        // Entry 0 is the init answer and entry 1 the login one; substring(2) strips its "0 " code
        // prefix, which works only while the code is a single digit, leaving the JSON to hand back
        // to onLoginRsp.
        JSONObject login = new JSONObject(answers.get(1).substring(2));
        assertTrue(ChannelInterface.onLoginRsp(login.toString()));

        buy();
        // The buy answer carries StandInChannel.UNPAID as its code.
        assertTrue(answers.get(2).startsWith(StandInChannel.UNPAID + " "));
        // Triggers the account logout, which reaches the Runnable given to login and adds "logged
        // out".
        StandInChannel.logoutAccount();
        ChannelInterface.logout(activity, record);
        ChannelInterface.exit(activity, record);
        ChannelInterface.onPause(activity);
        ChannelInterface.onResume(activity);
        ChannelInterface.onActivityResult(activity, 7, Activity.RESULT_OK, null);
        ChannelInterface.onRequestPermissionsResult(activity, 8, new String[0], new int[0]);
        assertFalse(ChannelInterface.logReport(activity, InfomationType.LEVEL_UP, new JSONObject()));
        // After the buy come the logout notice and then the logout and exit answers, each with
        // code 0 and empty data.
        assertEquals("[logged out, 0 {}, 0 {}]", answers.subList(3, 6).toString());
        // StandInChannel logs each forwarded call once, in the order it was made.
        assertEquals("[init, login, onLoginRsp, buy order-1, logout, exit, onPause, onResume, onActivityResult 7 -1,"
                + " onRequestPermissionsResult 8, logReport LEVEL_UP]", StandInChannel.calls.toString());
        // A login response for a different uid is rejected with false.
        assertFalse(ChannelInterface.onLoginRsp("{\"uid\":\"other\",\"token\":\"t\"}"));

        answers.clear();
        // The platform login takes a full account listener; onLogout wraps a Runnable so that only
        // the logout event is heard.
        ChannelInterface.login(activity, "wx", record, onLogout(() -> answers.add("platform logged out")));
        shadowOf(Looper.getMainLooper()).idle();
        StandInChannel.logoutAccount();
        // The answer list was cleared, so the login answer is now entry 0; onLoginRsp still
        // succeeds after the account logout.
        assertTrue(ChannelInterface.onLoginRsp(answers.get(0).substring(2)));
        assertEquals("platform logged out", answers.get(1));
    }

    @Test
    public void guardedCallsThrowBeforeInit() {
        // Before any init, the logout, buy, onLoginRsp and platform login calls throw instead of
        // reaching the channel.
        assertThrows(GalraTroRuntimeException.class, () -> ChannelInterface.logout(activity, record));
        assertThrows(GalraTroRuntimeException.class, this::buy);
        assertThrows(GalraTroRuntimeException.class, () -> ChannelInterface.onLoginRsp("{\"uid\":\"u\",\"token\":\"t\"}"));
        assertThrows(GalraTroRuntimeException.class, () -> ChannelInterface.login(activity, "qq", record, null));
        // An init status of 3 is answered back to the caller as 3 but leaves the facade
        // uninitialised, so buy still throws.
        StandInChannel.initCode = 3;
        ChannelInterface.init(activity, true, record);
        assertEquals("[3 {}]", answers.toString());
        assertThrows(GalraTroRuntimeException.class, this::buy);
    }

    @Test
    public void resultsAndLoginWithoutLoadedChannelDoNothing() throws Exception {
        // With _channelAPI set to null, result forwarding and the Runnable login return quietly
        // and no answer is sent.
        withoutChannel(ChannelInterface.class, () -> {
            ChannelInterface.onActivityResult(activity, 7, Activity.RESULT_OK, null);
            ChannelInterface.onRequestPermissionsResult(activity, 8, new String[0], new int[0]);
            ChannelInterface.login(activity, record, () -> answers.add("logged out"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[]", answers.toString());
        });
    }

    @Test
    public void malformedLoginAnswerThrows() {
        ChannelInterface.init(activity, true, record);
        // After a successful init, a login response missing its token makes onLoginRsp throw.
        assertThrows(GalraTroRuntimeException.class, () -> ChannelInterface.onLoginRsp("{\"uid\":\"u\"}"));
    }
}
