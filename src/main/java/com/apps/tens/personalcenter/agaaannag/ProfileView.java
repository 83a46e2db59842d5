/*
 * Declares a profile view that receives a UserCommentPage and switches among loading, content and
 * error states.
 */
package com.apps.tens.personalcenter.agaaannag;

import com.apps.tens.personalcenter.ntafff.UserCommentPage;

public interface ProfileView {
    void showLoading();

    void setProfileInfo(UserCommentPage profile);

    void showContent();

    void showError();

    String getUserId();

    String getAvatarUrl();

    void dismissLoading();
}
