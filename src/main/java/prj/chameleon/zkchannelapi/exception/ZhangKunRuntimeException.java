package prj.chameleon.zkchannelapi.exception;

/**
 * Thrown by the channel facade when it is called before the channel SDK finished init, or when
 * it cannot use a login answer.
 */
public class ZhangKunRuntimeException extends RuntimeException {
    public ZhangKunRuntimeException(String message) {
        super(message);
    }
}
