package platform.http;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.tiig;

import platform.http.handler.HttpHandler;
import platform.http.response.Response;

public class CallbackHandler extends Handler {

    public static final int WHAT_RESPONSE = 1;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_RESPONSE:
                CallbackMessage callbackMessage = (CallbackMessage) msg.obj;
                if (callbackMessage == null) {
                    throw new RuntimeException("CallbackObject must not be null");
                }
                callbackMessage.handler.handleResult(callbackMessage.response);
                break;
        }
    }

    public void postResponse(@tiig HttpHandler handler, @tiig Response response) {
        obtainMessage(WHAT_RESPONSE, new CallbackMessage(handler, response))
                .sendToTarget();
    }

    private static class CallbackMessage {
        @tiig
        public final HttpHandler handler;
        @tiig
        public final Response response;

        public CallbackMessage(@tiig HttpHandler handler, @tiig Response response) {
            this.handler = handler;
            this.response = response;
        }
    }

}
