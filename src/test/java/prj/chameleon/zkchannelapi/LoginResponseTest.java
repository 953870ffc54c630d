/*
 * Tests for the login JSON: the two makeLoginResponse forms of JsonMaker, and UserInfo.loadFromRsp
 * with its JSON toString.
 */
package prj.chameleon.zkchannelapi;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginResponseTest {
    private final UserInfo info = new UserInfo();

    @Test
    public void jsonMakerMakesBothForms() {
        // The six-argument form keeps uid, user_name, session_id, channel and others, and writes
        // the guest flag as 1 or 0; the two-argument form writes code and account.
        assertEquals("{\"others\":\"x\",\"uid\":\"u1\",\"user_name\":\"n\",\"session_id\":\"s\",\"channel\":\"c\",\"guest\":1}",
                JsonMaker.makeLoginResponse("u1", "n", "s", "c", true, "x").toString());
        assertEquals("{\"code\":\"7\",\"account\":\"a\"}", JsonMaker.makeLoginResponse("7", "a").toString());
    }

    @Test
    public void jsonMakerNullAndEmptyInputs() {
        // A null session id yields no object at all, while a null uid, name or others is simply
        // left out.
        assertNull(JsonMaker.makeLoginResponse("u1", "n", null, "c", false, null));
        assertEquals("{\"session_id\":\"s\",\"channel\":\"c\",\"guest\":0}",
                JsonMaker.makeLoginResponse(null, null, "s", "c", false, null).toString());
        // The two-argument form throws NullPointerException on an empty code or a null account.
        assertThrows(NullPointerException.class, () -> JsonMaker.makeLoginResponse("", "a"));
        assertThrows(NullPointerException.class, () -> JsonMaker.makeLoginResponse("7", null));
    }

    @Test
    public void userInfoLoadsLoginAndPrintsAsJson() {
        // A state of 0 with a uid and a token in loginInfo counts as logged in; toString prints
        // the flag, the fields and a vipLevel of 0.
        assertTrue(info.loadFromRsp("{\"state\":0,\"loginInfo\":{\"uid\":\"u1\",\"token\":\"t1\"}}"));
        assertTrue(info.isLogined());
        assertEquals("{\"isLogined\":true,\"uid\":\"u1\",\"token\":\"t1\",\"vipLevel\":0}", info.toString());
    }

    @Test
    public void userInfoNonZeroStateOrMissingTokenIsNoLogin() {
        // A non-zero state loads nothing, so uid stays null.
        assertFalse(info.loadFromRsp("{\"state\":1,\"loginInfo\":{\"uid\":\"u1\",\"token\":\"t1\"}}"));
        assertNull(info.uid);
        // Without a token, state 0 still fails.
        assertFalse(info.loadFromRsp("{\"state\":0,\"loginInfo\":{\"uid\":\"u1\"}}"));
        assertFalse(info.isLogined());
    }
}
