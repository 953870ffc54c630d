/*
 * Shared strings: the logging tag used by JsonMaker and the login-response keys that
 * ChannelInterface.onLoginRsp reads.
 */
package prj.chameleon.zkchannelapi;

public class Constants {
    public static String TAG = "GALRATRO";

    public final static class LOGIN_RSP {
        public final static String CODE = "code";
        public final static String LOGIN_INFO = "loginInfo";
        public final static String UID = "uid";
        public final static String TOKEN = "token";
    }
}
