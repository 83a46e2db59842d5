/*
 * Base callback contract for a request: parseResponse converts the OkHttp call and response into a
 * Response, and handleResult consumes it. onStart and onFinish are optional hooks.
 */
package platform.http.handler;

import androidx.annotation.NonNull;

import okhttp3.Call;

import platform.http.response.Response;

public abstract class HttpHandler {

    public void onStart() {
    }

    public abstract Response parseResponse(@NonNull Call req,
                                           @NonNull okhttp3.Response okResponse);

    public abstract void handleResult(@NonNull Response result);

    public void onFinish() {

    }
}
