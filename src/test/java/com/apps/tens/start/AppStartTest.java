package com.apps.tens.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.apps.tens.Application;
import com.apps.tens.HomeActivity;
import com.apps.tens.R;
import com.apps.tens.SexChooseActivity;
import com.apps.tens.common.UrlConstants;
import com.apps.tens.widget.ClipPagerTitleView2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import server.ApiServer;

/**
 * The start (README: {@code mvn -B test -Dtest=AppStartTest}): the host's part of running the app under
 * Robolectric. It starts the stand-in API server, points the app at it (the mutable
 * {@link UrlConstants} fields, set before the Application's onCreate), lets Robolectric load the
 * manifest and create the Application, launches the launcher activity and runs the main looper,
 * starting each activity the app starts, as Android would. On the first launch's sex choice it taps
 * a choice, as a person would. It prints the activity shown and saves a PNG of the screen under
 * target/start/. The test is that the app reaches Home and the Essence tab lists the server's channels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.StartApplication.class, qualifiers = "w360dp-h640dp")
public class AppStartTest {

    static ApiServer server;

    /** The app's Application, pointed at the stand-in server before it starts. */
    public static class StartApplication extends Application {
        @Override
        public void onCreate() {
            try {
                server = new ApiServer();
                server.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            UrlConstants.HOST = server.baseUrl();
            super.onCreate();
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void startReachesHomeWithTheServersChannels() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity shown = start(launch);
        for (int i = 0; i < 200 && !(shown instanceof HomeActivity); i++) {
            if (shown instanceof SexChooseActivity) {
                shown.findViewById(R.id.iv_male).performClick();
            }
            shown = follow(shown);
        }
        for (int i = 0; i < 30; i++) {
            run();
        }
        System.out.println("AppStart: shown " + shown.getClass().getName());
        save(shown, new File("target/start/home.png"));

        assertEquals(HomeActivity.class, shown.getClass());
        List<String> texts = new ArrayList<>();
        collectTexts(shown.getWindow().getDecorView(), texts);
        JSONArray channels = server.store().seed.getJSONArray("channels");
        for (int i = 0; i < channels.size(); i++) {
            String name = channels.getJSONObject(i).getString("name");
            assertTrue(name + " in " + texts, texts.contains(name));
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Runs the looper a while; the activity the app started next, or the same one. */
    private static Activity follow(Activity current) throws Exception {
        run();
        Intent next = shadowOf(current).getNextStartedActivity();
        return next == null ? current : start(next);
    }

    /** 100 ms of the main looper's clock, and a little real time for the network threads. */
    private static void run() throws InterruptedException {
        Thread.sleep(20);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static void collectTexts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ClipPagerTitleView2) out.add(((ClipPagerTitleView2) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("AppStart: screen saved to " + file.getPath());
    }
}
