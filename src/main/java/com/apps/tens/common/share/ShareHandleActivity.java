/*
 * Transparent share sheet. onCreate reads title, url and callback URL from the intent and takes
 * the pending ShareCallback from ShareLauncher. Each button sets shareType: Facebook opens the SDK
 * dialog, whose callback reports directly, while the other buttons launch an external app by URI
 * and stamp lastShareTime. When the user returns more than three seconds later, onResume reports
 * the share. reportShare notifies the callback, then either GETs the callback URL with share_type
 * or posts a ShareEvent and finishes at once.
 */
package com.apps.tens.common.share;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.apps.tens.R;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.ToastUtil;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import platform.http.handler.EmptyBodyHandler;
import platform.http.response.BaseResponse;

public class ShareHandleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys that ShareLauncher fills when it starts this activity.
     */
    public static final String EXTRA_TITLE = "TITLE";
    public static final String EXTRA_CONTENT = "CONTENT";
    public static final String EXTRA_URL = "URL";
    public static final String EXTRA_CALLBACK_URL = "CALLBACK_URL";
    public static final String EXTRA_IMG_URL = "IMGURL";

    private String title;
    private String url;
    private String callbackUrl;

    /**
     * Millis when an external app was launched, or 0 when no return trip is pending; onResume
     * compares it against the current time.
     */
    private long lastShareTime = 0;
    /**
     * Sent as share_type: 1 Facebook, 2 WhatsApp, 3 Twitter, 4 LINE, 0 for no platform.
     */
    private int shareType = 0;

    /**
     * Receives activity results for the Facebook SDK. It is created in onCreate, before any result
     * can arrive.
     */
    CallbackManager callbackManager;
    /**
     * Taken once from ShareLauncher and may be null, which is why every use is guarded.
     */
    private ShareLauncher.ShareCallback shareCallback;

    /**
     * Notifies the caller's callback first, then contacts the server only when callbackUrl is
     * non-empty.
     */
    private void reportShare() {
        if (shareCallback != null) shareCallback.onSuccess();
        if (callbackUrl != null && callbackUrl.length() > 0) {
            Map<String, String> params = new HashMap<>();
            params.put("share_type", "" + shareType);
            ConnInfoClient client = new ConnInfoClient(callbackUrl);
            // The ShareEvent with the URL is posted from preHandle, the handler's response hook,
            // while the sheet finishes only in onSuccess.
            client.get(params, new EmptyBodyHandler() {

                @Override
                public void onSuccess() {
                    finish();
                }

                @Override
                protected void preHandle(BaseResponse response) {
                    ShareEvent evt = new ShareEvent();
                    evt.callbackUrl = callbackUrl;
                    EventBus.getDefault().post(evt);
                }
            });
        } else {
            // Without a callback URL, an event with a null URL is posted and the sheet closes
            // immediately.
            ShareEvent evt = new ShareEvent();
            EventBus.getDefault().post(evt);
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result is what makes the Facebook dialog's registered callback fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Reset on every click so the type or timestamp from an earlier button does not carry into
        // this report.
        shareType = 0;
        lastShareTime = 0;
        switch (v.getId()) {
            case R.id.share_facebook_button:
                shareType = 1;
                // Stays 0 because the Facebook callback reports by itself. A timestamp here would
                // let onResume report the same share a second time.
                lastShareTime = 0;
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(url))
                        .build();
                ShareDialog shareDialog = new ShareDialog(this);
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        reportShare();
                    }

                    @Override
                    public void onCancel() {
                        if (shareCallback != null) shareCallback.onCancel();
                        finish();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        if (shareCallback != null) shareCallback.onError();
                        finish();
                    }
                });
                // AUTOMATIC lets the SDK pick the dialog mode.
                shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
                break;
            case R.id.share_twitter_button:
                shareType = 3;
                lastShareTime = System.currentTimeMillis();
                try {
                    // Title and URL are joined by a space and URL-encoded as UTF-8; for example,
                    // title "A" and url "u" give message=A+u.
                    Uri uri = Uri.parse("twitter://post?message=" + URLEncoder.encode(title + " " + url, "utf-8"));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast("Please install Twitter");
                    // Clearing the stamp stops onResume from reporting a share that never started.
                    lastShareTime = 0;
                }
                break;
            case R.id.share_line_button:
                shareType = 4;
                lastShareTime = System.currentTimeMillis();
                try {
                    Uri uri = Uri.parse("line://msg/text/? " + URLEncoder.encode(title + " " + url, "utf-8"));
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    startActivity(intent);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast("Please install Line");
                    lastShareTime = 0;
                }
                break;
            case R.id.share_whatsapp_button:
                shareType = 2;
                lastShareTime = System.currentTimeMillis();
                try {
                    Uri uri = Uri.parse("whatsapp://send?text=" + URLEncoder.encode(title + " " + url, "utf-8"));
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    startActivity(intent);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast("Please install WhatsApp");
                    lastShareTime = 0;
                }
                break;
            case R.id.share_cancel_button:
            case R.id.rl_bg:
                // Falls through to default, which only breaks.
                finish();
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowBackgroundTransparent();
        title = getIntent().getStringExtra(EXTRA_TITLE);
        url = getIntent().getStringExtra(EXTRA_URL);
        callbackUrl = getIntent().getStringExtra(EXTRA_CALLBACK_URL);
        // takeCallback empties ShareLauncher's slot, so this callback belongs to this sheet alone.
        shareCallback = ShareLauncher.getInstance().takeCallback();
        // Must exist before the Facebook button can register its callback on it.
        callbackManager = CallbackManager.Factory.create();

        setContentView(R.layout.activity_share);

        findViewById(R.id.rl_bg).setOnClickListener(this);
        findViewById(R.id.share_cancel_button).setOnClickListener(this);
        findViewById(R.id.share_facebook_button).setOnClickListener(this);
        findViewById(R.id.share_whatsapp_button).setOnClickListener(this);
        findViewById(R.id.share_twitter_button).setOnClickListener(this);
        findViewById(R.id.share_line_button).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // an external share app was opened; report once the user comes back after a while
        if (lastShareTime > 0) {
            long now = System.currentTimeMillis();
            if (now - lastShareTime > 3000) {
                // Cleared before reporting so a further resume cannot report the same share again.
                lastShareTime = 0;
                reportShare();
            }
        }
    }

}
