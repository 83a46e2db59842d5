package platform.http.handler;

/**
 * Callback that decides, from a response's code, message and data, whether that response is
 * accepted.
 */
public interface ResponseFilter {

    // 是否接收此返回
    boolean accept(int code, String message, String data);
}
