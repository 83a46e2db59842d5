package com.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's LoginManager (not served by any registry): signs nobody in. A
 * login is cancelled unless a test or the start's setting hands in a result (presetResult).
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    public static LoginResult presetResult;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logOut() {
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (callback == null) {
            return;
        }
        // The callback runs before this method returns and no login screen opens; the Facebook SDK
        // starts a login activity and reports through CallbackManager.onActivityResult.
        if (presetResult != null) {
            callback.onSuccess(presetResult);
        } else {
            callback.onCancel();
        }
    }
}
