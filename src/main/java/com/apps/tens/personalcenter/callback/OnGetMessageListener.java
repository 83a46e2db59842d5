/*
 * Callback receiving an ImageUrl result on success, or a bare failure signal.
 */
package com.apps.tens.personalcenter.callback;

import com.apps.tens.personalcenter.ntafff.ImageUrl;

public interface OnGetMessageListener {
    public void onSuccess(ImageUrl mEntity);

    public void onFailed();
}
