/*
 * Runs the three steps of the download dialog, each through one model call whose callback writes
 * back to the view. loadInitData fills the dialog, refreshCount prices the chosen chapter count,
 * and download charges. After charging, it either asks the user to pay or hands the chapter list
 * to NovelDownLoadManager. attachView must be called before any step, since every step reads from
 * the view.
 */
package com.apps.tens.noveldownload.presenter;

import com.apps.tens.noveldownload.NovelDownLoadManager;
import com.apps.tens.noveldownload.afni.NovelDownLoadModel;
import com.apps.tens.noveldownload.bean.ChargingBean;
import com.apps.tens.noveldownload.bean.NovelDownLoadCountBean;
import com.apps.tens.noveldownload.bean.NovelDownLoadInitBean;
import com.apps.tens.noveldownload.tnag.BookDetailCallback;
import com.apps.tens.noveldownload.tnag.ChapterCallback;
import com.apps.tens.noveldownload.tnag.PayCallbackSetter;
import com.apps.tens.noveldownload.viewinterface.NovelDownLoadView;

/**
 * Joins the download dialog to NovelDownLoadModel: the init data (/download/analytics_init), the
 * price of the chosen count (/download/analytics) and the charge (/download/download_init), after
 * which the chapters are handed to NovelDownLoadManager.
 */
public class NovelDownLoadPresenter {
    /**
     * Null until attachView; any step called earlier throws on the first view access.
     */
    private NovelDownLoadView view;
    private final NovelDownLoadModel model = new NovelDownLoadModel();

    public void attachView(NovelDownLoadView view) {
        this.view = view;
    }

    public void loadInitData() {
        model.getDownLoadInitBean(view.getOrderNum(), view.getToken(), new BookDetailCallback() {
            @Override
            public void onDetailLoaded(NovelDownLoadInitBean detailBean) {
                // A null result shows the error state and sets no init data.
                if (detailBean == null) {
                    view.showError();
                    return;
                }
                view.setInitBean(detailBean);
            }
        });
    }

    public void refreshCount() {
        // Enters the computing state first; both callback branches below call hideLoading to leave
        // it.
        view.dismissDialog();
        model.getDownLoadCountBean(view.getOrderNum(), view.getToken(), view.getDownloadNum(), new ChapterCallback() {
            @Override
            public void onChapterSelected(int position) {
                view.hideLoading();
            }

            @Override
            public void onPayRequired(NovelDownLoadCountBean downloadPayBean, int position) {
                // A null price leaves the previous charging info on screen while still ending the
                // computing state.
                if (downloadPayBean != null) {
                    view.showChargingInfo(downloadPayBean);
                }
                view.hideLoading();
            }
        });
    }

    public void download() {
        view.onDownloadStarted();
        // getToken returns the novel id. It is captured before the request so the same id goes to
        // the manager with the charged chapters.
        final String novelId = view.getToken();
        model.charging(view.getOrderNum(), novelId, view.getDownloadNum(), new PayCallbackSetter() {
            @Override
            public void setCallback(ChargingBean payBean) {
                // A null charge result changes nothing on the view.
                if (payBean == null) {
                    return;
                }
                // A showPay of 1 prompts payment using the remaining-balance text. Any other value
                // means the chapters were charged; they are queued for download, and showLoading
                // closes the dialog.
                if (payBean.showPay == 1) {
                    view.chargingDoneToPay(payBean.remainingSumText);
                    view.hideLoading();
                } else {
                    NovelDownLoadManager.Companion.getInstance().downLoadChapter(payBean.list, novelId);
                    view.showLoading();
                }
            }
        });
    }
}
