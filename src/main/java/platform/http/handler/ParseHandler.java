/*
 * Turns an OkHttp reply into one of the Response kinds and then routes it. parseResponse reads the
 * body once into a ParseRequest and parses the envelope with fastjson; it calls parseBody only
 * when the error code is 0. A failed read becomes an ExceptionResponse, a JSON failure an
 * ErrorResponse, and every ErrorResponse is tagged with the request url. handleResult sends an
 * ErrorResponse to onParseError and onFinish without reaching super.
 */
package platform.http.handler;

import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import okhttp3.Call;

import java.io.IOException;

import platform.http.HttpConfig;
import platform.http.response.ErrorResponse;
import platform.http.response.ExceptionResponse;
import platform.http.response.ParseRequest;
import platform.http.response.Response;
import platform.http.response.TextResponse;

/**
 * Reads the {errno, msg, errmsg, data} envelope: errno != 0 gives a TextResponse, otherwise the
 * subclass parses the body; a body it can't parse reaches onParseError.
 */
public abstract class ParseHandler extends ResultHandler {

    protected abstract Response parseBody(@NonNull ParseRequest req);

    protected void onParseError(ErrorResponse result) {
        preHandle(result);
        Log.e(TAG, "parse error: " + result.request + " " + result.detail, result.cause);
    }

    @Override
    public Response parseResponse(@NonNull Call req, @NonNull okhttp3.Response resp) {
        String url = req.request().url().toString();
        // Non-2xx status: only the url is set, code and text keep their defaults, and the body is
        // never read.
        if (!resp.isSuccessful()) {
            TextResponse tr = new TextResponse();
            tr.body = url;
            return tr;
        }
        ParseRequest pr = new ParseRequest();
        Response r;
        try {
            // The body can be read only once, so its text is kept in pr.message for parseBody and
            // for the error detail.
            pr.message = resp.body().string();
            pr.error = JSON.parseObject(pr.message, ApiResponse.class);
            if (pr.error == null) {
                // This lands in the JSONException catch below, so a null envelope is reported like
                // bad JSON, with the raw text as detail.
                throw new JSONException("no reply envelope");
            }
            if (pr.error.errorCode != 0) {
                TextResponse tr = new TextResponse();
                tr.code = pr.error.errorCode;
                tr.text = pr.error.errorMessage;
                tr.extra = pr.error.message;
                tr.body = url;
                return tr;
            }
            r = parseBody(pr);
        } catch (IOException e) {
            ExceptionResponse er = new ExceptionResponse();
            er.cause = e;
            er.body = url;
            return er;
        } catch (JSONException e) {
            ErrorResponse er = new ErrorResponse();
            er.detail = pr.message;
            er.cause = e;
            r = er;
        }
        // Covers both the catch above and an ErrorResponse returned by parseBody.
        if (r instanceof ErrorResponse) {
            ((ErrorResponse) r).request = url;
        }
        return r;
    }

    @Override
    public void handleResult(@NonNull Response result) {
        if (result.type() == Response.ERROR) {
            onParseError((ErrorResponse) result);
            onFinish();
            return;
        }
        ResponseFilter filter = HttpConfig.responseFilter;
        if (result.type() == Response.TEXT && filter != null) {
            TextResponse tr = (TextResponse) result;
            if (filter.accept(tr.code, tr.text, tr.body)) {
                // The filter runs before super, so a reply it accepts goes on as a success.
                tr.setSuccess(true);
            }
        }
        super.handleResult(result);
    }
}
