/*
 * Supplies the id and avatar path that PersonalPresenter needs and receives its results.
 * showLoading and hideLoading surround only the avatar upload, and stopRefresh ends every page
 * load.
 */
package com.apps.tens.personalcenter.viewinterface;

import com.apps.tens.personalcenter.ntafff.UserCommentPage;

/**
 * The profile page as PersonalPresenter drives it.
 */
public interface PersonalView {
    /**
     * Id of the profile shown; the signed-in user's id for the own profile.
     */
    String getOtherId();

    /**
     * Local path of the picked avatar to upload.
     */
    String getUpdatePhotoUrl();

    void showData(UserCommentPage data);

    void stopRefresh();

    void updateSuccess();

    void showLoading();

    void hideLoading();
}
