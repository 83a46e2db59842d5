/*
 * The outcome of the profile page's avatar upload; unlike the edit screen's callback, success
 * carries no data.
 */
package com.apps.tens.personalcenter.callbacklistener;

public interface OnUpdatePhotoListener {
    void onUpdatePhotoSuccess();

    void onUpdatePhotoFailed();
}
