/*
 * Singleton that opens ShareHandleActivity with share data as intent extras and parks one
 * ShareCallback for the sheet to collect. It also wraps a private "pref" preferences file and
 * declares callback interfaces for callers.
 */
package com.apps.tens.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class ShareLauncher {

    /**
     * Created on first getInstance call; the check and assignment are not synchronized.
     */
    private static ShareLauncher instance;
    /**
     * Pending callback written by startShare; ShareHandleActivity.onCreate collects it through
     * takeCallback, which leaves it null.
     */
    private ShareCallback shareCallback;


    public interface ShareCallback {
        void onSuccess();

        void onCancel();

        void onError();
    }

    public static boolean isWeChatInstalled(Context ctx) {
        return isAppInstalled(ctx, "com.tencent.mm");
    }

    public static boolean isQqInstalled(Context ctx) {
        return isAppInstalled(ctx, "com.tencent.mobileqq");
    }

    public static boolean isAlipayInstalled(Context ctx) {
        return isAppInstalled(ctx, "com.eg.android.AlipayGphone");
    }

    public static boolean isAppInstalled(Context ctx, String pack) {
    	return true;
    }

    /**
     * Lazily created on first call; the instance holds the callback of the share sheet it opened.
     */
    public static ShareLauncher getInstance() {
        if (instance == null) {
            instance = new ShareLauncher();
        }
        return instance;
    }

    public void shareText(Activity activity, String text) {
        shareWithCallback(activity, text, null);
    }


    /**
     * Passes a null callback URL, so after a reported share the sheet posts a ShareEvent and
     * finishes right away.
     */
    public void share(Activity activity, String title, String content, String url, String imgUrl) {
        startShareWithCallbackUrl(activity, title, content, url, imgUrl, null);
    }

    /**
     * The callback is stored before the activity starts because the sheet collects it in onCreate.
     */
    public void startShare(Activity activity, String title, String content, String url, String imgUrl, ShareCallback shareCallback, Object... args) {
        Intent intent = new Intent(activity, ShareHandleActivity.class);
        intent.putExtra(ShareHandleActivity.EXTRA_TITLE, title);
        intent.putExtra(ShareHandleActivity.EXTRA_CONTENT, content);
        intent.putExtra(ShareHandleActivity.EXTRA_URL, url);
        intent.putExtra(ShareHandleActivity.EXTRA_IMG_URL, imgUrl);
        this.shareCallback = shareCallback;
        activity.startActivity(intent);
    }

    /** The callback of the share sheet opened last, handed to it once. */
    ShareCallback takeCallback() {
        // Read and clear together, so a second sheet cannot receive a callback meant for an
        // earlier one.
        ShareCallback callback = shareCallback;
        shareCallback = null;
        return callback;
    }

    /**
     * Shares an image: its address is both the shared link and the preview image.
     */
    public void shareImage(Activity activity, String imageUrl) {
        shareImage(activity, imageUrl, null);
    }

    public void shareImage(Activity activity, String imageUrl, ShareCallback shareCallback) {
        startShare(activity, "", "", imageUrl, imageUrl, shareCallback);
    }

    /**
     * Same extras as startShare plus the callback URL, which makes the sheet send a GET to that
     * URL once a share is reported. The stored callback is left as it is.
     */
    public void startShareWithCallbackUrl(Activity activity, String title, String content, String url, String imgUrl, String callbackUrl) {
        Intent intent = new Intent(activity, ShareHandleActivity.class);
        intent.putExtra(ShareHandleActivity.EXTRA_TITLE, title);
        intent.putExtra(ShareHandleActivity.EXTRA_CONTENT, content);
        intent.putExtra(ShareHandleActivity.EXTRA_URL, url);
        intent.putExtra(ShareHandleActivity.EXTRA_IMG_URL, imgUrl);
        intent.putExtra(ShareHandleActivity.EXTRA_CALLBACK_URL, callbackUrl);
        activity.startActivity(intent);
    }


    public void shareWithCallback(final Activity activity, String text, ShareCallback shareCallback) {
    }


    public void clear(){
    }

    /**
     * Reads from the private "pref" file; a missing key yields an empty string.
     */
    public String getPref(Context ctx, String key) {
        return ctx.getSharedPreferences("pref", Context.MODE_PRIVATE).getString(key, "");
    }

    public void putPref(Context ctx, String key, String value) {
        // Mode 0 equals MODE_PRIVATE, so this opens the same file getPref reads. apply writes
        // asynchronously, after this method returns.
        SharedPreferences pref = ctx.getSharedPreferences("pref", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();

    }


    public interface ShareListener {
        void onSuccess();

        void onFailure();
    }

    public interface SimpleCallback {
        void onDone();
    }
}
