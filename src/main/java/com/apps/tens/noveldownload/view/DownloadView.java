/*
 * Declares the screen side of the download dialog: showing the init and count replies, loading,
 * error and dismiss states, and supplying the token, novel id and download number as strings.
 */
package com.apps.tens.noveldownload.view;

import com.apps.tens.noveldownload.bean.NovelDownLoadCountBean;
import com.apps.tens.noveldownload.bean.NovelDownLoadInitBean;

public interface DownloadView {
    void showDownloadInfo(NovelDownLoadInitBean bean);

    void showChargingInfo(NovelDownLoadCountBean bean);

    void onDownloadStarted();

    void showError();

    void dismissDialog();

    String getToken();

    String getNovelId();

    void setDownloadNum(String downloadNum);

    String getDownloadNum();

    void showLoading();

    void hideLoading();
}
