/*
 * Inflates the novel bottom-cover layout without attaching it and binds every view the caller
 * fills in: a completed-work panel and a serialising panel, a two-item topic preview with a
 * see-all link, a single novel card, a comment entry, an ad icon and a four-book row. The class
 * sets no text, images, visibility or listeners. Other code in the package reads the
 * package-private fields directly and adds rootView to a container.
 */
package com.apps.tens.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.widget.FourBookItemView;
import com.apps.tens.common.widget.roundedimageview.CircleImageView;

class NovelBottomCoverView {
    TextView likeTitleText;
    /**
     * The completed and serialising panels each carry their own name and description texts. The
     * completed panel also has overCommentText, while the serialising panel's comment views are
     * found further down.
     */
    LinearLayout overLayout;
    TextView overNameText;
    TextView overDesText;
    TextView overCommentText;
    LinearLayout serialiseLayout;
    TextView serialiseNameText;
    TextView serialiseDescText;
    /**
     * The topic preview has exactly two fixed slots, each a layout with a circular avatar and a
     * text, plus gotoAllText.
     */
    LinearLayout talkSnapLayout;
    LinearLayout talkItem1Layout;
    CircleImageView talkPhoto1;
    TextView talkText1;
    LinearLayout talkItem2Layout;
    CircleImageView talkPhoto2;
    TextView talkText2;
    TextView gotoAllText;
    /**
     * Views of the single novel card inside novel_1_view: cover, name, tag, author, audio icon,
     * introduction, and the separator between the author and the audio icon.
     */
    RelativeLayout novelLayout;
    ImageView coverImage;
    TextView novelNameText;
    TextView novelTagText;
    TextView authorText;
    ImageView audioIcon;
    TextView introText;
    TextView authorAudioSeparator;
    ImageView writeCommentIcon;
    TextView serialiseCommentText;
    FrameLayout talkFrameLayout;
    ImageView adIcon;
    FourBookItemView bookItemView;
    View rootView;

    public NovelBottomCoverView(Context context, ViewGroup parent) {

        // Every findViewById call below searches this one inflated tree, so an id absent from the
        // layout leaves a null field, and a view of another type throws ClassCastException at its
        // cast.
        rootView = LayoutInflater.from(context).inflate(R.layout.reader_view_novel_bottom_cover, parent, false);
        likeTitleText = (TextView) rootView.findViewById(R.id.tv_like_title);
        //完本
        overLayout = (LinearLayout) rootView.findViewById(R.id.ll_novel_over);
        overNameText = (TextView) rootView.findViewById(R.id.tv_novel_over_name);
        overDesText = (TextView) rootView.findViewById(R.id.tv_novel_over_des);
        overCommentText = (TextView) rootView.findViewById(R.id.tv_novel_over_comment);
        //连载
        serialiseLayout = (LinearLayout) rootView.findViewById(R.id.ll_novel_serialise);
        serialiseNameText = (TextView) rootView.findViewById(R.id.tv_novel_serialise_name);
        serialiseDescText = (TextView) rootView.findViewById(R.id.tv_novel_serialise_des);
        //话题速览
        talkSnapLayout = (LinearLayout) rootView.findViewById(R.id.ll_talk_snap);
        //第一个
        talkItem1Layout = (LinearLayout) rootView.findViewById(R.id.ll_talk_snap_item_1);
        talkPhoto1 = (CircleImageView) rootView.findViewById(R.id.iv_talk_snap_item_photo_1);
        talkText1 = (TextView) rootView.findViewById(R.id.tv_talk_snap_item_text_1);
        //第二个
        talkItem2Layout = (LinearLayout) rootView.findViewById(R.id.ll_talk_snap_item_2);
        talkPhoto2 = (CircleImageView) rootView.findViewById(R.id.iv_talk_snap_item_photo_2);
        talkText2 = (TextView) rootView.findViewById(R.id.tv_talk_snap_item_text_2);
        gotoAllText = (TextView) rootView.findViewById(R.id.tv_talk_snap_gotoall);
        //写评论
        writeCommentIcon = (ImageView) rootView.findViewById(R.id.iv_serlialise_write_comment);
        serialiseCommentText = (TextView) rootView.findViewById(R.id.tv_novel_serlialise_comment);
        novelLayout = (RelativeLayout) rootView.findViewById(R.id.novel_1_view);
        coverImage = (ImageView) rootView.findViewById(R.id.novel_cover_image_view);
        novelNameText = (TextView) rootView.findViewById(R.id.novel_name_text_view);
        novelTagText = (TextView) rootView.findViewById(R.id.novel_tag_text_view);
        authorText = (TextView) rootView.findViewById(R.id.novel_author_text_view);
        audioIcon = (ImageView) rootView.findViewById(R.id.novel_audio_image_view);
        introText = (TextView) rootView.findViewById(R.id.novel_introduction_text_view);
        authorAudioSeparator = (TextView) rootView.findViewById(R.id.novel_author_audio_separator_view);
        talkFrameLayout = (FrameLayout) rootView.findViewById(R.id.fl_book);
        adIcon = (ImageView) rootView.findViewById(R.id.iv_ad);
        bookItemView = (FourBookItemView) rootView.findViewById(R.id.four_item_view);
    }
}
