/*
 * Unlike the other responses, its type() returns whatever kind holds, which defaults to EMPTY.
 */
package platform.http.response;

import platform.http.error.HttpError;

public class FailureResponse implements Response {
    public int kind = EMPTY;
    public String title = "";
    public String message = "";
    public HttpError error = null;
    @Override
    public int type() {
        return this.kind;
    }
}
