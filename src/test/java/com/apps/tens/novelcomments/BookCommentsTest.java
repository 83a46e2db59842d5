/*
 * Drives a book's comments from its detail page. openDetail signs in, opens the book from the
 * Essence tab and scrolls the detail list to its end, where the comment rows and links are. The
 * tests then check paging with Load more, a comment's replies and a new reply, a like that counts
 * only once, and a new review that must show both on the detail page and first in the full list.
 */
package com.apps.tens.novelcomments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.apps.tens.R;
import com.apps.tens.personalcenter.MyCommentDetailActivity;
import com.apps.tens.start.AppHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A book's comments from its detail page: the paged list, replies, likes and a new review. */
public class BookCommentsTest extends AppHost {

    /** Signed in, from Home's Essence tab to the book's detail, its list scrolled to the end. */
    private void openDetail(String userid) throws Exception {
        startApp();
        signIn(userid);
        tap(R.id.selection_tab);
        tapText("長街茶事");
        await("白露");
        scrollToEnd(R.id.novel_detail_list_view);
    }

    private void scrollToEnd(int list) throws Exception {
        ListView view = current().findViewById(list);
        // Selecting the last index brings the list's end into view, and steps(5) lets it lay out
        // and load. With an empty list the index would be -1.
        view.setSelection(view.getCount() - 1);
        steps(5);
    }

    private void openAllComments() throws Exception {
        openDetail("10001");
        tapText("查看全部书评");
        await("推薦給朋友了");
        assertEquals(NovCommentsActivity.class, current().getClass());
    }

    @Test
    public void allCommentsPageByLastIdAndACommentsRepliesTakeANewOne() throws Exception {
        openAllComments();
        assertTrue(texts().toString(), shows("推薦給朋友了") && shows("更多"));
        save("novelcomments/comments.png");
        scrollToEnd(R.id.novel_comments_list_view);
        // The comment on the next page must not show before Load more.
        assertFalse(texts().toString(), shows("開篇就很抓人"));
        tapText("Load more");
        scrollToEnd(R.id.novel_comments_list_view);
        assertTrue(texts().toString(), shows("開篇就很抓人"));

        ((ListView) current().findViewById(R.id.novel_comments_list_view)).setSelection(0);
        // After the list is scrolled back to the top, the first comment is on screen to be tapped.
        steps(5);
        tapText("推薦給朋友了");
        assertEquals(MyCommentDetailActivity.class, current().getClass());
        assertTrue(texts().toString(), shows("同推！") && shows("已經在追了。") && shows("更多"));
        save("novelcomments/comment-replies.png");
        ((EditText) current().findViewById(R.id.ed_dis_detail)).setText("我也來泡一壺。");
        tap(R.id.bt_dis_detail_pub);
        // The reply just published must show at once on the reply screen.
        assertTrue(texts().toString(), shows("我也來泡一壺。"));
    }

    @Test
    public void aLikeCountsOncePerUser() throws Exception {
        openAllComments();
        tap(R.id.comments_item_like_button);
        tap(R.id.comments_item_like_button);
        // Two taps by the same user must leave exactly one entry in the comment's zan_users.
        assertEquals(1, server.store().comment("13").getJSONArray("zan_users").size());
        assertTrue(texts().toString(), texts().contains("1"));
    }

    @Test
    public void aReviewWrittenFromTheDetailShowsThereAndInTheList() throws Exception {
        openDetail("10001");
        tapText("写书评");
        // A confirm dialog comes before the write screen; only its confirm button opens the
        // writer.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.community_norm_confirm));
        assertEquals(HWriteCommentActivity.class, current().getClass());
        ((RatingBar) current().findViewById(R.id.write_comment_rating_bar)).setRating(4);
        tap(R.id.write_comment_submit_button);
        // A rating alone is refused: the toast shows and the write screen stays open.
        assertEquals("请输入书评内容", ShadowToast.getTextOfLatestToast());
        assertEquals(HWriteCommentActivity.class, current().getClass());

        ((EditText) current().findViewById(R.id.write_comment_edit_text)).setText("一壺好茶，值得細品。");
        tap(R.id.write_comment_submit_button);
        // The accepted review raises the comment count of book "3" to 14.
        assertEquals(14, server.store().commentNum("3"));
        scrollToEnd(R.id.novel_detail_list_view);
        assertTrue(texts().toString(), shows("一壺好茶，值得細品。"));
        tapText("查看全部书评");
        // The new review must be listed before the older comment.
        assertTrue(texts().toString(), texts().indexOf("一壺好茶，值得細品。") < texts().indexOf("推薦給朋友了，一起追。"));
    }
}
