/*
 * A response that never extends BaseResponse, always reports type EMPTY, and whose data starts as
 * null.
 */
package platform.http.response;

public class EmptyResponse implements Response {
    public Object data = null;
    @Override
    public int type() {
        return EMPTY;
    }
}
