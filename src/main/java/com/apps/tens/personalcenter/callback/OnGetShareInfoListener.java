/*
 * Callback receiving a ShareContent on success, or a bare failure signal.
 */
package com.apps.tens.personalcenter.callback;

import com.apps.tens.personalcenter.ntafff.ShareContent;

public interface OnGetShareInfoListener {
    public void onSuccess(ShareContent returnBody);

    public void onFailed();
}
