/*
 * Binds a list of Comment objects to recycled list rows and handles row clicks. Each row's views
 * are found once at inflation and kept in a CommentViewHolder on the row's tag; getView then
 * resets every part of that holder for the comment at the given position. The adapter is itself
 * the listener for every like button, and each button carries its row position in its tag so
 * onClick can find the comment. setComments swaps in a new list and refreshes the list, and
 * openDetail opens the detail screen for one comment.
 */
package com.apps.tens.novelcomments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.ainannt.Comment;
import com.apps.tens.common.UgcHandlerUtil;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.uibase.BaseListAdapter;
import com.apps.tens.common.utils.NavigationUtils;
import com.apps.tens.common.utils.CommentLikeUtil;
import com.apps.tens.common.utils.CompletionCallback;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.personalcenter.MyCommentDetailActivity;

import java.util.ArrayList;

class CommentListAdapter extends BaseListAdapter implements View.OnClickListener {

    /**
     * Null until setComments is called; getCount reports 0 in that case.
     */
    private ArrayList<Comment> comments;
    /**
     * Used to inflate rows, read resources and start screens; openDetail casts it to Activity, so
     * it must be one when that method runs.
     */
    private Context context;

    CommentListAdapter(Context context) {
        this.context = context;
    }

    public void openDetail(int position) {
        // Positions at or past the end are ignored, e.g. with 3 comments a call for position 3
        // returns without starting anything.
        if (comments == null || comments.size() <= position)
            return;
        Intent intent = new Intent();
        intent.putExtra("commentId", comments.get(position).id);
        intent.setClass(context, MyCommentDetailActivity.class);
        // The result comes back to the activity's onActivityResult with request code 9999.
        NavigationUtils.startActivityForResult((Activity) context, intent, 9999);
    }

    @Override
    public Comment getItem(int position) {
        return comments.get(position);
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This setup runs only when a row is first inflated, because a recycled row keeps its
        // holder, bold name paint and like listener.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                .inflate(R.layout.novel_detail_activity_comments_item, parent, false);
            CommentViewHolder viewHolder = new CommentViewHolder(convertView);
            viewHolder.userNameView.getPaint().setFakeBoldText(true);
            viewHolder.likeButton.setOnClickListener(this);
            convertView.setTag(viewHolder);
        }

        final Comment comment = this.getItem(position);
        // A recycled row keeps the state of the comment it showed before, so each branch below
        // sets visibility in both directions.
        CommentViewHolder viewHolder = (CommentViewHolder) convertView.getTag();

        // the last item has no divider; recycled views need it reset
        if (position == this.getCount() - 1) {
            viewHolder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        // 设置置顶 or 精华
        if (comment.isTop == 1) {
            viewHolder.topIconView.setVisibility(View.VISIBLE);
            viewHolder.essenceIcon.setVisibility(View.GONE);
        } else {
            viewHolder.topIconView.setVisibility(View.GONE);
            if (comment.isEssence == 1) {
                viewHolder.essenceIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.essenceIcon.setVisibility(View.GONE);
            }
        }

        ImageLoader.displayImage(viewHolder.avatarView, comment.headImgUrl, R.drawable.default_user_head_view);
        // A new listener is set on each bind so that it captures this row's comment and not the
        // one the recycled row showed before.
        viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushRouter.dispatch(context, comment.userSchema);
            }
        });
        viewHolder.userNameView.setText(comment.userName);
        viewHolder.ratingBar.setRating(comment.score);
        viewHolder.contentView.setText(comment.content);
        viewHolder.timeView.setText(comment.timeStr);
        // onClick reads this tag back to find which comment was liked.
        viewHolder.likeButton.setTag(position);
        viewHolder.likeButton.setText(Integer.toString(comment.zanNum));
        // e.g. lvLevel 3 shows "Lv.3"; 0 or less clears the label and removes it from the layout.
        if (comment.lvLevel > 0) {
            viewHolder.levelView.setText(String.format("Lv.%d", comment.lvLevel));
            viewHolder.levelView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.levelView.setText("");
            viewHolder.levelView.setVisibility(View.GONE);
        }

        if (comment.zan == 1) {
            viewHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_checked, 0, 0,
                0);
        } else {
            viewHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_not_checked, 0,
                0, 0);
        }

        // e.g. userLevel 2 shows "VIP2"; both branches leave the avatar border width at 0.
        if (comment.userLevel > 0) {
            viewHolder.vipView.setVisibility(View.VISIBLE);
            viewHolder.vipView.setText("VIP" + comment.userLevel);
            viewHolder.avatarView.setBorderColor(context.getResources().getColor(R.color.t_00000000));
            viewHolder.avatarView.setBorderWidth(0);
        } else {
            viewHolder.vipView.setVisibility(View.GONE);
            viewHolder.avatarView.setBorderWidth(0);
        }

        // INVISIBLE, unlike GONE, keeps the rating bar's space, so the reward label sits in the
        // same layout either way.
        if (comment.reward > 0) {
            viewHolder.ratingBar.setVisibility(View.INVISIBLE);
            viewHolder.rewardView.setVisibility(View.VISIBLE);
            viewHolder.rewardView.setText("打赏" + comment.reward + "书豆");
        } else {
            viewHolder.ratingBar.setVisibility(View.VISIBLE);
            viewHolder.rewardView.setVisibility(View.INVISIBLE);
        }

        // With no replies the content can use up to 5 lines; otherwise it is cut to 2 lines and
        // only the first reply is shown below it.
        if (comment.replys == null || comment.replys.size() == 0) {
            viewHolder.replyLayout.setVisibility(View.GONE);
            viewHolder.contentView.setMaxLines(5);
        } else {
            viewHolder.contentView.setMaxLines(2);
            Comment reply = comment.replys.get(0);
            viewHolder.replyLayout.setVisibility(View.VISIBLE);
            viewHolder.replyUserNameView.setText(reply.content);
            viewHolder.replyTimeView.setText(reply.timeStr);

        }

        // A count of 0 or less shows an empty label, not "0".
        if (comment.replyNum > 0) {
            viewHolder.replyNumView.setText("" + comment.replyNum);
        } else {
            viewHolder.replyNumView.setText("");
        }


        viewHolder.replyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UgcHandlerUtil.showPopup(v.getContext(), v, comment.id, "", comment.userId);
            }
        });

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so there is one view type with id 0.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void onClick(View v) {
        // Only like-button clicks are handled, and only when the tag holds an Integer position set
        // by getView.
        int vId = v.getId();
        if (vId == R.id.comments_item_like_button) {
            if (Integer.class.isInstance(v.getTag())) {
                final Integer position = (Integer) v.getTag();
                // On completion the local comment is marked liked and its count raised by one, so
                // the row shows the checked icon and the new count the next time it is bound.
                CommentLikeUtil.likeComment(this.getItem(position).id, (TextView) v, "1", new CompletionCallback() {
                    @Override
                    public void onComplete() {
                        CommentListAdapter.this.getItem(position).zan = 1;
                        CommentListAdapter.this.getItem(position).zanNum++;
                    }
                });
            }
        }
    }

    ArrayList<Comment> getComments() {
        return comments;
    }

    /**
     * Keeps the given list itself, so later changes made by the caller show on the next refresh.
     */
    void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
        this.notifyDataChanged();
    }
}
