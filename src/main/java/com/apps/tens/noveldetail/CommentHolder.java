/*
 * Binds the hot-comment section of a novel detail list, where each row is a header, a comment body
 * or a footer depending on its position. A negative position shows only the header with the write
 * button and the footer. A valid position fills the body from novel.hotComments and wires clicks
 * for comment detail, like, author profile and report. The footer opens the full comment list. The
 * write button goes through a community-rules dialog the first time, then a login check, before
 * opening the compose screen. Liking a comment changes the shared Comment object, so later binds
 * show the new state.
 */
package com.apps.tens.noveldetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.account.AccountManager;
import com.apps.tens.ainannt.Comment;
import com.apps.tens.ainannt.NovelInfo;
import com.apps.tens.common.CommunityNormDialog;
import com.apps.tens.common.CommunityNormUtil;
import com.apps.tens.common.ConfigStore;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.common.UgcHandlerUtil;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.CommentLikeUtil;
import com.apps.tens.common.utils.CompletionCallback;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.utils.NavigationUtils;
import com.apps.tens.common.widget.roundedimageview.CircleImageView;
import com.apps.tens.novelcomments.HWriteCommentActivity;
import com.apps.tens.novelcomments.NovCommentsActivity;
import com.apps.tens.personalcenter.MyCommentDetailActivity;
import com.umeng.analytics.MobclickAgent;

class CommentHolder {

    /**
     * Header block holding the write button; it is shown above the first hot comment or alone for
     * a negative position.
     */
    LinearLayout commentHeadLayout;
    LinearLayout commentBodyLayout;

    TextView writeButton;
    CircleImageView avatarView;
    TextView userNameText;
    RatingBar ratingBar;
    TextView contentText;
    TextView timeText;
    TextView likeButton;
    View dividerView;
    TextView vipText;
    TextView rewardText;
    RelativeLayout userCommentLayout;
    LinearLayout authorCommentLayout;
    TextView authorCommentText;
    TextView authorCommentTimeText;
    View authorCommentLine;
    TextView commentNumText;
    LinearLayout footLayout;
    ImageView reportIcon;
    ImageView topIcon;
    ImageView essenceIcon;
    TextView levelText;


    /**
     * Looks up every child view once, so bind can be called again whenever the same row view is
     * reused.
     */
    public CommentHolder(View view) {
        commentHeadLayout = view.findViewById(R.id.ll_novel_detail_comment_head);
        commentBodyLayout = view.findViewById(R.id.ll_novel_detail_comment_body);
        writeButton = view.findViewById(R.id.novel_detail_write_comments_button);
        avatarView = view.findViewById(R.id.comments_item_user_avatar_image_view);
        userNameText = view.findViewById(R.id.comments_item_user_name_text_view);
        ratingBar = view.findViewById(R.id.comments_item_rating_bar);
        contentText = view.findViewById(R.id.comments_item_comments_text_view);
        timeText = view.findViewById(R.id.comments_item_time_text_view);
        likeButton = view.findViewById(R.id.comments_item_like_button);
        dividerView = view.findViewById(R.id.comments_item_divider);
        vipText = view.findViewById(R.id.iv_mine_vip);
        rewardText = view.findViewById(R.id.tv_reward);
        userCommentLayout = view.findViewById(R.id.rl_user_comment);
        authorCommentLayout = view.findViewById(R.id.ll_author_comment);
        authorCommentText = view.findViewById(R.id.tv_author_comment);
        authorCommentTimeText = view.findViewById(R.id.tv_author_comment_time);
        authorCommentLine = view.findViewById(R.id.view_line_author_comment);

        levelText = view.findViewById(R.id.tv_lv_level);
        commentNumText = view.findViewById(R.id.tv_comment_num);
        footLayout = view.findViewById(R.id.ll_novel_detail_comment_foot);
        essenceIcon = view.findViewById(R.id.iv_essence_comment);
        topIcon = view.findViewById(R.id.iv_top);
        reportIcon = view.findViewById(R.id.iv_report_comments);
    }


    /**
     * When the user is not logged in, this only opens the login flow and does not start the
     * compose screen afterwards. The user has to tap again after logging in. The novel extras use
     * the same keys as the footer's full-list intent.
     */
    final void writeComment(Context context, NovelInfo novel){
        if (!AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().openLogin(context);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, HWriteCommentActivity.class);
            intent.putExtra("NOVEL_ID", novel.novelId);
            intent.putExtra("COVER_Url", novel.pic);
            intent.putExtra("NOVEL_NAME", novel.novelName);
            intent.putExtra("AUTHOR", novel.authorName);
            intent.putExtra("NOVEL_RATING", novel.score);
            context.startActivity(intent);
        }
    }


    /**
     * Position picks the row shape. With three hot comments, position 0 shows header and body,
     * position 1 shows body only, and position 2 shows body and footer. A negative position leaves
     * every body view untouched and shows header plus footer.
     */
    public void bind(final Context context, final NovelInfo novel, int position) {
        // 评论头部条目展示
        if (position < 0) {
            commentHeadLayout.setVisibility(View.VISIBLE);
            commentBodyLayout.setVisibility(View.GONE);
            footLayout.setVisibility(View.VISIBLE);
        } else {
            commentHeadLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            commentBodyLayout.setVisibility(View.VISIBLE);
            // The footer appears only under the last hot comment, so the all-comments entry
            // follows the final item.
            footLayout.setVisibility(position == novel.hotComments.size() - 1 ? View.VISIBLE : View.GONE);


            // Position must be below hotComments.size(); any larger value makes get throw.
            final Comment comment = novel.hotComments.get(position);

            userNameText.getPaint().setFakeBoldText(true);
            // The click casts context to Activity, so this holder must be bound with an Activity
            // context. The result comes back under request code 9999.
            commentBodyLayout.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("commentId", comment.id);
                    intent.setClass(context, MyCommentDetailActivity.class);
                    NavigationUtils.startActivityForResult((Activity) context, intent, 9999);
                }
            });
            likeButton.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    // On completion the model is marked liked and its count incremented, so the
                    // next bind of this row shows the checked icon and the new number.
                    CommentLikeUtil.likeComment(comment.id, (TextView) v, "1", new CompletionCallback() {
                        @Override
                        public void onComplete() {
                            comment.zan = 1;
                            comment.zanNum ++;
                        }
                    });
                }
            });

            ImageLoader.displayImage(avatarView, comment.headImgUrl, R.drawable.default_user_head_view);

            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The avatar opens whatever route the comment's userSchema describes.
                    PushRouter.dispatch(context, comment.userSchema);
                }
            });

            userNameText.setText(comment.userName);
            ratingBar.setRating(comment.score);
            contentText.setText(comment.content);


            // 举报评论
            reportIcon.setVisibility(View.VISIBLE);
            reportIcon.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    // This takes the context from the clicked view rather than the captured one
                    // and passes an empty string as the second id.
                    Context context = v.getContext();
                    UgcHandlerUtil.showPopup(context, v, comment.id, "", comment.userId);
                }
            });


            timeText.setText(comment.timeStr);
            likeButton.setText(Integer.toString(comment.zanNum));

            // The level badge appears only for a positive level; level 3 shows "Lv.3", while 0 or
            // less hides it.
            if (comment.lvLevel > 0) {
                levelText.setText(String.format("Lv.%d", comment.lvLevel));
                levelText.setVisibility(View.VISIBLE);
            } else {
                levelText.setText("");
                levelText.setVisibility(View.GONE);
            }

            // Only a zan value of exactly 1 counts as liked; any other value shows the unchecked
            // icon.
            if (comment.zan == 1) {
                likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_checked, 0, 0, 0);
            } else {
                likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_not_checked, 0, 0, 0);
            }

            // A positive userLevel shows a VIP tag, so level 2 reads "VIP2". The avatar border
            // width is 0 in both branches.
            if (comment.userLevel > 0) {
                vipText.setVisibility(View.VISIBLE);
                vipText.setText("VIP" + comment.userLevel);
                avatarView.setBorderColor(context.getResources().getColor(R.color.t_00000000));
                avatarView.setBorderWidth(0);
            } else {
                vipText.setVisibility(View.GONE);
                avatarView.setBorderWidth(0);
            }

            // The reward label and the rating bar take each other's place. INVISIBLE rather than
            // GONE keeps the space reserved, so the row layout does not shift.
            if (comment.reward > 0) {
                ratingBar.setVisibility(View.INVISIBLE);
                rewardText.setVisibility(View.VISIBLE);
                rewardText.setText("打赏" + comment.reward + "书豆");
            } else {
                rewardText.setVisibility(View.INVISIBLE);
                ratingBar.setVisibility(View.VISIBLE);
            }

            // 作者评论
            if (comment.replys != null && comment.replys.size() != 0) {
                Comment comment1 = comment.replys.get(0);
                authorCommentLayout.setVisibility(View.VISIBLE);
                authorCommentText.setText(comment1.content);
                authorCommentTimeText.setText(comment1.timeStr);
                contentText.setMaxLines(2);
            } else {
                authorCommentLayout.setVisibility(View.GONE);
                contentText.setMaxLines(5);
            }

            // 回复数
            if(comment.replyNum > 0) {
                commentNumText.setText(comment.replyNum + "");
            } else {
                commentNumText.setText("");
            }

            // 精华评论或者置顶评论图标展示
            if (comment.isTop == 1) {
                topIcon.setVisibility(View.VISIBLE);
                essenceIcon.setVisibility(View.GONE);
            } else {
                topIcon.setVisibility(View.GONE);
                if (comment.isEssence == 1) {
                    essenceIcon.setVisibility(View.VISIBLE);
                } else {
                    essenceIcon.setVisibility(View.GONE);
                }
            }
        }


        // This listener is attached on every bind, including header-only rows, so the footer
        // always opens the full list.
        footLayout.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View view) {
                if (novel != null) {
                    Intent intent = new Intent();
                    intent.setClass(context, NovCommentsActivity.class);
                    intent.putExtra("NOVEL_ID", novel.novelId);
                    intent.putExtra("COVER_Url", novel.pic);
                    intent.putExtra("NOVEL_NAME", novel.novelName);
                    intent.putExtra("AUTHOR", novel.authorName);
                    intent.putExtra("NOVEL_RATING", novel.score);
                    // COMMENT_TYPE 1 and LINK are sent only here; the compose intent in
                    // writeComment does not carry them.
                    intent.putExtra("COMMENT_TYPE", 1);
                    intent.putExtra("LINK", novel.link);
                    context.startActivity(intent);
                }
                // The analytics call sits in its own try block, so a failing cast or event report
                // cannot undo the navigation already started above.
                try {
                    if (NovDetailActivity.class.isInstance(context)) {
                        MobclickAgent.onEvent(context,"NOVEL_DETAIL_ALL_COMMIT",((NovDetailActivity) context).novelType+"");
                    }
                } catch (Exception ignore) {
                }
            }
        });


        // 写评论
        writeButton.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View view) {
                if (novel  != null) {
                    if (CommunityNormUtil.haveShown()) {
                        writeComment(context, novel);
                    } else {
                        CommunityNormUtil.showDialog(context, null, new CommunityNormDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                writeComment(context, novel);
                            }
                        });
                    }
                }
                try {
                    if (NovDetailActivity.class.isInstance(context)) {
                        MobclickAgent.onEvent(context,"NOVEL_DETAIL_WRITE_COMMIT",((NovDetailActivity) context).novelType+"");
                    }
                } catch (Exception ignore) {
                }
            }
        });
    }
}
