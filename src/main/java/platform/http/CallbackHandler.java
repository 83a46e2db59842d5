/*
 * Delivers HTTP results on the thread whose Looper this Handler was created on. postResponse wraps
 * an HttpHandler and its Response into one message, and handleMessage unwraps it there and calls
 * handleResult.
 */
package platform.http;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import platform.http.handler.HttpHandler;
import platform.http.response.Response;

public class CallbackHandler extends Handler {

    public static final int WHAT_RESPONSE = 1;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_RESPONSE:
                CallbackMessage callbackMessage = (CallbackMessage) msg.obj;
                // A WHAT_RESPONSE message without a payload is treated as a programming error, not
                // ignored.
                if (callbackMessage == null) {
                    throw new RuntimeException("CallbackObject must not be null");
                }
                callbackMessage.handler.handleResult(callbackMessage.response);
                break;
        }
    }

    public void postResponse(@NonNull HttpHandler handler, @NonNull Response response) {
        // obtainMessage reuses a pooled Message, and sendToTarget appends it to this handler's
        // queue, so results are handled in the order they were posted.
        obtainMessage(WHAT_RESPONSE, new CallbackMessage(handler, response))
                .sendToTarget();
    }

    private static class CallbackMessage {
        @NonNull
        public final HttpHandler handler;
        @NonNull
        public final Response response;

        public CallbackMessage(@NonNull HttpHandler handler, @NonNull Response response) {
            this.handler = handler;
            this.response = response;
        }
    }

}
