/*
 * Mediates between the profile edit screen and PersonalModel. Each action shows the loading state,
 * reads its inputs from the view and passes this presenter to the model as the listener. Every
 * callback hides the loading state before reporting the outcome. A failed upload only hides
 * loading, while a failed save also tells the view.
 */
package com.apps.tens.personalcenter.ahagat;

import com.apps.tens.personalcenter.anianfig.PersonalModel;
import com.apps.tens.personalcenter.callbacklistener.OnSavePersonSettingListener;
import com.apps.tens.personalcenter.callbacklistener.OnSettingUpDatePhotoListener;
import com.apps.tens.personalcenter.ntafff.ImageUrl;
import com.apps.tens.personalcenter.viewinterface.PersonalSettingView;

import java.io.File;

/**
 * Presenter of the profile edit screen: uploads the picked avatar and saves the profile.
 */
public final class PersonalSettingPresenter implements OnSettingUpDatePhotoListener, OnSavePersonSettingListener {
    private final PersonalSettingView settingView;
    private PersonalModel model = new PersonalModel();

    public PersonalSettingPresenter(PersonalSettingView settingView) {
        this.settingView = settingView;
    }

    public final void uploadPhoto() {
        settingView.showLoading();
        // The view's photo path is treated as a local file to upload.
        model.updateSettingPhoto(new File(settingView.getPhotoUrl()), this);
    }

    public final void saveInfo() {
        settingView.showLoading();
        // getSex must return decimal text such as "1", because parseInt throws
        // NumberFormatException on anything else.
        model.saveUserInfo(settingView.getProvince(), settingView.getCity(), settingView.getPhotoUrl(),
                settingView.getUserName(), Integer.parseInt(settingView.getSex()), settingView.getBirth(), this);
    }

    @Override
    public void onUploadSuccess(ImageUrl bean) {
        settingView.hideLoading();
        // A null reply still ends the loading state but is not passed on as a success.
        if (bean != null) {
            settingView.updateSuccess(bean);
        }
    }

    @Override
    public void onUploadFailed() {
        settingView.hideLoading();
    }

    @Override
    public void onSaveSuccess() {
        settingView.hideLoading();
        settingView.saveSuccess();
    }

    @Override
    public void onSaveFailed() {
        settingView.hideLoading();
        settingView.saveFail();
    }
}
