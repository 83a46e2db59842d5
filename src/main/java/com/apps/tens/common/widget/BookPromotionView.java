/*
 * Shows up to four promoted books. Each slot is made of a container, a Sketch cover image, a title
 * and a hint, collected by index in four parallel lists. setData first makes every slot INVISIBLE,
 * which keeps its space, then fills and shows one slot per item and routes a click on it to the
 * item's link through PushRouter. For example, two items show slots 1 and 2, while slots 3 and 4
 * stay blank but keep the row's layout.
 */
package com.apps.tens.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.apps.tens.R;
import com.apps.tens.model.NovelItem;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.common.push.PushRouter;

import java.util.ArrayList;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.request.DisplayOptions;

public class BookPromotionView extends LinearLayout {
    ArrayList<LinearLayout> promotionLayouts = new ArrayList<>();
    ArrayList<SketchImageView> coverImages = new ArrayList<>();
    ArrayList<TextView> nameViews = new ArrayList<>();
    ArrayList<TextView> hintViews = new ArrayList<>();

    public BookPromotionView(Context context) {
        super(context);
        initViews();
    }

    public BookPromotionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BookPromotionView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Looks up the image view by id and gives it one placeholder drawable for both the loading and
     * error states, so every cover shows the same image until its picture arrives or when loading
     * fails. Each call creates a new DisplayOptions.
     */
    public SketchImageView findCoverImage(int id) {
        SketchImageView sketchImageView = findViewById(id);
        DisplayOptions options = new DisplayOptions();
        options.setLoadingImage(R.drawable.common_image_not_loaded_70_90);
        options.setErrorImage(R.drawable.common_image_not_loaded_70_90);
        sketchImageView.setOptions(options);
        return sketchImageView;
    }

    void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_book_promotion, this);
        promotionLayouts.add(findViewById(R.id.ll_promotion_1));
        coverImages.add(findCoverImage(R.id.iv_promotion_1));
        nameViews.add(findViewById(R.id.tv_promotion_name_1));
        hintViews.add(findViewById(R.id.tv_promotion_hint_1));
        promotionLayouts.add(findViewById(R.id.ll_promotion_2));
        coverImages.add(findCoverImage(R.id.iv_promotion_2));
        nameViews.add(findViewById(R.id.tv_promotion_name_2));
        hintViews.add(findViewById(R.id.tv_promotion_hint_2));
        promotionLayouts.add(findViewById(R.id.ll_promotion_3));
        coverImages.add(findCoverImage(R.id.iv_promotion_3));
        nameViews.add(findViewById(R.id.tv_promotion_name_3));
        hintViews.add(findViewById(R.id.tv_promotion_hint_3));
        promotionLayouts.add(findViewById(R.id.ll_promotion_4));
        coverImages.add(findCoverImage(R.id.iv_promotion_4));
        nameViews.add(findViewById(R.id.tv_promotion_name_4));
        hintViews.add(findViewById(R.id.tv_promotion_hint_4));
    }

    /**
     * novels must be non-null; items past the fourth are ignored.
     */
    public void setData(ArrayList<NovelItem> novels) {
        for (LinearLayout promotionLayout : promotionLayouts) {
            promotionLayout.setVisibility(INVISIBLE);
        }
        for (int i = 0; i < novels.size() && i < 4; i++) {
            final NovelItem novel = novels.get(i);
            promotionLayouts.get(i).setVisibility(VISIBLE);
            coverImages.get(i).displayImage(novel.pic);
            nameViews.get(i).setText(novel.title);
            hintViews.get(i).setText(novel.hint);
            // A new listener replaces the old one on each call, capturing this item so the click
            // opens its own link.
            promotionLayouts.get(i).setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    PushRouter.dispatch(getContext(), novel.link);
                }
            });
        }
    }
}
