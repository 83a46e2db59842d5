/*
 * Builds its whole view in the constructor, so every setter works before show. The title and both
 * buttons start hidden; setting a button, or a non-empty title, makes it visible.
 */
package com.apps.tens.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.apps.tens.R;

/**
 * A plain dialog: a title, a message and up to two buttons whose text may carry simple HTML.
 */
public class StandardDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;

    public StandardDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_standard);
        titleView = findViewById(R.id.standard_dialog_title);
        messageView = findViewById(R.id.standard_dialog_message);
        positiveButton = findViewById(R.id.standard_dialog_positive);
        negativeButton = findViewById(R.id.standard_dialog_negative);
        // GONE rather than INVISIBLE, so an unused title or button takes up no space.
        titleView.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
        // A null or empty title hides the title view again, so a title can be cleared.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        // The message is shown as plain text; unlike the buttons, it gets no HTML parsing.
        messageView.setText(message);
    }

    public void setPositiveButton(String html, View.OnClickListener listener) {
        // Html.fromHtml turns simple tags into styled text. Nothing here dismisses the dialog on a
        // tap, so only the listener decides what a tap does.
        positiveButton.setText(Html.fromHtml(html));
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(String html, View.OnClickListener listener) {
        negativeButton.setText(Html.fromHtml(html));
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
    }
}
