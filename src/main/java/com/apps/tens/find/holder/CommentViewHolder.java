/*
 * Caches the child views of one comment row, so binding code reaches them through fields instead
 * of repeated lookups. The constructor runs each findViewById once against the row view passed in.
 */
package com.apps.tens.find.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.widget.roundedimageview.CircleImageView;

/**
 * 复用 Holder
 */
public class CommentViewHolder {
    public CircleImageView userAvatar;
    public TextView userName;
    /**
     * Both are typed TextView, so the views under their ids must be TextViews.
     */
    public TextView vipBadge, rewardText;
    public TextView chapterName;
    public TextView commentNum;
    public RatingBar ratingBar;
    public TextView comment;
    public TextView time;
    public TextView likeButton;
    public TextView levelText;
    public ImageView topIcon;
    public TextView spreadRetract;
    public RelativeLayout novelLayout;
    public ImageView coverImage;
    public TextView novelName;
    public TextView authorName;
    public TextView clickNum;
    public TextView godComment;

    /**
     * Each lookup returns null when the given layout lacks that id, so a layout missing some of
     * these ids leaves those fields null, and callers must check them before use. Because
     * findViewById is generic, a view of another class under one of these ids throws
     * ClassCastException here, at construction.
     */
    public CommentViewHolder(View convertView) {
        userAvatar = convertView.findViewById(R.id.comments_item_user_avatar_image_view);
        userName = convertView.findViewById(R.id.comments_item_user_name_text_view);
        ratingBar = convertView.findViewById(R.id.comments_item_rating_bar);
        comment = convertView.findViewById(R.id.comments_item_comments_text_view);
        time = convertView.findViewById(R.id.comments_item_time_text_view);
        likeButton = convertView.findViewById(R.id.comments_item_like_button);
        vipBadge = convertView.findViewById(R.id.iv_mine_vip);
        rewardText = convertView.findViewById(R.id.tv_reward);
        chapterName = convertView.findViewById(R.id.tv_novel_chapter);
        commentNum = convertView.findViewById(R.id.tv_comment_num);
        topIcon = convertView.findViewById(R.id.iv_top);
        spreadRetract = convertView.findViewById(R.id.tv_spread_retract);
        novelLayout = convertView.findViewById(R.id.rl_novel);
        coverImage = convertView.findViewById(R.id.novel_back_cover_recommended_novel_4_cover_image_view);
        novelName = convertView.findViewById(R.id.tv_novel_name);
        authorName = convertView.findViewById(R.id.tv_author_name);
        clickNum = convertView.findViewById(R.id.tv_click_num);
        godComment = convertView.findViewById(R.id.tv_god_comment);
        levelText = convertView.findViewById(R.id.tv_lv_level);
    }
}
