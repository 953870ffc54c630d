package prj.chameleon.zkchannelapi.exception;

/**
 * Thrown by the channel facade when it is called before the channel SDK finished init.
 */
public class ZhangKunRuntimeException extends RuntimeException {
    public ZhangKunRuntimeException(String message) {
        super(message);
    }
}
