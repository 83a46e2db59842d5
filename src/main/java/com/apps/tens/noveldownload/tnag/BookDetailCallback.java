package com.apps.tens.noveldownload.tnag;

import com.apps.tens.noveldownload.bean.DownloadConfigBean;

/**
 * Receives the detail data once it has been loaded.
 */
public interface BookDetailCallback {

    void onDetailLoaded(DownloadConfigBean detailBean);
}
