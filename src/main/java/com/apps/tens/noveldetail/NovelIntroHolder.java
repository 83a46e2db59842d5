/*
 * Binds a novel's summary into a text view, collapsed to three lines with a trailing ellipsis or
 * expanded with no line limit, as the caller's introExpanded flag says.
 */
package com.apps.tens.noveldetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.apps.tens.R;

class NovelIntroHolder {
    TextView introText;

    public NovelIntroHolder(View layoutView) {
        introText = layoutView.findViewById(R.id.novel_introduction_text_view);
    }

    public void bind(Context context, com.apps.tens.ainannt.NovelInfo novelDetail, boolean introExpanded) {
        if (!introExpanded) {
            introText.setMaxLines(3);
            introText.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            // Expanding leaves the earlier ellipsize setting in place.
            introText.setMaxLines(Integer.MAX_VALUE);
        }
        introText.setText(novelDetail.summary);
    }
}
