/*
 * Reports the profile page load; PersonalPresenter stops refreshing on both outcomes and drops a
 * null page.
 */
package com.apps.tens.personalcenter.callbacklistener;

import com.apps.tens.personalcenter.ntafff.UserCommentPage;

public interface OnGetPersonalListener {
    void onGetPersonalSuccess(UserCommentPage data);

    void onGetPersonalFailed();
}
