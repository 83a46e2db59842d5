/*
 * Abstract base holding a success flag and a body string, defaulting to empty, for the response
 * types that extend it.
 */
package platform.http.response;

public abstract class BaseResponse implements Response {
    private boolean success;
    public String body = "";
    public void setSuccess(boolean success) {
        this.success = success;
    }
    public boolean isSuccess() {
        return this.success;
    }
}
