/*
 * Tests of the start queue: the guides and popups Home shows one after another on launch, each
 * dismissed the way a person would, with the order they appear recorded. closeAll walks the queue
 * until Home is on top, checks each guide page's text and picks the right way to close each kind
 * of overlay.
 */
package com.apps.tens.common.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.apps.tens.HomeActivity;
import com.apps.tens.R;
import com.apps.tens.personalcenter.LoginActivity;
import com.apps.tens.active.AuthorActivity;
import com.apps.tens.active.AutoCheckActivity;
import com.apps.tens.active.UpdatePerGiftActivity;
import com.apps.tens.active.UserGuideActivity;
import com.apps.tens.start.AppHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The guides and popups Home queues at the start, each closed as a person closes it. */
public class GuidesTest extends AppHost {

    @Test
    public void startQueueShowsEachGuideOnceInOrder() throws Exception {
        launch();
        // The exact order, with the guide page shown twice, and Home on top once all six are gone.
        assertEquals(Arrays.asList(UpdatePerGiftActivity.class, AutoCheckActivity.class, HInnerGuideActivity.class,
                com.apps.tens.active.GoodBooksActivity.class, AuthorActivity.class, HInnerGuideActivity.class), closeAll());
        assertEquals(HomeActivity.class, current().getClass());
    }

    @Test
    public void guestSeesTheUserGuideWhoseButtonOpensLogin() throws Exception {
        // Setting this config flag in the server's seed before launch puts the user guide into a
        // guest's queue.
        server.store().seed.getJSONObject("config").put("show_wechat_login", 1);
        launch();
        // Closes one overlay at a time, at most five, until the user guide is on top.
        for (int i = 0; i < 5 && !(current() instanceof UserGuideActivity); i++) closeAll(1); // the popups before it
        assertEquals(UserGuideActivity.class, current().getClass());
        tap(R.id.tv_popup_button);
        assertEquals(LoginActivity.class, current().getClass());
    }

    private List<Class<?>> closeAll() throws Exception {
        // 12 is a cap above the six overlays expected, so a queue that never empties still ends
        // the loop.
        return closeAll(12);
    }

    /** Closes up to n overlays over Home: a guide page is tapped, a popup closed by its close mark. */
    private List<Class<?>> closeAll(int n) throws Exception {
        List<Class<?>> seen = new ArrayList<>();
        // Stops at Home or after n overlays; each class is recorded before it is closed.
        for (int i = 0; i < n && !(current() instanceof HomeActivity); i++) {
            Activity shown = current();
            seen.add(shown.getClass());
            if (shown instanceof HInnerGuideActivity) {
                save("guide/guide" + i + ".png"); // the guide's box with its word
                // A guide page must show one of its two hint texts.
                assertTrue(texts().toString(), shows("点下方分页切换") || shows("点上方频道切换"));
                // A guide page closes on a tap on its content's first child.
                tap(((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0));
            } else if (shown instanceof com.apps.tens.active.GoodBooksActivity) {
                tap(R.id.rl_root); // its dimmed background
            } else {
                tap(R.id.iv_popup_close);
            }
            // Five steps let the next overlay start before the loop looks again.
            steps(5);
        }
        return seen;
    }
}
