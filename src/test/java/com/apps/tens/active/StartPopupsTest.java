/*
 * Tests that drive the app through AppHost's helpers against the test server's config and user
 * data, and check what appears over Home: the Mine tab's red dot, the start popups in order with
 * the links they open, and the gift popup after signing in. Each test taps, runs steps and then
 * asserts the current activity or the state of a view.
 */
package com.apps.tens.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.apps.tens.HomeActivity;
import com.apps.tens.R;
import com.apps.tens.personalcenter.MyAccountFinancialRecordActivity;
import com.apps.tens.start.AppHost;

import org.junit.Test;

/** What the server's config and user info show over Home: popups, the Mine tab's red dot. */
public class StartPopupsTest extends AppHost {

    @Test
    public void configRedDotShowsOnTheMineTabUntilItIsOpened() throws Exception {
        startApp();
        View dot = current().findViewById(R.id.iv_mine_tab_reddot);
        // The dot shows before the Mine tab is ever opened, and the discovery tab is expected to
        // be hidden under this config.
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals(View.GONE, current().findViewById(R.id.discovery_tab).getVisibility());
        tap(R.id.mine_tab);
        // The same dot view is checked again, so opening the tab must hide it in place.
        assertEquals(View.GONE, dot.getVisibility());
        View feedbackDot = shownView(current().getWindow().getDecorView(), R.id.tv_mine_header_feedback_system);
        save("active/mine.png"); // the feedback row's red dot
        // A shown view of non-zero width and height counts as the feedback row's red dot being
        // drawn.
        assertTrue(feedbackDot != null && feedbackDot.getWidth() > 0 && feedbackDot.getHeight() > 0);
    }

    @Test
    public void configPopupsShowAtTheStartAndTheWelfareOpensItsLink() throws Exception {
        // launch is used rather than startApp, and the first screen must be the welfare popup from
        // the start queue.
        launch();
        assertEquals(UpdatePerGiftActivity.class, current().getClass());
        save("active/popup_welfare.png"); // the close mark shows, with its word
        assertTrue(current().findViewById(R.id.iv_popup_close).getHeight() > 0 && shows("關閉"));
        tap(R.id.iv_popup_close);
        // Ten steps let the queue move on to the check-in popup after the close.
        steps(10);
        assertEquals(AutoCheckActivity.class, current().getClass());
        assertTrue(texts().toString(), shows("每日簽到") && shows("連續簽到七天") && shows("去簽到"));
        tap(R.id.tv_popup_button);
        assertEquals(MyAccountFinancialRecordActivity.class, current().getClass());
        // The popup's link passes pos 1; reading the default 0 would mean the extra is missing.
        assertEquals(1, current().getIntent().getIntExtra("pos", 0));
        back();  // the popup's result reached the queue, which goes on
        // A guide page is the next overlay after the check-in popup's link.
        assertEquals(com.apps.tens.common.guide.HInnerGuideActivity.class, current().getClass());
    }

    @Test
    public void userInfoGiftPopShowsAfterSignIn() throws Exception {
        startApp();
        // User 10004's user info carries the gift popup, which must be on top after ten steps.
        signIn("10004");
        steps(10);
        assertEquals(LoginRedPointDialogActivity.class, current().getClass());
        assertTrue(texts().toString(), shows("红包"));
        back();
        // closeOverlays clears what is left over Home and returns the activity it stops at.
        assertEquals(HomeActivity.class, closeOverlays().getClass());
    }
}
