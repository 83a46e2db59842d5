/*
 * A package-private factory that wraps a response body in ProgressResponseBody with the given
 * callback.
 */
package com.apps.tens.common.utils.download;

import okhttp3.ResponseBody;

/**
 * Wraps bodies so that their transfer reports progress.
 */
class ProgressHelper {

    static ResponseBody wrapResponseBody(ResponseBody responseBody, ProgressCallback listener) {
        return new ProgressResponseBody(responseBody, listener);
    }
}
