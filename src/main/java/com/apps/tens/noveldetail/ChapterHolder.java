/*
 * Binds one chapter row of a novel's detail list. It shows the cover image with a placeholder, the
 * chapter title and a status line. The status line shows a gray downloaded label when the chapter
 * is cached locally, otherwise the pay status rendered as HTML, otherwise nothing.
 */
package com.apps.tens.noveldetail;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.ainannt.ChapterPayInfo;
import com.apps.tens.ainannt.NovelInfo;
import com.apps.tens.common.utils.CacheUtil;
import com.apps.tens.common.utils.ImageLoader;

public class ChapterHolder {

    private ImageView coverView;
    private TextView titleText;
    private TextView statusText;

    public ChapterHolder(View view) {
        coverView = view.findViewById(R.id.chapter_cover_image_view);
        titleText = view.findViewById(R.id.chapter_title_text_view);
        statusText = view.findViewById(R.id.chapter_status_text_view);
    }

    public void bind(NovelInfo novel, ChapterPayInfo chapterPayInfo) {
        ImageLoader.displayImage(coverView, chapterPayInfo.pic, R.drawable.common_image_not_loaded_90_72);
        titleText.setText(chapterPayInfo.title);
        statusText.setText(chapterPayInfo.payStatusText);
        // The cache check runs first, so a downloaded chapter hides any pay status. The key is the
        // novel id plus the chapter order number as a string; order number 12 is looked up as
        // "12".
        if (CacheUtil.isChapterCached(novel.novelId, Integer.toString(chapterPayInfo.orderNum))){
            statusText.setText(Html.fromHtml("<font color=\"#999999\">已下载</font>"));
        }else if (!TextUtils.isEmpty(chapterPayInfo.payStatusText)) {
            // The pay status is parsed as HTML, so markup such as font colors in it takes effect.
            statusText.setText(Html.fromHtml(chapterPayInfo.payStatusText));
        } else {
            // The text is cleared explicitly because a reused row would otherwise keep a previous
            // chapter's status.
            statusText.setText("");
        }
    }
}
