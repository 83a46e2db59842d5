/*
 * Collects a star score and review text for one book and posts them as a form. The book's id,
 * cover, name and author arrive as extras from the opener. Submitting validates the input, locks
 * the button while the request runs, and on success posts a RefreshEvent and closes. The comment
 * list and book detail reload on that event.
 */
package com.apps.tens.novelcomments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.ainannt.ConnInfoClient;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.utils.ToastUtil;
import com.apps.tens.reader.annn.RefreshEvent;
import com.apps.tens.reward.nfana.ShowToastInfo;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import platform.http.handler.JsonObjectHandler;

/**
 * 写书评: a score and a review of one book, sent to /Comment/add. After it is sent, a RefreshEvent
 * reloads the comment list and the book detail.
 */
public class HWriteCommentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the NOVEL_ID extra and sent unchanged as novel_id.
     */
    private String novelId;
    private RatingBar ratingBar;
    private EditText contentEdit;
    private View submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_write_comment_activity);
        novelId = getIntent().getStringExtra("NOVEL_ID");

        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("写书评");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(this);
        // The extra key is COVER_Url with this exact case; the placeholder shows until the image
        // loads or when the URL is missing.
        ImageLoader.displayImage((ImageView) findViewById(R.id.write_comment_cover_image_view),
                getIntent().getStringExtra("COVER_Url"), R.drawable.common_image_not_loaded_90_120);
        ((TextView) findViewById(R.id.write_comment_name_text_view)).setText(getIntent().getStringExtra("NOVEL_NAME"));
        ((TextView) findViewById(R.id.write_comment_author_text_view)).setText(getIntent().getStringExtra("AUTHOR"));
        ratingBar = findViewById(R.id.write_comment_rating_bar);
        contentEdit = findViewById(R.id.write_comment_edit_text);
        submitButton = findViewById(R.id.write_comment_submit_button);
        submitButton.setOnClickListener(this);
    }

    /**
     * Checks the rating before the text, so a user who left both blank is asked for the score
     * first. The text is trimmed, so spaces alone count as empty.
     */
    private void submit() {
        String content = contentEdit.getText().toString().trim();
        // A rating of 0 means no star was chosen.
        if (ratingBar.getRating() == 0) {
            ToastUtil.showToast("请为本书评分");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("请输入书评内容");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", novelId);
        // The cast drops any fraction, so a rating of 3.5 is sent as "3".
        params.put("score", Integer.toString((int) ratingBar.getRating()));
        params.put("content", content);
        // Disabled before sending so repeated taps cannot post the same review twice while the
        // request is running.
        submitButton.setEnabled(false);
        new ConnInfoClient("/Comment/add").postForm(params, new JsonObjectHandler<ShowToastInfo>() {
            @Override
            public void onSuccess(ShowToastInfo result) {
                // Uses the server's showToast text when present, else a fixed success message.
                ToastUtil.showToast(result != null && !TextUtils.isEmpty(result.showToast) ? result.showToast : "发表成功");
                // Posted before finish so subscribers, such as the comments list, reload while
                // this screen closes.
                EventBus.getDefault().post(new RefreshEvent());
                finish();
            }

            @Override
            public void onFinish() {
                // Re-enabled here rather than in onSuccess, so the user can try again after a
                // failed send.
                super.onFinish();
                submitButton.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back button and submit share this listener and are told apart by view id.
        if (v.getId() == R.id.common_title_bar_left_button) {
            finish();
        } else if (v.getId() == R.id.write_comment_submit_button) {
            submit();
        }
    }
}
