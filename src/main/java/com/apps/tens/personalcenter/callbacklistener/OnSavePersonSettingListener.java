/*
 * The outcome of saving the profile, with no data on either path.
 */
package com.apps.tens.personalcenter.callbacklistener;

public interface OnSavePersonSettingListener {
    void onSaveSuccess();

    void onSaveFailed();
}
