/*
 * Parses a JSON array payload into a list of the subclass's element type T and hands it to
 * onSuccess. parseBody finds T through the generic superclass and parses each array element to T
 * with fastjson. It wraps the list in an EmptyResponse, or returns an ErrorResponse whose detail
 * is req.message when parsing fails. handleResult unwraps a type 0 result and calls onSuccess and
 * then onFinish; every other result goes to ParseHandler.
 */
package platform.http.handler;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

import platform.http.response.EmptyResponse;
import platform.http.response.ErrorResponse;
import platform.http.response.ParseRequest;
import platform.http.response.Response;

public abstract class JsonArrayHandler<T> extends ParseHandler {

    public abstract void onSuccess(@NonNull ArrayList<T> result);

    @Override
    public void handleResult(@NonNull Response result) {
        if (result.type() == 0) {
            EmptyResponse r =
                    (EmptyResponse) result;
            onSuccess((ArrayList<T>)r.data);
            onFinish();
            return;
        }
        super.handleResult(result);
    }


    @Override
    protected Response parseBody(@NonNull ParseRequest req) {
        // This works only when the concrete subclass directly extends JsonArrayHandler with a
        // concrete class as its argument; otherwise these casts fail at runtime.
        ParameterizedType parameterizedType =
                (ParameterizedType) getClass().getGenericSuperclass();
        Class<T> clazz = (Class<T>) parameterizedType.getActualTypeArguments()[0];
        String   jsonText     = req.error.data;
        // A missing payload counts as success and yields an empty list rather than an error.
        if (jsonText == null) {
            EmptyResponse r = new EmptyResponse();
            ArrayList<T>  a = new ArrayList<>();
            r.data = a;
            return r;
        }
        JSONArray              jarray;
        ArrayList<T>           list;
        try {
            jarray = JSON.parseArray(jsonText);
            if (jarray != null) {
                list = new ArrayList<>();
                for (int i = 0; i < jarray.size(); i++) {
                    // Each element is read as a JSON object, serialized again and parsed to T.
                    // Elements that parse to null are skipped, so the list can be shorter than the
                    // array.
                    T rootObject = JSON.parseObject(jarray
                                                            .getJSONObject(i)
                                                            .toJSONString(),
                                                    clazz);
                    if (rootObject != null) {
                        list.add(rootObject);
                    }
                }
            } else {
                // A null from parseArray is not thrown here; it is turned into an ErrorResponse
                // after the try block.
                list = null;
            }

        } catch (JSONException e) {
            ErrorResponse erresp = new ErrorResponse();
            erresp.detail = req.message;
            erresp.cause = e;
            return erresp;
        }
        if (list == null) {
            ErrorResponse errorResponse = new ErrorResponse();
            errorResponse.detail = req.message;
            errorResponse.cause = new JSONException("cant parse string to RootObject: " + req.error.data);
            return errorResponse;
        }
        // Success carries the list in the data field, which handleResult casts back to
        // ArrayList<T>.
        EmptyResponse r = new EmptyResponse();

        r.data = list;
        return r;
    }
}
