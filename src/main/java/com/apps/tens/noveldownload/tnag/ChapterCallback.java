/*
 * Callback for a chosen chapter position, or a position that needs payment, with its count bean.
 */
package com.apps.tens.noveldownload.tnag;

import com.apps.tens.noveldownload.bean.NovelDownLoadCountBean;

public interface ChapterCallback {

    void onChapterSelected(int position);

    void onPayRequired(NovelDownLoadCountBean downloadPayBean, int position);
}
