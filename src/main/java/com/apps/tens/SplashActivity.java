/*
 * Decides where the app goes after launch, optionally through a splash ad. onCreate records an
 * incoming deep link as a sticky PushEvent. onResume then waits one second and checks the launch
 * state: a first login or a changed version code only requests the first notice image and goes
 * home, while otherwise an image inside its time window is loaded with adLoadListener. The
 * listener and a three-second fallback timer race on the shared handler, and whichever fires first
 * clears the handler and navigates. Every exit path ends in openActivity, which finishes this
 * screen.
 */
package com.apps.tens;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.apps.tens.common.CommonAgent;
import com.apps.tens.common.ConfigStore;
import com.apps.tens.common.config.AppConfig;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.AppInfo;
import com.apps.tens.common.utils.PrefsStore;
import com.apps.tens.account.AccountManager;
import com.umeng.analytics.MobclickAgent;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.request.CancelCause;
import me.panpf.sketch.request.ErrorCause;
import me.panpf.sketch.request.LoadListener;
import me.panpf.sketch.request.LoadResult;

import de.greenrobot.event.EventBus;

public class SplashActivity extends BaseActivity {
    /**
     * One handler carries both the one-second routing delay and the three-second ad fallback, so
     * removeCallbacksAndMessages(null) in the listener cancels both at once.
     */
    Handler handler = new Handler();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnabled(false);
        // An already running task was brought to front: don't show the splash again
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.splash_activity);
        CommonAgent.getAppConfig();
        CommonAgent.getFindConfig();
        // Runs before any navigation is scheduled; because the event is posted sticky, subscribers
        // that register later still receive it.
        handleDeepLink();
        Startup.init(this);

    }

    private void handleDeepLink() {
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                try {
                    // Decoding the whole string and reparsing it makes percent-encoded query
                    // parameters readable, e.g. an encoded ?src_channel%3Dabc becomes
                    // ?src_channel=abc.
                    String decodedText = Uri.decode(uri.toString());
                    uri = Uri.parse(decodedText);
                    String src_channel = uri.getQueryParameter("src_channel");
                    // getQueryParameter returns null when the parameter is absent, and that null
                    // is passed on unchanged.
                    AccountManager.getInstance().updateSrcChannel(src_channel);
                    String decodeUrl = uri.toString();
                    PushEvent event = new PushEvent(decodeUrl);
                    EventBus.getDefault().postSticky(event);
                    MobclickAgent.onEvent(SplashActivity.this, "received_deeplink_splash", decodedText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Adjust.appWillOpenUrl(uri, SplashActivity.this);
            }
        }
    }

    /**
     * Finishes after starting the target so that Back does not return to the splash.
     */
    private void openActivity(Class clazz) {
        Intent intent = new Intent();
        intent.setClass(SplashActivity.this, clazz);
        startActivity(intent);
        finish();
    }

    /**
     * Users who have no stored is_choose_sex flag yet are sent to the sex-choice screen instead of
     * home.
     */
    private void gotoHome() {
        if (PrefsStore.getBoolean("is_choose_sex", false)) {
            openActivity(HomeActivity.class);
        } else {
            openActivity(SexChooseActivity.class);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeMessages(0);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reposted on every resume, so coming back after a pause restarts the one-second wait and
        // the routing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isFirstLogin = PrefsStore.getBoolean("is_first_login", true);
                int validCode = AppInfo.getVersionCode();
                int installedCode = PrefsStore.getInt("version_code", 0);
                // A first login, or a version code that differs from the stored one (0 when none
                // was stored), skips the ad; the image is still requested without a listener, and
                // navigation does not wait for it.
                if (isFirstLogin || validCode != installedCode) {
                    AppConfig.SplashScreen noticeConfig = ConfigStore.getInstance().getNoticeConfig();
                    if (noticeConfig != null && noticeConfig.list.size() > 0) {
                        if (!TextUtils.isEmpty(noticeConfig.list.get(0).picUrl)) {
                            String imageUrl = noticeConfig.list.get(0).picUrl;
                            Sketch.with(SplashActivity.this).load(imageUrl, null).commit();
                        }
                    }


                    gotoHome();
                } else {
                    AppConfig.SplashScreen noticeConfig = ConfigStore.getInstance().getNoticeConfig();
                    if (noticeConfig != null && noticeConfig.list.size() > 0) {
                        AppConfig.SplashItem item = noticeConfig.list.get(0);
                        if (!TextUtils.isEmpty(item.picUrl)) {
                            // Only inside the ad's start/end time window (in seconds, 0 = open)
                            if ((item.startTime == 0 || item.startTime <= System.currentTimeMillis() / 1000)
                                    && (item.endTime == 0 || item.endTime >= System.currentTimeMillis() / 1000)) {

                                // Example: startTime 1000, endTime 0 and a clock at 1500 seconds
                                // pass the check; an endTime of 1200 would fail and go home at
                                // once.
                                String imageUrl = noticeConfig.list.get(0).picUrl;
                                Sketch.with(SplashActivity.this).load(imageUrl, adLoadListener).commit();
                                // Fallback: if the load neither completes nor fails within three
                                // seconds, go home without the ad; a listener callback that fires
                                // first removes this runnable.
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        gotoHome();
                                    }
                                }, 3000);
                            } else {
                                gotoHome();
                            }
                        } else {
                            gotoHome();
                        }
                    } else {
                        gotoHome();
                    }
                }
            }
        }, 1000);
    }

    private LoadListener adLoadListener = new LoadListener() {
        @Override
        public void onError(ErrorCause failCause) {
            // Skips navigation if the fallback timer has already finished the activity, so home is
            // not opened twice.
            if (!isFinishing()) {
                handler.removeCallbacksAndMessages(null);
                gotoHome();
            }
        }

        @Override
        public void onCanceled(CancelCause site) {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onCompleted(LoadResult result) {
            if (!isFinishing()) {
                handler.removeCallbacksAndMessages(null);
                // A successful load opens the ad screen, which displays the same first notice
                // image taken from ConfigStore.
                openActivity(SplashAdActivity.class);
            }
        }
    };
}
