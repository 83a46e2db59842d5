package com.apps.tens.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.apps.tens.R;
import com.apps.tens.common.guide.HInnerGuideActivity;
import com.apps.tens.noveldownload.NovDownLoadDialogActivity;
import com.apps.tens.start.AppHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** What the app reports: the source channel of the link it was first opened from, a comment blocked or reported, the download dialog's analytics. */
public class ReportsTest extends AppHost {

    /**
     * Keeps the store's order, so get(0) is the first report sent to that path. A path with no
     * reports gives an empty list.
     */
    private static List<JSONObject> reports(String path) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : server.store().reports) {
            if (path.equals(r.getString("path"))) out.add(r);
        }
        return out;
    }

    @Test
    public void firstLaunchFromALinkReportsItsChannel() throws Exception {
        // No startApp or signIn comes first: the link itself launches the app here.
        openLink("wandu://shuku_index?src_channel=fb_spring");
        // The install report is awaited first, so the uid read next belongs to the account the
        // report was sent for.
        until(() -> !reports("/media_ad/report").isEmpty());
        JSONObject user = server.store().users.get(com.apps.tens.account.AccountManager.getInstance().getUid());
        assertEquals("fb_spring", user.getString("src_channel"));
        List<JSONObject> install = reports("/media_ad/report");
        // Exactly one install report is allowed: the one launch must not send it twice.
        assertEquals(1, install.size());
        assertEquals("install", install.get(0).getString("event_type"));
        assertEquals("fb_spring", install.get(0).getString("src_channel"));
        assertEquals(user.getString("userid"), install.get(0).getString("userid"));
    }

    @Test
    public void laterLinkUpdatesTheSignedInUsersChannel() throws Exception {
        startApp();
        signIn("10001");
        openLink("wandu://shuku_index?src_channel=adj_banner");
        // until polls the store, since the channel change only arrives after the link is handled.
        until(() -> "adj_banner".equals(server.store().users.get("10001").getString("src_channel")));
        assertEquals("adj_banner", server.store().users.get("10001").getString("src_channel"));
    }

    /** A tap on this view of the popup or dialog shown over the screen. */
    private void tapIn(View root, int id) throws Exception {
        // The view is looked up in the given root rather than the current activity, because popups
        // and dialogs have their own windows.
        tap(root.findViewById(id));
    }

    @Test
    public void commentPopupBlocksAndReportsAComment() throws Exception {
        startApp();
        signIn("10001");
        tap(R.id.selection_tab);
        tapText("長街茶事");
        ListView detail = current().findViewById(R.id.novel_detail_list_view);
        // Selects the last row so the comment rows are laid out; steps(5) lets that happen before
        // the text check.
        detail.setSelection(detail.getCount() - 1);
        steps(5);
        assertTrue(texts().toString(), shows("更多"));
        save("pay/detail-comments.png");
        tap(R.id.iv_report_comments);
        // The popup comes from the application's shadow. Its block entry must send one report, for
        // comment 13.
        tapIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.ugc_handler_shield_tv);
        until(() -> reports("/comment/u_content_report").size() == 1);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13", reports("/comment/u_content_report").get(0).getString("comment_id"));

        tap(R.id.iv_report_comments);
        tapIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.ugc_handler_report_tv);
        // The reason dialog's decor view is the root for its reason options and its commit button.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A tap on 其他問題 does not satisfy the dialog: the commit still toasts 請選擇舉報原因, and no
        // second report is sent.
        tap(shownText(dialog, "其他問題"));
        tapIn(dialog, R.id.report_contents_tv_commit);
        assertEquals("請選擇舉報原因", ShadowToast.getTextOfLatestToast());
        tap(shownText(dialog, "人身攻擊"));
        tapIn(dialog, R.id.report_contents_tv_commit);
        // Only the commit after 人身攻擊 adds a report. It carries that reason and the same comment
        // 13.
        until(() -> reports("/comment/u_content_report").size() == 2);
        assertEquals("舉報成功", ShadowToast.getTextOfLatestToast());
        JSONObject report = reports("/comment/u_content_report").get(1);
        assertEquals("13", report.getString("comment_id"));
        assertEquals("人身攻擊", report.getString("reason"));
    }

    /** Guides over the reader tapped away, as a person does. */
    private void closeGuides() throws Exception {
        // At most five taps, so a guide that never closes cannot loop forever. Each tap hits the
        // first child of the content view, as a tap anywhere on the guide would.
        for (int i = 0; i < 5 && current() instanceof HInnerGuideActivity; i++) {
            tap(((ViewGroup) current().findViewById(android.R.id.content)).getChildAt(0));
        }
    }

    @Test
    public void downloadDialogShowsAndRecordsTheAnalytics() throws Exception {
        startApp();
        signIn("10001");
        tapText("精选");
        tapText("少年背劍下山");
        tap(R.id.novel_detail_continue_reading_button);
        closeGuides();
        View page = current().getWindow().getDecorView();
        // A down and an up 60 ms apart at the page's centre are dispatched to the activity as one
        // tap, which must bring up the menu holding the download item.
        long t = SystemClock.uptimeMillis();
        current().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, page.getWidth() / 2f, page.getHeight() / 2f, 0));
        current().dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, page.getWidth() / 2f, page.getHeight() / 2f, 0));
        steps(10);
        // Guides are closed again, in case the tap brought one up over the menu.
        closeGuides();
        tap(R.id.menu_view_group_download_menu_item);
        assertEquals(NovDownLoadDialogActivity.class, current().getClass());
        // The analytics report is awaited, then steps(5) lets the balance text load.
        until(() -> !reports("/download/analytics").isEmpty());
        steps(5);
        assertTrue(texts().toString(), shows("餘額：500書豆"));
        // The init report names novel 1, and the analytics report names the signed-in user 10001.
        assertEquals("1", reports("/download/analytics_init").get(0).getString("novel_id"));
        assertEquals("10001", reports("/download/analytics").get(0).getString("userid"));
    }
}
