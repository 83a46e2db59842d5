/*
 * Callback for getShareInvite, whose onSuccess gets the parsed InviteList, possibly null.
 */
package com.apps.tens.personalcenter.callback;

import com.apps.tens.personalcenter.ntafff.InviteList;

public interface OnGetShareInviteListener {
    public void onSuccess(InviteList mInviteList);

    public void onFailed();
}
