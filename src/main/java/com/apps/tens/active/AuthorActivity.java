/*
 * Shows a fixed picture and title, and its button only closes the popup, like the close mark.
 */
package com.apps.tens.active;

import android.os.Bundle;
import android.view.View;

import com.apps.tens.R;

/**
 * The author guide popup queued by AuthorGuideRule: one picture, closed by its button.
 */
public class AuthorActivity extends ActivePopupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content text is never set here, so it keeps what the layout gives it.
        image.setImageResource(R.drawable.guide_author);
        title.setText(R.string.active_author_title);
        button.setText(R.string.active_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
