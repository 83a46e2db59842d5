/*
 * Receives a download as raw bytes. parseResponse turns an OkHttp response into one of three
 * results: an EmptyResponse holding the body bytes, a TextResponse holding the request URL when
 * the status is not successful, or an ExceptionResponse when reading the body fails. handleResult
 * passes a type 0 result to onBytes and then onFinish, and leaves every other result to
 * ResultHandler's default failure handling.
 */
package platform.http.handler;

import androidx.annotation.NonNull;

import okhttp3.Call;

import java.io.IOException;

import platform.http.response.EmptyResponse;
import platform.http.response.ExceptionResponse;
import platform.http.response.Response;
import platform.http.response.TextResponse;

/**
 * 下载文件
 */
public abstract class BinaryHandler extends ResultHandler{

    public abstract void onBytes(byte[] data);

    @Override
    public Response parseResponse(@NonNull Call req, @NonNull okhttp3.Response resp) {
        String url = req.request().url().toString();
        // OkHttp counts only 2xx codes as successful, so any other status returns early with the
        // request URL as the body.
        if (!resp.isSuccessful()) {
            TextResponse tr = new TextResponse();
            tr.body = url;
            return tr;
        }
        EmptyResponse file = new EmptyResponse();
        try {
            // Reads the whole body into memory at once; an IOException while reading is caught
            // below.
            file.data = resp.body()
                            .bytes();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            ExceptionResponse er = new ExceptionResponse();
            er.cause = e;
            er.body = url;
            return er;
        }
    }

    @Override
    public void handleResult(@NonNull Response result) {

        if (result.type() == 0) {
            EmptyResponse responseResult = (EmptyResponse) result;
            // data is loosely typed, so the byte array stored by parseResponse has to be cast back
            // here.
            onBytes((byte[]) responseResult.data);
            onFinish();
            return;
        }
        super.handleResult(result);
    }

}
