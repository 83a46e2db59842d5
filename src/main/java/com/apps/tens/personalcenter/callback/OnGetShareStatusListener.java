package com.apps.tens.personalcenter.callback;

import com.apps.tens.personalcenter.bean.ShareStatus;

public interface OnGetShareStatusListener {
    void onStatus(ShareStatus status);

    void onFailed();
}
