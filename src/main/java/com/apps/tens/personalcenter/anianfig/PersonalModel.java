package com.apps.tens.personalcenter.anianfig;

import com.apps.tens.account.UserManager;
import com.apps.tens.common.network.ApiRequest;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.personalcenter.bean.ImgBean;
import com.apps.tens.personalcenter.bean.PersonalInfoObject;
import com.apps.tens.personalcenter.callbacklistener.OnGetPersonalListener;
import com.apps.tens.personalcenter.callbacklistener.OnSavePersonSettingListener;
import com.apps.tens.personalcenter.callbacklistener.OnSettingUpDatePhotoListener;
import com.apps.tens.personalcenter.callbacklistener.OnUpdatePhotoListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import platform.http.responsehandler.AmbJsonResponseHandler;
import platform.http.responsehandler.SimpleJsonResponseHandler;
import platform.http.result.FailedResult;

import java.io.File;
import java.util.HashMap;

/**
 * Every call builds a fresh form map with the signed-in user's userid and token, read from
 * UserManager at call time. Results reach the caller only through the listener passed in; nothing
 * is returned or kept here.
 */
public final class PersonalModel {
    /**
     * Uploads a compressed copy of the image, not the given file, under the part name "headimg".
     * Unlike updatePhoto, the reply is parsed into an ImgBean and passed on.
     */
    public final void updateSettingPhoto(@NotNull File file, @NotNull final OnSettingUpDatePhotoListener onSettingUpDatePhotoListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", UserManager.getInstance().getUserId());
        params.put("token", UserManager.getInstance().getToken());
        HashMap<String, File> files = new HashMap<>();
        files.put("headimg", ImageLoader.compressImage(file));
        new ApiRequest("/upload/uploadimg").upload(params, files, new AmbJsonResponseHandler<ImgBean>() {
            @Override
            public void success(@Nullable ImgBean paramT) {
                // paramT may be null, so the listener must handle a success that carries no bean.
                onSettingUpDatePhotoListener.onUploadSuccess(paramT);
            }

            @Override
            protected void failed(@Nullable FailedResult failedResult) {
                // The base handler runs first, then the listener is told of the failure.
                super.failed(failedResult);
                onSettingUpDatePhotoListener.onUploadFailed();
            }
        });
    }

    /**
     * Same multipart shape as updateSettingPhoto, but sent to a different endpoint with no body
     * expected back, so success carries no data.
     */
    public final void updatePhoto(@NotNull File file, @NotNull final OnUpdatePhotoListener onUpdatePhotoListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", UserManager.getInstance().getUserId());
        params.put("token", UserManager.getInstance().getToken());
        HashMap<String, File> paramHashMap1 = new HashMap<>();
        paramHashMap1.put("headimg", ImageLoader.compressImage(file));
        new ApiRequest("/usercenter/uploadheadimg").upload(params, paramHashMap1, new SimpleJsonResponseHandler() {
            @Override
            public void success() {
                onUpdatePhotoListener.onUpdatePhotoSuccess();
            }

            @Override
            protected void failed(@Nullable FailedResult failedResult) {
                super.failed(failedResult);
                onUpdatePhotoListener.onUpdatePhotoFailed();
            }
        });
    }

    public final void saveUserInfo(@NotNull String province, @NotNull String city, @NotNull String headImgUrl, @NotNull String userName, int sex,
            long birth, @NotNull final OnSavePersonSettingListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", UserManager.getInstance().getUserId());
        params.put("token", UserManager.getInstance().getToken());
        // The strings are sent unchanged, including empty ones.
        params.put("headimgurl", headImgUrl);
        params.put("user_name", userName);
        // sex and birth are sent as plain decimal text, e.g. sex 1 becomes "1" and birth
        // 946684800000 becomes "946684800000". No range or unit check happens here.
        params.put("sex", String.valueOf(sex));
        params.put("birthday", String.valueOf(birth));
        params.put("province", province);
        params.put("city", city);
        new ApiRequest("/usercenter/dosetinfo").post(params, new SimpleJsonResponseHandler() {
            @Override
            public void success() {
                listener.onSaveSuccess();
            }

            @Override
            protected void failed(@Nullable FailedResult failedResult) {
                super.failed(failedResult);
                listener.onSaveFailed();
            }
        });
    }

    public final void getPersonalData(@NotNull String personId, @NotNull final OnGetPersonalListener onGetPersonalListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", UserManager.getInstance().getUserId());
        params.put("token", UserManager.getInstance().getToken());
        // personId names the profile requested. It is sent beside the caller's own userid, so the
        // two may differ.
        params.put("personal_id", personId);
        new ApiRequest("/usercenter/personal_page").postForObject(params, new AmbJsonResponseHandler<PersonalInfoObject>() {
            @Override
            public void success(@Nullable PersonalInfoObject paramT) {
                onGetPersonalListener.onGetPersonalSuccess(paramT);
            }

            @Override
            protected void failed(@Nullable FailedResult failedResult) {
                super.failed(failedResult);
                onGetPersonalListener.onGetPersonalFailed();
            }
        });
    }
}
