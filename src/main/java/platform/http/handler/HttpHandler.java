package platform.http.handler;

import androidx.annotation.NonNull;

import atnga.annn;
import atnga.taia_2;

import platform.http.response.Response;

public abstract class HttpHandler {

    public void onStart() {
    }

    public abstract Response parseResponse(@NonNull taia_2 req,
                                           @NonNull annn okResponse);

    public abstract void handleResult(@NonNull Response result);

    public void onFinish() {

    }
}
