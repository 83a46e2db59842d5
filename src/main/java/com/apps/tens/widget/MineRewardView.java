/*
 * Binds one reward entry to a row inflated from view_mine_reward. setData copies cover, novel
 * name, content and time from a UserCommentPage.CommentItem, and hands the item's novelSchema to
 * PushRouter.dispatch when the row is tapped. The child views are looked up once in the
 * constructor, so setData can be called again on a reused row.
 */
package com.apps.tens.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.personalcenter.ntafff.UserCommentPage;

/**
 * Reward row for a user's reward list, beside MineCommentView: the book rewarded, the reward and
 * its time; tapping the book opens it.
 */
public final class MineRewardView extends LinearLayout {
    private final boolean otherUser;
    private ImageView novelCover;
    private TextView novelNameText;
    private TextView contentText;
    private TextView timeText;
    private View line;

    public MineRewardView(Context context, boolean isOtherUser) {
        super(context);
        this.otherUser = isOtherUser;
        // Inflating with this as root attaches the layout's views to this row, which is why
        // findViewById on this finds them right after.
        LayoutInflater.from(context).inflate(R.layout.view_mine_reward, this);
        novelCover = findViewById(R.id.iv_novel_cover);
        novelNameText = findViewById(R.id.tv_novel_name);
        contentText = findViewById(R.id.tv_content);
        timeText = findViewById(R.id.tv_time);
        line = findViewById(R.id.line);
    }

    public final View getLine() {
        return line;
    }

    public final boolean isOtherUser() {
        return otherUser;
    }

    public final void setData(final UserCommentPage.CommentItem info) {
        ImageLoader.displayImage(novelCover, info.pic, R.drawable.common_image_not_loaded_30_40);
        novelNameText.setText(info.novelName);
        contentText.setText(info.content);
        timeText.setText(info.timeStr);
        // Each call replaces the previous listener, so a reused row opens the schema of the item
        // bound last.
        setOnClickListener(v -> PushRouter.dispatch(getContext(), info.novelSchema));
    }
}
