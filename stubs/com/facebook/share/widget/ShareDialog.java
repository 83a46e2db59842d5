package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK's share dialog (not served by any registry): there is no Facebook
 * app to share to, so each share is cancelled.
 */
public class ShareDialog {
    public enum Mode {AUTOMATIC, NATIVE, WEB, FEED}

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareLinkContent content, Mode mode) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
