/*
 * Callback reporting a ShareEvent status, or a failure without any status.
 */
package com.apps.tens.personalcenter.callback;

import com.apps.tens.common.share.ShareEvent;

public interface OnGetShareStatusListener {
    void onStatus(ShareEvent status);

    void onFailed();
}
