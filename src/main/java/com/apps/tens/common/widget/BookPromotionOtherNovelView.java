/*
 * Shows up to three promoted books in fixed slots inflated from one layout. initViews fills seven
 * parallel lists so that index i in each list belongs to slot i. setData hides every slot, then
 * fills and shows one slot per item, reports an impression for its link, and routes clicks on the
 * slot to that link through PushRouter. A later call with fewer items leaves the extra slots
 * hidden.
 */
package com.apps.tens.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.apps.tens.R;
import com.apps.tens.ainannt.OperationSlot;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.utils.AnalyticsTracker;

import java.util.ArrayList;

public class BookPromotionOtherNovelView extends LinearLayout {
    /**
     * The add order in initViews defines the index: each list must hold exactly one view per slot,
     * in slot order 1 to 3.
     */
    ArrayList<RelativeLayout> contentLayouts = new ArrayList<>();
    ArrayList<ImageView> coverImages = new ArrayList<>();
    ArrayList<TextView> nameViews = new ArrayList<>();
    ArrayList<TextView> tagViews = new ArrayList<>();
    ArrayList<TextView> authorViews = new ArrayList<>();
    ArrayList<TextView> introViews = new ArrayList<>();
    ArrayList<TextView> extraTextViews = new ArrayList<>();

    public BookPromotionOtherNovelView(Context context) {
        super(context);
        initViews();
    }

    public BookPromotionOtherNovelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BookPromotionOtherNovelView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Called once from each constructor; the lists only grow, so another call would append a
     * second set of views rather than replace the first.
     */
    void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_book_promotion_other_novel, this);
        contentLayouts.add(findViewById(R.id.rl_content_1));
        contentLayouts.add(findViewById(R.id.rl_content_2));
        contentLayouts.add(findViewById(R.id.rl_content_3));
        coverImages.add(findViewById(R.id.hot_novels_novel_1_cover_image_view_1));
        coverImages.add(findViewById(R.id.hot_novels_novel_1_cover_image_view_2));
        coverImages.add(findViewById(R.id.hot_novels_novel_1_cover_image_view_3));
        nameViews.add(findViewById(R.id.hot_novels_novel_1_name_text_view_1));
        nameViews.add(findViewById(R.id.hot_novels_novel_1_name_text_view_2));
        nameViews.add(findViewById(R.id.hot_novels_novel_1_name_text_view_3));
        tagViews.add(findViewById(R.id.hot_novels_novel_1_tag_text_view_1));
        tagViews.add(findViewById(R.id.hot_novels_novel_1_tag_text_view_2));
        tagViews.add(findViewById(R.id.hot_novels_novel_1_tag_text_view_3));
        authorViews.add(findViewById(R.id.hot_novels_novel_1_author_text_view_1));
        authorViews.add(findViewById(R.id.hot_novels_novel_1_author_text_view_2));
        authorViews.add(findViewById(R.id.hot_novels_novel_1_author_text_view_3));
        introViews.add(findViewById(R.id.hot_novels_novel_1_introduction_text_view_1));
        introViews.add(findViewById(R.id.hot_novels_novel_1_introduction_text_view_2));
        introViews.add(findViewById(R.id.hot_novels_novel_1_introduction_text_view_3));
        extraTextViews.add(findViewById(R.id.hot_novels_novel_author_1));
        extraTextViews.add(findViewById(R.id.hot_novels_novel_author_2));
        extraTextViews.add(findViewById(R.id.hot_novels_novel_author_3));
    }

    /**
     * novels must be non-null. Items beyond the third are ignored, and an empty list leaves all
     * three slots GONE, taking no space.
     */
    public void setData(ArrayList<OperationSlot.SlotItem> novels) {
        for (RelativeLayout contentLayout : contentLayouts) {
            contentLayout.setVisibility(GONE);
        }
        for (int i = 0; i < novels.size() && i < 3; i++) {
            final OperationSlot.SlotItem novel = novels.get(i);
            contentLayouts.get(i).setVisibility(VISIBLE);
            ImageLoader.displayImage(coverImages.get(i), novel.pic, R.drawable.common_image_not_loaded_90_120);
            nameViews.get(i).setText(novel.name);
            // An isDone of exactly "1" shows the completed label in grey c_999999; any other value
            // shows the ongoing label in c_ef3a3a. isDone must be non-null because equals is
            // called on it.
            tagViews.get(i).setText(novel.isDone.equals("1") ? "已完结" : "连载中");
            tagViews.get(i).setTextColor(getContext().getResources().getColor(novel.isDone.equals("1") ? R.color.c_999999 : R.color.c_ef3a3a));
            // The author row receives the item's tag, while the author itself goes to the extra
            // text view below.
            authorViews.get(i).setText(novel.tag);
            introViews.get(i).setText(novel.summary);
            // An empty or null author becomes an empty string, which also clears text left over
            // from an earlier call.
            extraTextViews.get(i).setText(TextUtils.isEmpty(novel.author) ? "" : novel.author);
            // Reported on every setData call for each shown item, so refreshing with the same data
            // reports it again.
            AnalyticsTracker.reportImpression(novel.link);
            // Each call replaces the slot's listener; the captured final item ties the click to
            // this slot's link.
            contentLayouts.get(i).setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    PushRouter.dispatch(getContext(), novel.link);
                }
            });
        }
    }
}
