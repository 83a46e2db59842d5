/*
 * Sends four account requests for a personal center: uploading a photo that returns an image URL,
 * uploading a new head image, saving profile fields, and loading a person's page. Each method
 * builds a form from the signed-in account's uid and session token plus its own fields, sends it
 * through ConnInfoClient to one endpoint, and reports to a listener passed in by the caller. In
 * each handler, onSuccess forwards the parsed body or just the event, and preHandle runs the base
 * handling and then the listener's failure callback. The class holds no fields, so calls share
 * nothing but the AccountManager singleton.
 */
package com.apps.tens.personalcenter.anianfig;

import com.apps.tens.account.AccountManager;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.personalcenter.ntafff.ImageUrl;
import com.apps.tens.personalcenter.ntafff.UserCommentPage;
import com.apps.tens.personalcenter.callbacklistener.OnGetPersonalListener;
import com.apps.tens.personalcenter.callbacklistener.OnSavePersonSettingListener;
import com.apps.tens.personalcenter.callbacklistener.OnSettingUpDatePhotoListener;
import com.apps.tens.personalcenter.callbacklistener.OnUpdatePhotoListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import platform.http.handler.JsonObjectHandler;
import platform.http.handler.EmptyBodyHandler;
import platform.http.response.BaseResponse;

import java.io.File;
import java.util.HashMap;

public final class PersonalModel {
    /**
     * Uploads a head image and returns the ImageUrl the server sends back. This differs from
     * updatePhoto, which uses another endpoint and expects an empty body.
     */
    public final void updateSettingPhoto(@NotNull File file, @NotNull final OnSettingUpDatePhotoListener onSettingUpDatePhotoListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", AccountManager.getInstance().getUid());
        params.put("token", AccountManager.getInstance().getSessionToken());
        HashMap<String, File> files = new HashMap<>();
        // The photo is rotated and compressed before upload; a null result ends the call with
        // onUploadFailed and sends no request.
        File image = ImageLoader.rotateAndCompress(file);
        if (image == null) {
            onSettingUpDatePhotoListener.onUploadFailed();
            return;
        }
        files.put("headimg", image);
        new ConnInfoClient("/upload/uploadimg").upload(params, files, new JsonObjectHandler<ImageUrl>() {
            @Override
            public void onSuccess(@Nullable ImageUrl paramT) {
                // The ImageUrl may be null and is forwarded as is.
                onSettingUpDatePhotoListener.onUploadSuccess(paramT);
            }

            @Override
            protected void preHandle(@Nullable BaseResponse failedResult) {
                // onUploadFailed is reported after the base handling runs.
                super.preHandle(failedResult);
                onSettingUpDatePhotoListener.onUploadFailed();
            }
        });
    }

    /**
     * Follows the same flow as updateSettingPhoto but targets the head image endpoint with an
     * EmptyBodyHandler, so the success callback carries no data.
     */
    public final void updatePhoto(@NotNull File file, @NotNull final OnUpdatePhotoListener onUpdatePhotoListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", AccountManager.getInstance().getUid());
        params.put("token", AccountManager.getInstance().getSessionToken());
        HashMap<String, File> paramHashMap1 = new HashMap<>();
        File image = ImageLoader.rotateAndCompress(file);
        // A null from rotateAndCompress reports onUpdatePhotoFailed at once and skips the upload.
        if (image == null) {
            onUpdatePhotoListener.onUpdatePhotoFailed();
            return;
        }
        paramHashMap1.put("headimg", image);
        new ConnInfoClient("/usercenter/uploadheadimg").upload(params, paramHashMap1, new EmptyBodyHandler() {
            @Override
            public void onSuccess() {
                onUpdatePhotoListener.onUpdatePhotoSuccess();
            }

            @Override
            protected void preHandle(@Nullable BaseResponse failedResult) {
                super.preHandle(failedResult);
                onUpdatePhotoListener.onUpdatePhotoFailed();
            }
        });
    }

    /**
     * Sends every profile field in one form. sex and birth are turned into decimal strings, so sex
     * 1 and birth 123456 go as "1" and "123456".
     */
    public final void saveUserInfo(@NotNull String province, @NotNull String city, @NotNull String headImgUrl, @NotNull String userName, int sex,
            long birth, @NotNull final OnSavePersonSettingListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", AccountManager.getInstance().getUid());
        params.put("token", AccountManager.getInstance().getSessionToken());
        params.put("headimgurl", headImgUrl);
        params.put("user_name", userName);
        params.put("sex", String.valueOf(sex));
        params.put("birthday", String.valueOf(birth));
        params.put("province", province);
        params.put("city", city);
        new ConnInfoClient("/usercenter/dosetinfo").postForm(params, new EmptyBodyHandler() {
            @Override
            public void onSuccess() {
                listener.onSaveSuccess();
            }

            @Override
            protected void preHandle(@Nullable BaseResponse failedResult) {
                super.preHandle(failedResult);
                listener.onSaveFailed();
            }
        });
    }

    /**
     * Loads personId's page as a UserCommentPage. The request still carries the caller's own uid
     * and token, so it names both the viewer and the person viewed.
     */
    public final void getPersonalData(@NotNull String personId, @NotNull final OnGetPersonalListener onGetPersonalListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", AccountManager.getInstance().getUid());
        params.put("token", AccountManager.getInstance().getSessionToken());
        params.put("personal_id", personId);
        new ConnInfoClient("/usercenter/personal_page").postForm(params, new JsonObjectHandler<UserCommentPage>() {
            @Override
            public void onSuccess(@Nullable UserCommentPage paramT) {
                // paramT may be null and is passed to the listener unchecked.
                onGetPersonalListener.onGetPersonalSuccess(paramT);
            }

            @Override
            protected void preHandle(@Nullable BaseResponse failedResult) {
                // onGetPersonalFailed runs after the base preHandle.
                super.preHandle(failedResult);
                onGetPersonalListener.onGetPersonalFailed();
            }
        });
    }
}
