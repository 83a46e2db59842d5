/*
 * Builds an end-of-chapter panel with a reward button, a snapshot of up to two chapter comments, a
 * comment-count link and one recommended book, and can render itself to a bitmap. bindTalkSnap
 * sets hasTalkSnap and the count texts that fitToHeight relies on, so it must run before
 * fitToHeight picks the variant that fits the available height. captureBitmap re-measures at a
 * fixed size and builds a drawing cache that lasts until release.
 */
package com.apps.tens.reader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.ainannt.Comment;
import com.apps.tens.ainannt.OperationSlot;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.common.UgcHandlerUtil;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.utils.AnalyticsTracker;
import com.apps.tens.common.utils.ScreenUtils;
import com.apps.tens.reader.response.RecommendResponse;

import platform.face.TextFormatter;

class NovelRewardView {
    /**
     * Set only by bindTalkSnap; while false, fitToHeight hides the comment snapshot even when it
     * would fit, since there is nothing to show in it.
     */
    boolean hasTalkSnap = false;
    Context context;
    ViewGroup rootView;
    TextView rewardText;
    TextView talkBelowText;
    TextView talkLeftText;
    View talkSnapView;
    TextView gotoAllText;
    View recLayout;
    TextView recTagText;
    ImageView recCoverImage;
    TextView recTitleText;
    TextView recContentText;
    /**
     * Last slot bound, compared by reference in bindRecommend so an impression is reported once
     * per distinct slot object rather than on every rebind of the same one.
     */
    private OperationSlot recommendInfo;

    public NovelRewardView(Context context, ViewGroup container) {
        this.context = context;
        this.rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.reader_view_novel_reward, container, false);
        rewardText = rootView.findViewById(R.id.tv_reward);
        talkBelowText = rootView.findViewById(R.id.tv_talk_below);
        talkLeftText = rootView.findViewById(R.id.tv_talk_left);
        talkSnapView = rootView.findViewById(R.id.ll_talk_snap);
        gotoAllText = rootView.findViewById(R.id.tv_talk_snap_gotoall);
        recLayout = rootView.findViewById(R.id.rl_rec);
        recTagText = rootView.findViewById(R.id.tv_rec_tag);
        recCoverImage = rootView.findViewById(R.id.iv_rec_cover);
        recTitleText = rootView.findViewById(R.id.tv_rec_title);
        recContentText = rootView.findViewById(R.id.tv_rec_content);
    }

    /**
     * Shows only the first item of a non-empty slot, coloring text from the theme, and hides the
     * whole recommendation block when the slot is null or has no items; items itself must not be
     * null. Cover and title both open the item's link through PushRouter.
     */
    public void bindRecommend(OperationSlot recommendInfo, ReaderColorScheme theme) {
        if (recommendInfo != null && recommendInfo.items.size() > 0) {
            // 只展示一条
            final OperationSlot.SlotItem item = recommendInfo.items.get(0);
            recLayout.setVisibility(View.VISIBLE);
            recTagText.setText(recommendInfo.title);
            recTagText.setTextColor(theme.textColor);
            // Title is the tag name in corner brackets followed by the item name, so tag A and
            // name B give 【A】B.
            recTitleText.setText("【" + item.tagName + "】" + item.name);
            recTitleText.setTextColor(theme.subtitleColor);
            recContentText.setText(item.abstractText);
            recContentText.setTextColor(theme.textColor);
            recContentText.setClickable(true);
            ImageLoader.displayImage(recCoverImage, item.cover, R.drawable.common_image_not_loaded_70_90);
            if (this.recommendInfo != recommendInfo) {
                this.recommendInfo = recommendInfo;
                AnalyticsTracker.reportImpression(item.link);
            }
            recCoverImage.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View view) {
                    PushRouter.dispatch(context, item.link);
                }
            });
            recTitleText.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View view) {
                    PushRouter.dispatch(context, item.link);
                }
            });
        } else {
            recLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tries smaller variants until the measured natural height is at most height: everything
     * visible, then without the recommendation, then a count link below the reward button instead
     * of the snapshot, then count text on the left with the reward button moved right. With height
     * 600: full 750 hides the recommendation, 620 still exceeds so the below link replaces the
     * snapshot, 580 fits. Only bindRecommend makes the recommendation visible again.
     */
    public void fitToHeight(int height) {
        talkSnapView.setVisibility(View.VISIBLE);
        talkBelowText.setVisibility(View.GONE);
        talkLeftText.setVisibility(View.GONE);
        measureForFit();
        RelativeLayout.LayoutParams rewardParams = (RelativeLayout.LayoutParams) rewardText.getLayoutParams();
        // 默认居中位置
        rewardParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        rewardParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        int viewHeight = rootView.getMeasuredHeight();
        if (viewHeight > height) {
            recLayout.setVisibility(View.GONE);
            measureForFit();
            viewHeight = rootView.getMeasuredHeight();
        }
        if (!hasTalkSnap || viewHeight > height) {
            talkSnapView.setVisibility(View.GONE);
            talkBelowText.setVisibility(View.VISIBLE);
            measureForFit();
            viewHeight = rootView.getMeasuredHeight();
            if (viewHeight > height) {
                talkBelowText.setVisibility(View.GONE);
                talkLeftText.setVisibility(View.VISIBLE);
                // 靠右位置
                rewardParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                rewardParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                // 20dp converted with the system display density, e.g. 40px at density 2.0.
                rewardParams.rightMargin = (int) (20 * Resources.getSystem().getDisplayMetrics().density);
            }
        }
    }

    private void measureForFit() {
        // Measures against the full screen width, not the container's, with an unspecified height
        // so getMeasuredHeight yields the content's natural height including padding.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(Resources.getSystem().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY);
        rootView.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    public void applyPadding(int left, int top, int right, int bottom) {
        rootView.setPadding(left, top, right, bottom);
    }

    /**
     * Exact measure and layout at the requested size from the origin make the drawing cache match
     * width by height regardless of earlier fit measurements. The returned bitmap is the view's
     * drawing cache, so it should not be used after release.
     */
    public Bitmap captureBitmap(int width, int height) {
        rootView.setDrawingCacheEnabled(true);
        rootView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                , View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
        return rootView.getDrawingCache();
    }

    /**
     * Frees the drawing cache that captureBitmap built.
     */
    public void release() {
        rootView.destroyDrawingCache();
    }

    public void findTalkPhotos() {
        if (talkSnapView != null) {
            ImageView talkPhoto1 = talkSnapView.findViewById(R.id.iv_talk_snap_item_photo_1);
            ImageView talkPhoto2 = talkSnapView.findViewById(R.id.iv_talk_snap_item_photo_2);
        }
    }

    /**
     * Fills the snapshot with the first comment and, if present, the second; further items are
     * ignored. All three count texts are set so fitToHeight can switch variants freely; with a
     * null or empty response only the two prompt texts change.
     */
    public void bindTalkSnap(RecommendResponse commentListResponse, ReaderColorScheme theme) {
        if (commentListResponse != null && commentListResponse.items.size() > 0) {
            hasTalkSnap = true;
            ImageView talkPhoto1 = talkSnapView.findViewById(R.id.iv_talk_snap_item_photo_1);
            ImageView talkPhoto2 = talkSnapView.findViewById(R.id.iv_talk_snap_item_photo_2);
            TextView talkText1 = talkSnapView.findViewById(R.id.tv_talk_snap_item_text_1);
            TextView talkText2 = talkSnapView.findViewById(R.id.tv_talk_snap_item_text_2);
            TextView talkSnapGotoAllText = talkSnapView.findViewById(R.id.tv_talk_snap_gotoall);
            // The snapshot background must be a GradientDrawable or this cast throws; its border
            // becomes a 0.5dp stroke in the theme divider color.
            final GradientDrawable iv = (GradientDrawable) talkSnapView.getBackground();
            iv.setStroke(ScreenUtils.dp2px(rootView.getContext(), 0.5f), theme.dividerColor);
            ImageLoader.displayImage(talkPhoto1, commentListResponse.items.get(0).headImgUrl, R.drawable.default_user_head_view);
            talkText1.setText(TextFormatter.getInstance().format(context,commentListResponse.items.get(0).content));
            talkText1.setTextColor(theme.lineColor);
            ImageView talkReport1 = talkSnapView.findViewById(R.id.iv_comment_detail_more_option_1);
            final Comment comment1 = commentListResponse.items.get(0);
            // Each report button opens the comment action popup with that comment's id and author
            // id, captured in final locals for the listener.
            talkReport1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UgcHandlerUtil.showPopup(context, view, comment1.id, "", comment1.userId);
                }
            });
            if (commentListResponse.items.size() > 1) {
                talkSnapView.findViewById(R.id.ll_talk_snap_item_2).setVisibility(View.VISIBLE);
                ImageLoader.displayImage(talkPhoto2, commentListResponse.items.get(1).headImgUrl, R.drawable.default_user_head_view);
                talkText2.setText(TextFormatter.getInstance().format(context,commentListResponse.items.get(1).content));
                talkText2.setTextColor(theme.lineColor);
                ImageView talkReport2 = talkSnapView.findViewById(R.id.iv_comment_detail_more_option_2);
                final Comment comment2 = commentListResponse.items.get(1);
                talkReport2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UgcHandlerUtil.showPopup(context, view, comment2.id, "", comment2.userId);
                    }
                });
            } else {
                talkSnapView.findViewById(R.id.ll_talk_snap_item_2).setVisibility(View.GONE);
            }
            // With total 12 these read 全部本章说(12) > for the snapshot and below links and 本章说(12)
            // for the left text.
            String content = "全部本章说(" + commentListResponse.total + ") >";
            talkSnapGotoAllText.setText(content);
            talkBelowText.setText(content);
            String content2 = "本章说(" + commentListResponse.total + ")";
            talkLeftText.setText(content2);
        } else {
            hasTalkSnap = false;
            talkBelowText.setText("第一个发表本章说 >");
            talkLeftText.setText("第一个发表本章说");
        }
    }

}
