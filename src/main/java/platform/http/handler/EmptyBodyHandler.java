/*
 * Handles requests whose response content is not needed. parseBody always produces an empty
 * result. handleResult then calls onSuccess and onFinish for a type 0 result and passes anything
 * else to ParseHandler.
 */
package platform.http.handler;

import androidx.annotation.NonNull;

import platform.http.response.EmptyResponse;
import platform.http.response.ParseRequest;
import platform.http.response.Response;

public abstract class EmptyBodyHandler extends ParseHandler {

    public abstract void onSuccess();


    @Override
    public void handleResult(@NonNull Response result) {
        if (result.type() == 0) {
            onSuccess();
            onFinish();
            return;
        }
        super.handleResult(result);
    }

    @Override
    protected Response parseBody(@NonNull ParseRequest req) {
        return new EmptyResponse();
    }
}
