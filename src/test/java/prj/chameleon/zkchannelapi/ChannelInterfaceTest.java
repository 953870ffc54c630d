/*
 * Robolectric tests for the zkchannelapi ChannelInterface facade, plus two public helpers that the
 * h5 shell's test reuses. The callback cb writes each answer code into StandInChannel.calls
 * itself. One list therefore shows forwarded calls and their answers interleaved, and the latest
 * data is kept in last for onLoginRsp. Until init succeeds, the guarded calls throw
 * ZhangKunRuntimeException.
 */
package prj.chameleon.zkchannelapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zk.chameleon.channel.IDispatcherCb;
import com.zk.chameleon.channel.InfomationType;
import com.zk.chameleon.channel.StandInChannel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import prj.chameleon.zkchannelapi.exception.ZhangKunRuntimeException;

@RunWith(RobolectricTestRunner.class)
public class ChannelInterfaceTest {
    /**
     * Built per test instance, since JUnit creates one instance per test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Aliases the static call log, so clear() here also clears StandInChannel.calls.
     */
    private final List<String> calls = StandInChannel.calls;
    private JSONObject last;
    /**
     * Appends the answer code after the call that produced it and keeps its data.
     */
    private final IDispatcherCb cb = (code, data) -> {
        calls.add("" + code);
        last = data;
    };

    /** An account listener that hears only the logout. */
    public static IAccountActionListener onLogout(Runnable logout) {
        return new IAccountActionListener() {
            public void preAccountSwitch() { }
            public void onGuestBind(JSONObject data) { }
            public void afterAccountSwitch(int code, JSONObject data) { }
            public void onAccountLogout() { logout.run(); }
        };
    }

    /** Runs body with the facade's channel unloaded, as in a base package that has no channel class. */
    public static void withoutChannel(Class<?> facade, Runnable body) throws Exception {
        Field channel = facade.getDeclaredField("_channelAPI");
        channel.setAccessible(true);
        // Keeps the loaded channel so that finally can put it back even if body throws; other
        // tests in the same sandbox still need it.
        Object loaded = channel.get(null);
        channel.set(null, null);
        try {
            body.run();
        } finally {
            channel.set(null, loaded);
        }
    }

    private void buy() {
        ChannelInterface.buy(activity, "o1", 6, "", "p1", "", 1, "", "r1", "", "s1", "", cb);
    }

    @Test
    public void facadeReachesTheChannel() {
        calls.clear();
        ChannelInterface.init(activity, true, cb);
        ChannelInterface.login(activity, cb, () -> calls.add("logged out"));
        shadowOf(Looper.getMainLooper()).idle();
        StandInChannel.logoutAccount();
        // last holds the login answer here, and onLoginRsp accepts it even after the account
        // logout.
        assertTrue(ChannelInterface.onLoginRsp(last.toString()));
        buy();
        ChannelInterface.logout(activity, cb);
        ChannelInterface.exit(activity, cb);
        ChannelInterface.onPause(activity);
        ChannelInterface.onResume(activity);
        ChannelInterface.onActivityResult(activity, 5, -1, null);
        // Null arrays are passed here and are still forwarded.
        ChannelInterface.onRequestPermissionsResult(activity, 6, null, null);
        assertFalse(ChannelInterface.logReport(activity, InfomationType.LEVEL_UP, null));
        // buy is answered with 11, and logout and exit with 0; the lifecycle, result and logReport
        // calls send no answer through cb.
        assertEquals("[init, 0, login, 0, logged out, onLoginRsp, buy o1, 11, logout, 0, exit, 0, onPause, onResume,"
                + " onActivityResult 5 -1, onRequestPermissionsResult 6, logReport LEVEL_UP]", calls.toString());

        calls.clear();
        // The platform login takes an account listener, so the logout reaches onAccountLogout
        // instead of a Runnable.
        ChannelInterface.login(activity, "qq", cb, onLogout(() -> calls.add("platform logged out")));
        shadowOf(Looper.getMainLooper()).idle();
        StandInChannel.logoutAccount();
        assertTrue(ChannelInterface.onLoginRsp(last.toString()));
        assertEquals("[login, 0, platform logged out, onLoginRsp]", calls.toString());
    }

    @Test
    public void resultsAndLoginWithoutLoadedChannelDoNothing() throws Exception {
        // With _channelAPI null, these calls return without reaching any channel or callback.
        withoutChannel(ChannelInterface.class, () -> {
            calls.clear();
            ChannelInterface.onActivityResult(activity, 7, Activity.RESULT_OK, null);
            ChannelInterface.onRequestPermissionsResult(activity, 8, new String[0], new int[0]);
            ChannelInterface.login(activity, cb, () -> calls.add("logged out"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[]", calls.toString());
        });
    }

    @Test
    public void callsThrowWhileInitHasNotSucceeded() throws Exception {
        // statics outlive a test in the shared sandbox
        Field isInit = ChannelInterface.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        // Forces the not-yet-initialised state before the failing init.
        isInit.set(null, false);
        calls.clear();
        StandInChannel.initCode = 3;
        ChannelInterface.init(activity, false, cb);
        // Restored right away so that later tests in the sandbox see a succeeding init again.
        StandInChannel.initCode = 0;
        // The init with status 3 is answered as 3.
        assertEquals("[init, 3]", calls.toString());
        // All four guarded calls throw after that failed init.
        assertThrows(ZhangKunRuntimeException.class, () -> ChannelInterface.login(activity, "qq", cb, null));
        assertThrows(ZhangKunRuntimeException.class, () -> ChannelInterface.onLoginRsp("{\"uid\":\"u\",\"token\":\"t\"}"));
        assertThrows(ZhangKunRuntimeException.class, () -> ChannelInterface.logout(activity, cb));
        assertThrows(ZhangKunRuntimeException.class, this::buy);
    }
}
