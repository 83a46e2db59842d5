/*
 * Gives the popup screens one shared layout with an image, a title, a content text, a button and a
 * close mark. Subclasses fill these views and set the button after calling super.onCreate.
 */
package com.apps.tens.active;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.uibase.BaseActivity;

/**
 * The popups of the activities and guides: one picture, a title, a text and a button, on the layout
 * active_popup_dialog; the close mark finishes it. Each popup fills the views and sets the button.
 */
public abstract class ActivePopupActivity extends BaseActivity {
    /**
     * These four views are null until super.onCreate has run, so a subclass must call it before
     * touching them.
     */
    protected ImageView image;
    protected TextView title;
    protected TextView content;
    protected TextView button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_popup_dialog);
        image = (ImageView) findViewById(R.id.iv_popup_image);
        title = (TextView) findViewById(R.id.tv_popup_title);
        content = (TextView) findViewById(R.id.tv_popup_content);
        button = (TextView) findViewById(R.id.tv_popup_button);
        // The close mark only finishes, so none of a subclass's button action runs when the popup
        // is closed this way.
        findViewById(R.id.iv_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
