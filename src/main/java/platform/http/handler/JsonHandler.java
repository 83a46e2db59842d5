/*
 * Parses the payload as a single JSON object of the subclass's type argument T and hands it to
 * onSuccess. parseBody finds T through the generic superclass and parses req.error.data with
 * fastjson. It returns an EmptyResponse carrying the object, or an ErrorResponse whose detail is
 * req.message. handleResult sends a type 0 result to onSuccess and then onFinish, and defers every
 * other result to ParseHandler.
 */
package platform.http.handler;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.lang.reflect.ParameterizedType;

import platform.http.response.EmptyResponse;
import platform.http.response.ErrorResponse;
import platform.http.response.ParseRequest;
import platform.http.response.Response;

public abstract class JsonHandler<T> extends ParseHandler {

    public abstract void onSuccess(@NonNull T rootObject);


    @Override
    public void handleResult(@NonNull Response result) {
        if (result.type() == 0) {
            EmptyResponse r =
                    (EmptyResponse) result;
            onSuccess((T) r.data);
            onFinish();
            return;
        }
        super.handleResult(result);
    }

    @Override
    protected Response parseBody(@NonNull ParseRequest req) {
        // This requires the subclass to extend JsonHandler directly with a concrete class
        // argument; otherwise these casts fail at runtime.
        ParameterizedType parameterizedType =
                (ParameterizedType) getClass().getGenericSuperclass();
        Class<T>  clazz       = (Class<T>) parameterizedType.getActualTypeArguments()[0];
        T         rootObject;
        try {
            // The payload is not checked for null first. A null result from parseObject becomes an
            // error below, so a success result from this method never holds null.
            rootObject = JSON.parseObject(req.error.data, clazz);
        } catch (JSONException e) {
            ErrorResponse erresp = new ErrorResponse();
            erresp.detail = req.message;
            erresp.cause = e;
            return erresp;
        }
        if (rootObject == null) {
            ErrorResponse errorResponse = new ErrorResponse();
            errorResponse.detail = req.message;
            errorResponse.cause = new JSONException("cant parse string to RootObject: " + req.error.data);
            return errorResponse;
        }
        EmptyResponse r = new EmptyResponse();
        r.data = rootObject;
        return r;
    }
}
