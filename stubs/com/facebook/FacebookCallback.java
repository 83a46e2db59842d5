package com.facebook;

/** Stand-in for the Facebook SDK's result callback (not served by any registry). */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
