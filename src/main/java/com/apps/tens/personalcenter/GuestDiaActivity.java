/*
 * Shows a guest-mode prompt dialog whose title, icon, body text, button label and target schema
 * come from intent extras. Each string extra falls back to a built-in default when it is missing
 * or empty. onCreate reads all extras into fields first and then binds the views, so the values
 * are fixed before any listener can run. The close button only finishes, while the confirm button
 * dispatches the schema through PushRouter and then finishes. Both buttons use
 * OnNoRepeatClickListener.
 */
package com.apps.tens.personalcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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

public class GuestDiaActivity extends BaseActivity {

    private int type;
    private String title;
    private String iconUrl;
    private String contentText;
    private String buttonTitle;
    private String schema;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_dia_common);
        setSwipeBackEnabled(false);
        // A missing type extra defaults to 1, the text-title header; any other value switches to
        // the icon-image header.
        type = getIntent().getIntExtra("type", 1);
        title = getIntent().getStringExtra("title");
        // TextUtils.isEmpty treats null and empty strings alike, so both a missing extra and an
        // empty one get the default.
        if (TextUtils.isEmpty(title)) {
            title = "温馨提示";
        }

        iconUrl = getIntent().getStringExtra("icon");
        contentText = getIntent().getStringExtra("text");
        if (TextUtils.isEmpty(contentText)) {
            contentText = "您現在是遊客身份，遊客模式下購買、賬戶等信息僅僅存在本設備，刪除無法恢復。使用賬號登錄將在雲端保障虛擬財產安全。";
        }

        buttonTitle = getIntent().getStringExtra("btn_title");
        if (TextUtils.isEmpty(buttonTitle)) {
            buttonTitle = "去登录";
        }

        schema = getIntent().getStringExtra("schema");
        if (TextUtils.isEmpty(schema)) {
            schema = "wandu://login";
        }

        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View view) {
                finish();
            }
        });

        iconImageView = (ImageView) findViewById(R.id.icon_image_view);
        titleTextView = (TextView) findViewById(R.id.title_text_view);
        // Type 1 shows the title text and keeps the icon view visible without loading a URL. Other
        // types load iconUrl into the icon and hide the title with INVISIBLE, so it still keeps
        // its space.
        if (type == 1) {
            iconImageView.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        } else {
            iconImageView.setVisibility(View.VISIBLE);
            ImageLoader.displayImageSafely(iconImageView, iconUrl);
            titleTextView.setVisibility(View.INVISIBLE);
        }

        textTextView = (TextView) findViewById(R.id.text_text_view);
        textTextView.setText(contentText);
        // getLineCount is only valid after layout, so the check is posted to run once the text is
        // measured. A single line is centered, and wrapped text is left-aligned.
        textTextView.post(new Runnable() {
            @Override
            public void run() {
                if (textTextView.getLineCount() == 1) {
                    textTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                } else {
                    textTextView.setGravity(Gravity.LEFT);
                }
            }
        });

        confirmButton = (TextView) findViewById(R.id.button);
        confirmButton.setText(buttonTitle);
        confirmButton.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View view) {
                // The dispatch runs while this activity is still alive, using it as the context,
                // and the dialog closes afterward.
                PushRouter.dispatch(GuestDiaActivity.this, schema);
                finish();
            }
        });
    }

    private View closeButton;
    private ImageView iconImageView;
    private TextView titleTextView;
    private TextView textTextView;
    private TextView confirmButton;

}
