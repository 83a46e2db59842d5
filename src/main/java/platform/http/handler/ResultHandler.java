/*
 * Provides the default failure handling shared by the handler subclasses. handleResult switches on
 * result.type(): 0 is left to subclasses, 1 goes to handleText, 2 goes to handleException, and any
 * other value throws. For the first three cases, onFinish runs afterwards. Each failure path first
 * calls the preHandle hook and stops if the result is already marked successful; otherwise it
 * logs, shows a toast and marks the result successful.
 */
package platform.http.handler;

import android.util.Log;

import androidx.annotation.NonNull;

import okhttp3.Call;

import java.util.Locale;

import platform.http.response.BaseResponse;
import platform.http.response.ExceptionResponse;
import platform.http.response.Response;
import platform.http.response.TextResponse;

public abstract class ResultHandler extends HttpHandler {
    public static final  String TAG    = "ResponseHandler";

    /**
     * Hook that runs before the default failure handling. An override can call setSuccess(true) on
     * the result to suppress the log and toast that follow.
     */
    protected        void  preHandle(BaseResponse result) {
    }

    @Override
    public abstract Response parseResponse(@NonNull Call req, @NonNull okhttp3.Response resp);

    protected void handleText(TextResponse result) {
        preHandle(result);
        if (result.isSuccess()) {
            return;
        }
        Log.e(TAG, "" + result.code);
        // The toast text is chosen from the default locale's language.
        if (Locale.getDefault()
                  .getLanguage()
                  .equals("")) {
            ToastUtil.show("");
        } else {
            ToastUtil.show("Server side error");
        }
        // Marking the result handled makes any later call on the same result return early at the
        // isSuccess check.
        result.setSuccess(true);
    }

    protected void handleException(ExceptionResponse result) {
        preHandle(result);
        if (result.isSuccess()) {
            return;
        }
        Log.e(TAG, "无法连接到服务器：" + result.cause);
        if (Locale.getDefault()
                  .getLanguage()
                  .equals("")) {
            ToastUtil.show("");
        } else {
            ToastUtil.show("Network unavailable");
        }
        result.setSuccess(true);
    }

    @Override
    public void handleResult(@NonNull Response result) {

        // Subclasses return early on their own success path, so a type 0 result reaching this
        // switch only triggers onFinish.
        switch (result.type()) {
            case 0:
                // 成功结果不在此处理。
                break;
            case 1:
                handleText((TextResponse) result);
                break;
            case 2:
                // 连接出现异常，无法到达服务器。
                handleException((ExceptionResponse) result);
                break;
            default:
                throw new RuntimeException("unknown ProcessResult: " + result.type());
        }
        onFinish();
    }
}
