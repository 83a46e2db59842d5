package com.apps.tens.personalcenter.callback;

import com.apps.tens.personalcenter.bean.ShareInfo;

public interface OnGetShareInfoListener {
    public void onSuccess(ShareInfo returnBody);

    public void onFailed();
}
