/*
 * Binds one entry from a user's comment list, a UserCommentPage.CommentItem, onto a layout
 * inflated into this LinearLayout. Each constructor runs initView, which inflates
 * view_mine_comment, caches its child views in fields and shows the report icon only when
 * otherUser is already true. setData then writes the item's text, cover image, counts and
 * visibilities into those cached views. It also wires click listeners: the comment and novel areas
 * open the item's schema through PushRouter, and the report icon opens a UgcHandlerUtil popup for
 * the comment id. The getters and setters expose or replace the cached view references.
 */
package com.apps.tens.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.UgcHandlerUtil;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.personalcenter.ntafff.UserCommentPage;

import platform.face.TextFormatter;

public final class MineCommentView extends LinearLayout {


    private RatingBar ratingBar;

    /**
     * Read only inside initView, to choose the report icon's visibility; changing it later through
     * setOtherUser updates this flag and isOtherUser, not the icon.
     */
    private boolean otherUser;
    private TextView zanText;

    private TextView novelNameText;
    private TextView timeText;
    private ImageView novelCover;
    private ImageView essenceIcon;
    private ImageView reportIcon;
    private TextView sonCommentText;
    private TextView charText;
    private TextView authorLastReadText;
    private View line;
    private LinearLayout commentLayout;

    private TextView parentCommentText;
    private TextView paragraphTalkText;
    private TextView replyText;

    private LinearLayout rankLayout;
    private LinearLayout sonCommentLayout;

    private RelativeLayout novelLayout;



    /**
     * Sets otherUser before initView runs, because initView reads it to show or hide the report
     * icon: true makes the icon VISIBLE, false makes it GONE.
     */
    public MineCommentView(Context context, boolean isOtherUser) {
        super(context);
        this.otherUser = isOtherUser;
        initView();
    }

    /**
     * Layout-inflation constructor: otherUser keeps its default false, so initView hides the
     * report icon.
     */
    public MineCommentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initView();
    }

    /**
     * Same as the two-argument constructor plus a default style attribute, so the report icon also
     * ends up GONE.
     */
    public MineCommentView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        initView();
    }

    public final RatingBar getComments_item_rating_bar() {
        return this.ratingBar;
    }

    public final ImageView getIv_essence_comment() {
        return this.essenceIcon;
    }

    public final ImageView getIv_report_comments() {
        return this.reportIcon;
    }

    public final View getLine() {
        return this.line;
    }

    public final LinearLayout getLl_comment() {
        return this.commentLayout;
    }

    public final LinearLayout getLl_rank() {
        return this.rankLayout;
    }

    public final LinearLayout getLl_son_comment() {
        return this.sonCommentLayout;
    }

    public final ImageView getNovel_cover() {
        return this.novelCover;
    }

    public final RelativeLayout getRl_novel() {
        return this.novelLayout;
    }

    public final TextView getTv_author_last_read() {
        return this.authorLastReadText;
    }

    public final TextView getTv_char() {
        return this.charText;
    }

    public final TextView getTv_comment_paragraph_talk() {
        return this.paragraphTalkText;
    }

    public final TextView getTv_novel_name() {
        return this.novelNameText;
    }

    public final TextView getTv_parent_comment() {
        return this.parentCommentText;
    }

    public final TextView getTv_reply() {
        return this.replyText;
    }

    public final TextView getTv_son_comment() {
        return this.sonCommentText;
    }

    public final TextView getTv_time() {
        return this.timeText;
    }

    public final TextView getTv_zan() {
        return this.zanText;
    }

    public final boolean isOtherUser() {
        return this.otherUser;
    }

    public final void initView() {
        // Inflating with this as the root attaches the layout's children to this view, which is
        // what lets the findViewById calls below find them; every lookup must come after this
        // line.
        LayoutInflater.from(getContext()).inflate(R.layout.view_mine_comment, this);

        this.parentCommentText = findViewById(R.id.tv_parent_comment);
        this.commentLayout = findViewById(R.id.ll_comment);
        this.sonCommentLayout = findViewById(R.id.ll_son_comment);
        this.sonCommentText = findViewById(R.id.tv_son_comment);
        this.novelLayout = findViewById(R.id.rl_novel);
        this.novelCover = findViewById(R.id.novel_back_cover_recommended_novel_4_cover_image_view);
        this.novelNameText = findViewById(R.id.tv_novel_name);
        this.authorLastReadText = findViewById(R.id.tv_author_last_read);
        this.rankLayout = findViewById(R.id.ll_rank);
        this.ratingBar = findViewById(R.id.comments_item_rating_bar);

        this.timeText = findViewById(R.id.tv_time);
        this.paragraphTalkText = findViewById(R.id.tv_comment_paragraph_talk);
        this.replyText = findViewById(R.id.tv_reply);
        this.zanText = findViewById(R.id.tv_zan);
        this.line = findViewById(R.id.line);
        this.essenceIcon = findViewById(R.id.iv_essence_comment);
        this.charText = findViewById(R.id.tv_char);
        this.reportIcon = findViewById(R.id.iv_report_comments);
        // reportIcon is null-checked because findViewById returns null when the inflated layout
        // has no view with that id; the other fields are used without such a check.
        if (this.otherUser) {
            if (reportIcon != null)
                this.reportIcon.setVisibility(View.VISIBLE);
        } else {
            if (reportIcon != null)
                this.reportIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Setters like this swap only the field reference; the inflated view stays in the layout, and
     * the next setData writes to whatever view the field holds.
     */
    public final void setComments_item_rating_bar(RatingBar ratingBar) {
        this.ratingBar = ratingBar;
    }

    /**
     * Expects a non-null item and the views found by initView. Each visibility changed here is set
     * in both branches of its test, so rebinding this view to another item leaves none of those
     * visibilities from the previous item.
     */
    public final void setData(final UserCommentPage.CommentItem info) {

        final MineCommentView self = MineCommentView.this;
        if (info.essence > 0) {
            this.essenceIcon.setVisibility(View.VISIBLE);
        } else {
            this.essenceIcon.setVisibility(View.GONE);
        }
        this.parentCommentText.setText(TextFormatter.getInstance().format(getContext(), info.content));
        // TextUtils.isEmpty treats both null and "" as empty, so either value hides the whole
        // reply block.
        if (TextUtils.isEmpty(info.replyContent)) {
            this.sonCommentLayout.setVisibility(View.GONE);
        } else {
            this.sonCommentLayout.setVisibility(View.VISIBLE);
            this.sonCommentText.setText(TextFormatter.getInstance().format(getContext(), info.replyContent));
        }
        // The lambdas capture info, so a click dispatches the schema of the item bound most
        // recently; a later setData call replaces both listeners.
        this.commentLayout.setOnClickListener(view2 -> {
            PushRouter.dispatch(self.getContext(), info.commentSchema);
        });
        this.novelLayout.setOnClickListener(view2 -> {
            PushRouter.dispatch(self.getContext(), info.novelSchema);
        });

        // Passes the cover address together with a drawable resource to ImageLoader for the cover
        // view.
        ImageLoader.displayImage(this.novelCover, info.pic, R.drawable.common_image_not_loaded_30_40);

        this.novelNameText.setText(info.novelName);
        // A positive score shows the rank row with the char count. Otherwise the author or
        // chapter row is shown. charText is only written in this branch.
        if (info.score > 0.0F) {
            this.rankLayout.setVisibility(View.VISIBLE);
            this.ratingBar.setRating(info.score);
            this.authorLastReadText.setVisibility(View.GONE);
            this.charText.setText(info.hisScoreStr);
        } else {
            this.authorLastReadText.setVisibility(View.VISIBLE);
            this.rankLayout.setVisibility(View.GONE);
            // The chapter name takes precedence over the author: a chapterName of "Chapter 3" is
            // shown even when author is set, and only a null or empty chapterName falls back to
            // author.
            if (TextUtils.isEmpty(info.chapterName)) {
                this.authorLastReadText.setText(info.author);
            } else {
                this.authorLastReadText.setText(info.chapterName);
            }
        }
        this.timeText.setText(info.timeStr);
        this.paragraphTalkText.setText(info.style);
        // Count text: upvoteNum 12 gives "赞12"; with 0, the bare label appears only when
        // upvoteShow is positive, otherwise the text is cleared.
        if (info.upvoteNum > 0) {
            this.zanText.setText("赞" + info.upvoteNum);
        } else {
            if (info.upvoteShow > 0) {
                this.zanText.setText("赞");
            } else {
                this.zanText.setText("");
            }
        }
        if (info.replyNum > 0) {
            this.replyText.setText("回复" + info.replyNum);
        } else {
            // The reply label's fallback is decided by the same upvoteShow field: replyNum 0 with
            // upvoteShow 1 shows "回复", and with upvoteShow 0 the text is cleared.
            if (info.upvoteShow > 0) {
                this.replyText.setText("回复");
            } else {
                this.replyText.setText("");
            }
        }

        // Returns early when the layout has no report icon; attaching its listener is the last
        // step, so nothing else is skipped.
        if (reportIcon == null)
            return;
        reportIcon.setOnClickListener(view1 -> {
            // Passes the clicked icon view and the id converted with String.valueOf, so an id of
            // 905 becomes "905".
            UgcHandlerUtil.showPopup(view1.getContext(), view1, String.valueOf(info.id), "", null);
        });


    }

    public final void setIv_essence_comment(ImageView essenceIcon) {
        this.essenceIcon = essenceIcon;
    }

    public final void setIv_report_comments(ImageView iv) {
        this.reportIcon = iv;
    }

    public final void setLine(View line) {
        this.line = line;
    }

    public final void setLl_comment(LinearLayout commentLayout) {
        this.commentLayout = commentLayout;
    }

    public final void setLl_rank(LinearLayout rankLayout) {
        this.rankLayout = rankLayout;
    }

    public final void setLl_son_comment(LinearLayout sonCommentLayout) {
        this.sonCommentLayout = sonCommentLayout;
    }

    public final void setNovel_cover(ImageView novelCover) {
        this.novelCover = novelCover;
    }

    public final void setOtherUser(boolean isOtherUser) {
        this.otherUser = isOtherUser;
    }

    public final void setRl_novel(RelativeLayout novelLayout) {
        this.novelLayout = novelLayout;
    }

    public final void setTv_author_last_read(TextView lastReadText) {
        this.authorLastReadText = lastReadText;
    }

    public final void setTv_char(TextView charText) {
        this.charText = charText;
    }

    public final void setTv_comment_paragraph_talk(TextView paragraphTalkText) {
        this.paragraphTalkText = paragraphTalkText;
    }

    public final void setTv_novel_name(TextView novelNameText) {
        this.novelNameText = novelNameText;
    }

    public final void setTv_parent_comment(TextView parentCommentText) {
        this.parentCommentText = parentCommentText;
    }

    public final void setTv_reply(TextView replyText) {
        this.replyText = replyText;
    }

    public final void setTv_son_comment(TextView sonCommentText) {
        this.sonCommentText = sonCommentText;
    }

    public final void setTv_time(TextView timeText) {
        this.timeText = timeText;
    }

    public final void setTv_zan(TextView zanText) {
        this.zanText = zanText;
    }

}
