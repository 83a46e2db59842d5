/*
 * Callback interface that hands a loaded book-detail bean to its implementer.
 */
package com.apps.tens.noveldownload.tnag;

import com.apps.tens.noveldownload.bean.NovelDownLoadInitBean;

public interface BookDetailCallback {

    void onDetailLoaded(NovelDownLoadInitBean detailBean);
}
