/*
 * Caches the views of one comment row so a reused row can be rebound without searching the view
 * tree again. The constructor does every lookup once against the inflated row. The adapter then
 * sets the fields' contents directly, which is why they are package-private and mutable. A field
 * whose id is missing from the row's layout stays null.
 */
package com.apps.tens.novelcomments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.widget.roundedimageview.CircleImageView;

/**
 * Views of one comment row (novel_detail_activity_comments_item) as CommentListAdapter binds them.
 */
class CommentViewHolder {
    /**
     * Package-private with no accessors, so code in this package reads and writes these fields
     * directly.
     */
    CircleImageView avatarView;
    TextView userNameView;
    RatingBar ratingBar;
    TextView contentView;
    TextView timeView;
    TextView likeButton;
    View dividerView;
    TextView levelView;
    TextView vipView;
    TextView rewardView;
    /**
     * The reply fields group the views of the nested reply block under the comment.
     */
    View replyLayout;
    TextView replyUserNameView;
    TextView replyTimeView;
    TextView replyNumView;
    View replyContainer;
    ImageView topIconView;
    ImageView essenceIcon;

    /**
     * Must be given the inflated comment row; each lookup uses an id from that layout. Store the
     * holder as the row's tag so later binds can skip these calls.
     */
    CommentViewHolder(View view) {
        avatarView = view.findViewById(R.id.comments_item_user_avatar_image_view);
        userNameView = view.findViewById(R.id.comments_item_user_name_text_view);
        ratingBar = view.findViewById(R.id.comments_item_rating_bar);
        contentView = view.findViewById(R.id.comments_item_comments_text_view);
        timeView = view.findViewById(R.id.comments_item_time_text_view);
        likeButton = view.findViewById(R.id.comments_item_like_button);
        dividerView = view.findViewById(R.id.comments_item_divider);
        levelView = view.findViewById(R.id.tv_lv_level);
        vipView = view.findViewById(R.id.iv_mine_vip);
        rewardView = view.findViewById(R.id.tv_reward);
        replyLayout = view.findViewById(R.id.ll_author_comment);
        replyUserNameView = view.findViewById(R.id.tv_author_comment);
        replyTimeView = view.findViewById(R.id.tv_author_comment_time);
        replyNumView = view.findViewById(R.id.tv_comment_num);
        replyContainer = view.findViewById(R.id.iv_report_comments);
        topIconView = view.findViewById(R.id.iv_top);
        essenceIcon = view.findViewById(R.id.iv_essence_comment);
    }
}
