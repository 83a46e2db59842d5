/*
 * The outcome of the edit screen's avatar upload; PersonalSettingPresenter checks the returned
 * ImageUrl for null.
 */
package com.apps.tens.personalcenter.callbacklistener;

import com.apps.tens.personalcenter.ntafff.ImageUrl;

public interface OnSettingUpDatePhotoListener {
    void onUploadSuccess(ImageUrl bean);

    void onUploadFailed();
}
