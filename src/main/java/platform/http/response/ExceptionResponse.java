/*
 * A response carrying a message and an optional exception, always reporting type EXCEPTION.
 */
package platform.http.response;

public class ExceptionResponse extends BaseResponse {
    public String message = "";
    public Exception cause = null;
    @Override
    public int type() {
        return EXCEPTION;
    }
}
