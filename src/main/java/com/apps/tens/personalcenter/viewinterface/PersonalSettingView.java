/*
 * Supplies the edit form's values to PersonalSettingPresenter and receives its calls; saveSuccess
 * and saveFail always come after hideLoading.
 */
package com.apps.tens.personalcenter.viewinterface;

import com.apps.tens.personalcenter.ntafff.ImageUrl;

/**
 * The profile edit screen as PersonalSettingPresenter drives it.
 */
public interface PersonalSettingView {
    /**
     * Used both as the local file to upload and as the photo value saved with the profile.
     */
    String getPhotoUrl();

    boolean photoIsUpdate();

    String getUserName();

    /**
     * Sex as decimal text: "1" male, "2" female, "0" not set.
     */
    String getSex();

    long getBirth();

    String getProvince();

    String getCity();

    void updateSuccess(ImageUrl bean);

    void saveSuccess();

    void saveFail();

    void showLoading();

    void hideLoading();
}
