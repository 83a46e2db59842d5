package com.facebook;

import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's Graph request (not served by any registry): no Graph server is
 * reached; executeAsync answers with an empty response.
 */
public class GraphRequest {
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters,
                        HttpMethod httpMethod, Callback callback) {
        this.callback = callback;
    }

    public void executeAsync() {
        if (callback != null) {
            // Calls back at once, on the calling thread and before executeAsync returns, with a
            // null JSON object; the Facebook SDK answers only after the request completes.
            callback.onCompleted(new GraphResponse(null));
        }
    }
}
