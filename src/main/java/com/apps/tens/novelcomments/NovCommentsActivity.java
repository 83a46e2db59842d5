/*
 * Shows the header of one book and a paged list of its comments. Each load sends the book id, the
 * id of the last comment held and a page counter. A non-empty page is appended and advances the
 * counter; an empty one ends paging. Pull to refresh, the empty-view tap and a RefreshEvent all
 * clear the list and load from the start. The comments list is shared with the adapter, so it
 * changes in place and is followed by a redraw.
 */
package com.apps.tens.novelcomments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.account.AccountManager;
import com.apps.tens.ainannt.Comment;
import com.apps.tens.ainannt.CommentPage;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.novelcomments.callback.NovelCommentsView;
import com.apps.tens.reader.annn.RefreshEvent;
import com.limxing.xlistview.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import platform.http.handler.JsonObjectHandler;
import platform.http.response.ExceptionResponse;

/**
 * 全部书评: every comment of one book, paged by the last comment id, with pull to refresh and load
 * more. The write button opens HWriteCommentActivity; a written comment (RefreshEvent) reloads the
 * list.
 */
public class NovCommentsActivity extends BaseActivity implements NovelCommentsView,
        XListView.IXListViewListener, View.OnClickListener {

    private String novelId;
    private String coverUrl;
    private String novelName;
    private String author;
    private float novelRating;

    /**
     * Counts pages loaded since the last reset and is sent as page; it only advances when a page
     * brings rows.
     */
    private int currentPage = 0;
    /**
     * Time of the latest successful response, including empty ones; 0 until then.
     */
    private long loadTime = 0;
    /**
     * Final and handed to the adapter once. It is only cleared or appended to, so the adapter
     * always sees the same list.
     */
    private final ArrayList<Comment> comments = new ArrayList<>();

    private XListView listView;
    private TextView emptyView;
    private CommentListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_comments_activity);
        novelId = getIntent().getStringExtra("NOVEL_ID");
        coverUrl = getIntent().getStringExtra("COVER_Url");
        novelName = getIntent().getStringExtra("NOVEL_NAME");
        author = getIntent().getStringExtra("AUTHOR");
        // Defaults to 0 when the extra is missing.
        novelRating = getIntent().getFloatExtra("NOVEL_RATING", 0);

        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("全部书评");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(this);
        ImageLoader.displayImage((ImageView) findViewById(R.id.novel_comments_cover_image_view), coverUrl,
                R.drawable.common_image_not_loaded_90_120);
        ((TextView) findViewById(R.id.novel_comments_name_text_view)).setText(novelName);
        ((TextView) findViewById(R.id.novel_comments_author_text_view)).setText(author);
        ((RatingBar) findViewById(R.id.novel_comments_rating_bar)).setRating(novelRating);
        findViewById(R.id.novel_comments_write_button).setOnClickListener(this);
        emptyView = findViewById(R.id.novel_comments_empty_text_view);
        emptyView.setOnClickListener(this);

        adapter = new CommentListAdapter(this);
        adapter.setComments(comments);
        listView = findViewById(R.id.novel_comments_list_view);
        listView.setAdapter(adapter);
        // Load more stays off until a page arrives with rows, so an empty book never shows a
        // load-more footer.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView counts its header views in position, so they are subtracted. With one
                // header, tapping position 1 opens comment 0.
                adapter.openDetail(position - listView.getHeaderViewsCount());
            }
        });

        // Registered before the first load so a RefreshEvent arriving at any point afterward is
        // not missed.
        EventBus.getDefault().register(this);
        loadComments();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** A comment was written: the list starts again from the top. */
    public void onEventMainThread(RefreshEvent event) {
        onRefresh();
    }

    /**
     * Reads last_id and page from the current list and counter, so a reset must happen before this
     * call when starting over. An empty result disables load more and shows the empty text only if
     * nothing was loaded before.
     */
    private void loadComments() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", novelId);
        params.put("last_id", getLastCommentId());
        params.put("page", Integer.toString(currentPage));
        new ConnInfoClient("/Comment/lists").get(params, new JsonObjectHandler<CommentPage>() {
            @Override
            public void onSuccess(CommentPage page) {
                loadTime = System.currentTimeMillis();
                // A null page, null list or empty list all mean no more rows. The return skips the
                // counter increment, so a later load asks for the same page again.
                if (page == null || page.list == null || page.list.isEmpty()) {
                    listView.setPullLoadEnable(false);
                    if (comments.isEmpty()) {
                        showEmpty();
                    }
                    return;
                }
                comments.addAll(page.list);
                // Incremented only after rows are appended. After the first page of 20 rows, the
                // next request sends page 1 and the id of row 20.
                setCurrentPage(currentPage + 1);
                listView.setPullLoadEnable(true);
                refreshComments();
            }

            @Override
            protected void handleException(ExceptionResponse result) {
                super.handleException(result);
                // An error only replaces the view when there is nothing to show; loaded rows stay
                // visible after a failed load more.
                if (comments.isEmpty()) {
                    showError();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends both the refresh and the load-more indicators whichever one started the
                // request.
                hideLoading();
            }
        });
    }

    private void writeComment() {
        // Signed-out users are sent to login instead; the write screen opens only when logged in.
        if (!AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().openLogin(this);
            return;
        }
        Intent intent = new Intent(this, HWriteCommentActivity.class);
        intent.putExtra("NOVEL_ID", novelId);
        intent.putExtra("COVER_Url", coverUrl);
        intent.putExtra("NOVEL_NAME", novelName);
        intent.putExtra("AUTHOR", author);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_title_bar_left_button) {
            finish();
        } else if (id == R.id.novel_comments_write_button) {
            writeComment();
        } else if (id == R.id.novel_comments_empty_text_view) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // reset runs first so the request sends last_id "0" and page 0.
        reset();
        loadComments();
    }

    @Override
    public void onLoadMore() {
        loadComments();
    }

    @Override
    public void reset() {
        // Clears the rows and counter and redraws at once, so the old list disappears before the
        // new one arrives.
        comments.clear();
        currentPage = 0;
        refreshComments();
    }

    @Override
    public void refreshComments() {
        adapter.notifyDataChanged();
        // Only hides the empty view; showing it is left to showEmpty and showError.
        if (!comments.isEmpty()) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public ArrayList<Comment> getComments() {
        return comments;
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        listView.stopRefresh(true);
        listView.stopLoadMore();
    }

    @Override
    public void showEmpty() {
        emptyView.setText("暂无书评，快来写第一条书评吧");
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        emptyView.setText("加载失败，点击重试");
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        showLoading2();
    }

    @Override
    public void setCurrentPage(int page) {
        currentPage = page;
    }

    @Override
    public String getLastCommentId() {
        // The cursor is "0" with no rows, else the id of the last row. With rows whose ids are 9,
        // 7 and 4, it returns "4".
        return comments.isEmpty() ? "0" : comments.get(comments.size() - 1).id;
    }

    @Override
    public String getNovelId() {
        return novelId;
    }

    @Override
    public long getLoadTime() {
        return loadTime;
    }

    @Override
    public String getRequestTag() {
        // Includes the book id, so requests for different books carry different tags.
        return NovCommentsActivity.class.getSimpleName() + novelId;
    }

    @Override
    public void addComment(Comment comment) {
        // Inserts at the top rather than the end, and does not change the page counter.
        comments.add(0, comment);
        refreshComments();
    }
}
