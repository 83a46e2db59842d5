/*
 * Connects the profile page to PersonalModel. attachView must come first, because refresh and
 * uploadPhoto read the view's id and photo path, and the presenter itself receives both model
 * callbacks. The loading state is shown only around the upload; a refresh ends with stopRefresh on
 * success or failure, and a null page is dropped.
 */
package com.apps.tens.personalcenter.presenter;

import com.apps.tens.personalcenter.anianfig.PersonalModel;
import com.apps.tens.personalcenter.callbacklistener.OnGetPersonalListener;
import com.apps.tens.personalcenter.callbacklistener.OnUpdatePhotoListener;
import com.apps.tens.personalcenter.ntafff.UserCommentPage;
import com.apps.tens.personalcenter.viewinterface.PersonalView;

import java.io.File;

/**
 * Presenter of the profile page: loads the page of the shown user and uploads the own avatar.
 */
public final class PersonalPresenter implements OnGetPersonalListener, OnUpdatePhotoListener {
    private PersonalView personalView;
    private PersonalModel model = new PersonalModel();

    public final void attachView(PersonalView personalView) {
        this.personalView = personalView;
    }

    public final void refresh() {
        model.getPersonalData(personalView.getOtherId(), this);
    }

    public final void uploadPhoto() {
        personalView.showLoading();
        model.updatePhoto(new File(personalView.getUpdatePhotoUrl()), this);
    }

    @Override
    public void onGetPersonalSuccess(UserCommentPage data) {
        personalView.stopRefresh();
        // A null page still stops the refresh but leaves the data already shown as it was.
        if (data != null) {
            personalView.showData(data);
        }
    }

    @Override
    public void onGetPersonalFailed() {
        personalView.stopRefresh();
    }

    @Override
    public void onUpdatePhotoSuccess() {
        personalView.hideLoading();
        personalView.updateSuccess();
    }

    @Override
    public void onUpdatePhotoFailed() {
        personalView.hideLoading();
    }
}
