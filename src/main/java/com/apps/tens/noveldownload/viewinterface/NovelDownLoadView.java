/*
 * Splits the download dialog into the values a presenter reads (order number, download count,
 * token) and the callbacks it makes. The callbacks deliver init data, the quoted price, the charge
 * outcome and errors.
 */
package com.apps.tens.noveldownload.viewinterface;

import com.apps.tens.noveldownload.bean.NovelDownLoadCountBean;
import com.apps.tens.noveldownload.bean.NovelDownLoadInitBean;

/**
 * Implemented by NovDownLoadDialogActivity and driven by NovelDownLoadPresenter. getToken returns
 * the novel id; showLoading closes the dialog once a download has been handed on; dismissDialog
 * enters the computing state and hideLoading ends it.
 */
public interface NovelDownLoadView {
    void showLoading();

    void hideLoading();

    void dismissDialog();

    void onDownloadStarted();

    void setInitBean(NovelDownLoadInitBean novelDownLoadInitBean);

    void showChargingInfo(NovelDownLoadCountBean bean);

    void chargingDoneToPay(String asset);

    void showError();

    String getOrderNum();

    /**
     * The count is passed as a String and sent unchanged to the model.
     */
    String getDownloadNum();

    String getToken();
}
