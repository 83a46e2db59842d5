/*
 * Three start-up tests on the AppHost harness, each with a fresh Application and server state. A
 * first launch must end on Home with privacy agreed and every seeded channel name shown. The sex
 * choice screen must show both choices' words, and the female choice must lead to a screen showing
 * its channel's title. A second launch in the same process must skip the sex choice.
 */
package com.apps.tens.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.apps.tens.HomeActivity;
import com.apps.tens.SexChooseActivity;
import com.apps.tens.SplashActivity;
import com.apps.tens.common.utils.PrefsStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README: {@code mvn -B test -Dtest=AppStartTest}): through the host's part ({@link AppHost})
 * it starts the stand-in API server, points the app at it, lets Robolectric load the manifest and
 * create the Application, launches the launcher activity and follows the app's own navigation
 * (Splash, the first launch's sex choice, Home). It prints the activity shown and saves a PNG of the
 * screen under target/start/. The test is that the app reaches Home and the Essence tab lists the
 * server's channels.
 */
public class AppStartTest extends AppHost {

    @Test
    public void startReachesHomeWithTheServersChannels() throws Exception {
        Activity shown = startApp();
        System.out.println("AppStart: shown " + shown.getClass().getName());
        save("start/home.png");

        assertEquals(HomeActivity.class, shown.getClass());
        // True only if the privacy button tapped during launch() led the app to store its
        // agreement.
        assertTrue(PrefsStore.getBoolean("privacy_show", false));
        // texts() is a list, so each channel name must equal one whole shown text, not just part
        // of one.
        JSONArray channels = server.store().seed.getJSONArray("channels");
        for (int i = 0; i < channels.size(); i++) {
            String name = channels.getJSONObject(i).getString("name");
            assertTrue(name + " in " + texts(), texts().contains(name));
        }
    }

    @Test
    public void sexChoiceShowsItsWordsAndTheGirlsChoiceOpensItsChannel() throws Exception {
        start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()), -1);
        // Stops once the sex choice is on top, before any tap, unlike launch(); at most 30 steps.
        for (int i = 0; i < 30 && !(current() instanceof SexChooseActivity); i++) follow();
        save("start/sex.png"); // each choice's square with its word
        assertTrue(texts().toString(), texts().contains("男生") && texts().contains("女生"));
        tap(com.apps.tens.R.id.iv_female);
        steps(30);
        // Guides and popups are cleared first so that the text check reads the screen under them.
        closeOverlays();
        assertTrue(texts().toString(), shows("人氣漫畫"));
    }

    @Test
    public void secondLaunchGoesStraightToHome() throws Exception {
        startApp();
        // A second launcher start in the same Application, over the stack the first run left.
        start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()), -1);
        // Steps while Splash is still on top, at most 30; whatever replaces it must not be the sex
        // choice.
        for (int i = 0; i < 30 && current() instanceof SplashActivity; i++) follow();
        assertNotEquals(SexChooseActivity.class, current().getClass());
        assertEquals(HomeActivity.class, closeOverlays().getClass());
    }
}
