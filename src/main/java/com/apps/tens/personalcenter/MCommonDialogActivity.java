/*
 * Shows a configurable dialog built from intent extras: an optional picture, title and content,
 * plus up to two buttons, each with its own optional target schema. onCreate stores every extra in
 * a field before initViews runs, because initViews decides visibility and click behaviour from
 * those fields. Any text left empty hides its view, and the divider between the buttons is hidden
 * unless both labels are present. Either button dispatches its schema when one is set and then
 * closes the dialog, as does the close icon.
 */
package com.apps.tens.personalcenter;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.apps.tens.R;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.ImageLoader;

public class MCommonDialogActivity extends BaseActivity {

    /**
     * Relies on setContentView having run and on the extra fields already being set.
     */
    private void initViews() {
        dialogImageView = (ImageView) findViewById(R.id.iv_dialog);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        contentTextView = (TextView) findViewById(R.id.tv_content);
        yesTextView = (TextView) findViewById(R.id.tv_yes);
        noTextView = (TextView) findViewById(R.id.tv_no);
        splitView = findViewById(R.id.v_split);
        findViewById(R.id.iv_close).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View view) {
                finish();
            }
        });
        // With no picture URL, the image view is removed from the layout with GONE instead of
        // leaving an empty slot.
        if (TextUtils.isEmpty(picUrl)) {
            dialogImageView.setVisibility(View.GONE);
        } else {
            dialogImageView.setVisibility(View.VISIBLE);
            ImageLoader.displayImageSafely(dialogImageView, picUrl);
        }

        setTextOrHide(titleTextView, title);
        setTextOrHide(contentTextView, content);
        setTextOrHide(yesTextView, yesText);
        setTextOrHide(noTextView, noText);
        // The split line only belongs between two buttons. For example, yesText set and noText
        // empty leaves only the yes button, so the divider is hidden.
        if (TextUtils.isEmpty(yesText) || TextUtils.isEmpty(noText)) {
            splitView.setVisibility(View.GONE);
        }

        noTextView.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View view) {
                // A button without a schema still closes the dialog, so it acts as a plain
                // dismiss.
                if (!TextUtils.isEmpty(noSchema)) {
                    PushRouter.dispatch(MCommonDialogActivity.this, noSchema);
                }
                finish();
            }
        });
        yesTextView.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View view) {
                if (!TextUtils.isEmpty(yesSchema)) {
                    PushRouter.dispatch(MCommonDialogActivity.this, yesSchema);
                }
                finish();
            }
        });
    }

    /**
     * Non-empty text is parsed as HTML, so extras may carry markup. Empty or null text hides the
     * view with GONE, and visibility is never set back to VISIBLE here, since each view is bound
     * only once.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(Html.fromHtml(text));
        }
    }

    private void onInitData() {
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_dialog_common);
        setSwipeBackEnabled(false);
        // 数据
        picUrl = getIntent().getStringExtra("pic");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        yesText = getIntent().getStringExtra("yesText");
        noText = getIntent().getStringExtra("noText");
        yesSchema = getIntent().getStringExtra("yesSchema");
        noSchema = getIntent().getStringExtra("noSchema");
        onInitData();
        // initViews reads the fields filled above, so it must follow the extra reads.
        initViews();
    }

    /**
     * Package-private fields, filled in onCreate and read by initViews and its click listeners.
     */
    ImageView dialogImageView;
    TextView titleTextView;
    TextView contentTextView;
    TextView yesTextView;
    TextView noTextView;
    View splitView;
    String title, content, yesText, noText, yesSchema, noSchema;
    String picUrl;
}
