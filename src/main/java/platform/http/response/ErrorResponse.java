/*
 * An error response carrying title, detail and request text plus an optional exception, always
 * reporting type ERROR.
 */
package platform.http.response;

public class ErrorResponse extends BaseResponse {
    public String title = "";
    public String detail = "";
    public Exception cause = null;
    public String request = "";
    @Override
    public int type() {
        return ERROR;
    }
}
