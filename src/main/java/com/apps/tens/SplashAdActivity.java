/*
 * Shows the first configured splash image full screen with a skip countdown, then moves on to
 * HomeActivity. onCreate loads the image with GIF decoding, logs a show event and wires two
 * clicks: the skip label goes home, and the image, only when the first item has a schema, goes
 * home and then dispatches that schema through PushRouter. onResume starts the countdown from the
 * configured duration and onPause clears it, so each resume restarts the count from the full
 * duration.
 */
package com.apps.tens;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.apps.tens.common.ConfigStore;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.common.config.AppConfig;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.NavigationUtils;
import com.apps.tens.common.utils.AnalyticsTracker;
import com.apps.tens.common.utils.ViewBinder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Ref;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import me.panpf.sketch.SketchImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SplashAdActivity extends BaseActivity {
    /**
     * These delegates are read by the getters below together with entries 0 and 1 of
     * $$delegatedProperties.
     */
    private final ReadOnlyProperty imageView$delegate = ViewBinder.bindView(this, R.id.sketch_image_view);
    private final ReadOnlyProperty tvJump$delegate = ViewBinder.bindView(this, R.id.tv_jump);
    // Counts the remaining seconds down on the skip button, then goes home
    @NotNull
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NotNull Message msg) {
            // A message's what is the number of seconds left: with duration 3 the label shows 3,
            // 2, 1 one second apart, and the what-0 message goes home.
            if (msg.what > 0) {
                // The label is a fixed prefix followed by the remaining count.
                getTvJump().setText("\u8df3\u8fc7" + msg.what);
                sendEmptyMessageDelayed(msg.what - 1, 1000L);
            } else {
                gotoHome();
            }
        }
    };
    
    public SplashAdActivity() {
        super();
    }
    
    private final TextView getTvJump() {
        return (TextView) tvJump$delegate.getValue(this, $$delegatedProperties[1]);
    }
    
    private final SketchImageView getImageView() {
        return (SketchImageView) imageView$delegate.getValue(this, $$delegatedProperties[0]);
    }
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnabled(false);
        setContentView(R.layout.activity_splash_ad);
        // Enabled before displayImage so that the load uses GIF decoding.
        getImageView().getOptions().setDecodeGifImage(true);
        AppConfig.SplashScreen adConfig = ConfigStore.getInstance().getNoticeConfig();
        if (adConfig != null && adConfig.list.size() > 0 && !TextUtils.isEmpty(adConfig.list.get(0).picUrl)) {
            String imageUrl = adConfig.list.get(0).picUrl;
            getImageView().displayImage(imageUrl);
            HashMap<String, String> map = new HashMap<>();
            // The show event carries the first item's splashScreenId under the key adId.
            map.put("adId", adConfig.list.get(0).splashScreenId);
            MobclickAgent.onEvent(this, "SPLASH_AD_SHOW_TIME", map);
        }
        getTvJump().setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(@Nullable View view) {
                gotoHome();
            }
        });
        // Holds the first item's schema for the click listener; it stays null when the config, the
        // list or the first item is missing, and a tap on the image then does nothing.
        final Ref.ObjectRef<String> jumpUrl = new Ref.ObjectRef<>();
        String link = null;
        ArrayList<AppConfig.SplashItem> list;
        if (adConfig == null) {
            list = null;
        } else {
            list = adConfig.list;
        }
        if (list != null && !list.isEmpty()) {
            AppConfig.SplashItem item = list.get(0);
            if (item != null) {
                link = item.schema;
            }
        }
        jumpUrl.element = link;
        if (link != null) {
            // An impression is reported only when a schema exists.
            AnalyticsTracker.reportImpression(link);
        }
        getImageView().setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(@Nullable View v) {
                if (jumpUrl.element != null) {
                    // Home is started first and the schema route afterwards, so the routed screen
                    // opens above home.
                    gotoHome();
                    PushRouter.dispatch(SplashAdActivity.this, jumpUrl.element);
                }
            }
        });
    }
    
    public final void gotoHome() {
        // Unlike the launch screen, this always goes to HomeActivity without checking
        // is_choose_sex, and finishes so Back does not return to the ad.
        NavigationUtils.startActivity(this, HomeActivity.class);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            // Clears the countdown so it cannot navigate while paused; onResume starts it again
            // from the full duration.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppConfig.SplashScreen adConfig = ConfigStore.getInstance().getNoticeConfig();
        // Uses 3 seconds without a config. A duration of 0 or less goes home immediately.
        handler.sendEmptyMessage(adConfig == null ? 3 : adConfig.duration);
    }
    
    /**
     * Order matters: index 0 describes imageView and index 1 tvJump, matching the getters that
     * read them.
     */
    static final KProperty<?>[] $$delegatedProperties = {
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SplashAdActivity.class),
                    "imageView", "getImageView()Lme/panpf/sketch/SketchImageView;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SplashAdActivity.class),
                    "tvJump", "getTvJump()Landroid/widget/TextView;"))};
}
