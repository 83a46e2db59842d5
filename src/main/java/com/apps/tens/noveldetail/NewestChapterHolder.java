/*
 * Fills the newest-chapter row of a novel detail screen from NovelInfo.newestParagraph and wires
 * its two click targets. bind writes the chapter title and formatted update time in the same red
 * color, and shows the audio icon only when the chapter's futureHasAudio flag is 1. Tapping the
 * update row routes to the novel's link through PushRouter. Tapping the catalog view starts
 * HNovelCatalogActivity with the novel id and the type last passed to setNovelType. Each tap also
 * logs a MobclickAgent event, whether or not novel data is present.
 */
package com.apps.tens.noveldetail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.TextUtil;
import com.apps.tens.ainannt.ChapterPayInfo;
import com.apps.tens.novelcatalog.HNovelCatalogActivity;
import com.umeng.analytics.MobclickAgent;

class NewestChapterHolder {
    View updateView;
    TextView chapterTitleText;
    View chapterAudioImage;
    TextView chapterWordsText;
    View catalogView;
    /**
     * Stays 0 until setNovelType is called. It is read when the catalog is tapped, not when the
     * row is bound, so a setNovelType call made after bind still reaches the catalog screen.
     */
    int novelType;

    public NewestChapterHolder(View layoutView) {
        updateView = layoutView.findViewById(R.id.novel_detail_update_view);
        chapterTitleText = layoutView.findViewById(R.id.novel_detail_chapter_title_text_view);
        chapterAudioImage = layoutView.findViewById(R.id.novel_detail_chapter_audio_image_view);
        chapterWordsText = layoutView.findViewById(R.id.novel_detail_chapter_words_count_text_view);
        this.catalogView = layoutView.findViewById(R.id.tv_catalog);
    }

    public void setNovelType(int novelType) {
        this.novelType = novelType;
    }

    public void bind(Context nodeDetailItem, com.apps.tens.ainannt.NovelInfo nodeDetailItem1) {
        ChapterPayInfo chapterInfo = nodeDetailItem1.newestParagraph;
        chapterTitleText.setText(chapterInfo.title);
        chapterTitleText.setTextColor(nodeDetailItem.getResources().getColor(R.color.c_ef3a3a));
        if (chapterInfo.futureHasAudio == 1) {
            chapterAudioImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, not GONE, so the icon still takes up its space in the layout.
            chapterAudioImage.setVisibility(View.INVISIBLE);
        }
        // chapterWordsText receives the formatted update time here, not a word count.
        chapterWordsText.setText(TextUtil.formatUpdateTime(chapterInfo.updateTime));
        chapterWordsText.setTextColor(nodeDetailItem.getResources().getColor(R.color.c_ef3a3a));

        this.updateView.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                if (nodeDetailItem1 != null)
                    PushRouter.dispatch(nodeDetailItem, nodeDetailItem1.link);
                MobclickAgent.onEvent(nodeDetailItem, "NOVEL_DETAIL_NEW_UPDATE");
            }
        });

        catalogView.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                if (nodeDetailItem1 != null) {
                    Intent intent = new Intent();
                    intent.setClass(nodeDetailItem, HNovelCatalogActivity.class);
                    intent.putExtra("NOVEL_ID", nodeDetailItem1.novelId);
                    intent.putExtra("NOVEL_TYPE", novelType);
                    nodeDetailItem.startActivity(intent);
                }
                MobclickAgent.onEvent(nodeDetailItem, "NOVEL_DETAIL_CATALOG");
            }
        });

    }

}
