/*
 * Binds an EssenceChannel to a section view that has a title and four fixed novel slots. Each slot
 * is a layout with the same structure, showing a cover, name, tag, author and summary, plus an
 * optional audio marker and an optional hint. The constructor resolves every child view once. bind
 * then hides all four slots, fills and reveals one slot for each list entry up to four, and can
 * report an impression for each slot it reveals. The four per-slot bind methods differ only in
 * which set of fields they write, so a change to how one slot displays must be made in all four.
 */
package com.apps.tens.essence.channel;

import com.apps.tens.common.utils.AnalyticsTracker;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.essence.EssenceChannel;
import com.apps.tens.model.NovelItem;

class NovelSectionViewHolder {

    TextView titleText;

    RelativeLayout firstItemLayout;
    ImageView firstCover;
    TextView firstName;
    TextView firstTag;
    TextView firstAuthor;
    TextView firstIntro;
    View firstSeparator;
    View firstAudioIcon;
    TextView firstHint;

    RelativeLayout secondItemLayout;
    ImageView secondCover;
    TextView secondName;
    TextView secondTag;
    TextView secondAuthor;
    TextView secondIntro;
    View secondSeparator;
    View secondAudioIcon;
    TextView secondHint;

    RelativeLayout thirdItemLayout;
    ImageView thirdCover;
    TextView thirdName;
    TextView thirdTag;
    TextView thirdAuthor;
    TextView thirdIntro;
    View thirdSeparator;
    View thirdAudioIcon;
    TextView thirdHint;

    RelativeLayout fourthItemLayout;
    ImageView fourthCover;
    TextView fourthName;
    TextView fourthTag;
    TextView fourthAuthor;
    TextView fourthIntro;
    View fourthSeparator;
    View fourthAudioIcon;
    TextView fourthHint;

    public NovelSectionViewHolder(View view) {

        // The section title is looked up on the root view, while each slot's children are looked
        // up below inside that slot's own layout.
        titleText = view.findViewById(R.id.channel_novels_title_text_view);

        // Child lookups are scoped to the slot layout because all four slots reuse the same child
        // IDs, and searching the root view would return the first slot's child every time. If a
        // slot layout ID is missing, findViewById returns null and the next line throws.
        firstItemLayout = view.findViewById(R.id.novel_1_view);
        firstCover = firstItemLayout.findViewById(R.id.novel_cover_image_view);
        firstName = firstItemLayout.findViewById(R.id.novel_name_text_view);
        firstTag = firstItemLayout.findViewById(R.id.novel_tag_text_view);
        firstAuthor = firstItemLayout.findViewById(R.id.novel_author_text_view);
        firstIntro = firstItemLayout.findViewById(R.id.novel_introduction_text_view);
        firstSeparator = firstItemLayout.findViewById(R.id.novel_author_audio_separator_view);
        firstAudioIcon = firstItemLayout.findViewById(R.id.novel_audio_image_view);
        // NovelUpdateViewHolder uses the same hint ID in its update layouts, and the bind methods
        // show or hide it for each item.
        firstHint = firstItemLayout.findViewById(R.id.tv_comic_hint);

        secondItemLayout = view.findViewById(R.id.novel_2_view);
        secondCover = secondItemLayout.findViewById(R.id.novel_cover_image_view);
        secondName = secondItemLayout.findViewById(R.id.novel_name_text_view);
        secondTag = secondItemLayout.findViewById(R.id.novel_tag_text_view);
        secondAuthor = secondItemLayout.findViewById(R.id.novel_author_text_view);
        secondIntro = secondItemLayout.findViewById(R.id.novel_introduction_text_view);
        secondSeparator = secondItemLayout.findViewById(R.id.novel_author_audio_separator_view);
        secondAudioIcon = secondItemLayout.findViewById(R.id.novel_audio_image_view);
        secondHint = secondItemLayout.findViewById(R.id.tv_comic_hint);

        thirdItemLayout = view.findViewById(R.id.novel_3_view);
        thirdCover = thirdItemLayout.findViewById(R.id.novel_cover_image_view);
        thirdName = thirdItemLayout.findViewById(R.id.novel_name_text_view);
        thirdTag = thirdItemLayout.findViewById(R.id.novel_tag_text_view);
        thirdAuthor = thirdItemLayout.findViewById(R.id.novel_author_text_view);
        thirdIntro = thirdItemLayout.findViewById(R.id.novel_introduction_text_view);
        thirdSeparator = thirdItemLayout.findViewById(R.id.novel_author_audio_separator_view);
        thirdAudioIcon = thirdItemLayout.findViewById(R.id.novel_audio_image_view);
        thirdHint = thirdItemLayout.findViewById(R.id.tv_comic_hint);

        fourthItemLayout = view.findViewById(R.id.novel_4_view);
        fourthCover = fourthItemLayout.findViewById(R.id.novel_cover_image_view);
        fourthName = fourthItemLayout.findViewById(R.id.novel_name_text_view);
        fourthTag = fourthItemLayout.findViewById(R.id.novel_tag_text_view);
        fourthAuthor = fourthItemLayout.findViewById(R.id.novel_author_text_view);
        fourthIntro = fourthItemLayout.findViewById(R.id.novel_introduction_text_view);
        fourthSeparator = fourthItemLayout.findViewById(R.id.novel_author_audio_separator_view);
        fourthAudioIcon = fourthItemLayout.findViewById(R.id.novel_audio_image_view);
        fourthHint = fourthItemLayout.findViewById(R.id.tv_comic_hint);
    }

    /**
     * Fills the third slot from one item, with the same steps that the first, second and fourth
     * bind methods run on their own slot's views.
     */
    private void bindThirdItem(NovelItem item) {
        ImageLoader.displayImage(thirdCover, item.pic, R.drawable.common_image_not_loaded_70_90);
        thirdName.setText(item.title);
        thirdTag.setText(item.tag);
        thirdAuthor.setText(item.author);
        thirdIntro.setText(item.summary);

        // Only the exact value 1 shows the audio marker, and 0, negatives or any other number hide
        // it. INVISIBLE rather than GONE keeps the space of the separator and icon, so the row
        // does not shift between items with and without audio.
        if (item.futureHasAudio == 1) {
            thirdSeparator.setVisibility(View.VISIBLE);
            thirdAudioIcon.setVisibility(View.VISIBLE);
        } else {
            thirdSeparator.setVisibility(View.INVISIBLE);
            thirdAudioIcon.setVisibility(View.INVISIBLE);
        }

        // Each view in the slot carries the bound item as its tag, so code that receives any of
        // these views can get the item back with getTag. Rebinding replaces the tag, so it always
        // holds the latest item.
        thirdCover.setTag(item);
        thirdName.setTag(item);
        thirdTag.setTag(item);
        thirdAuthor.setTag(item);
        thirdIntro.setTag(item);
        thirdItemLayout.setTag(item);
        // TextUtils.isEmpty is true for both null and an empty string, so the hint is GONE and
        // takes no space unless it has text. The else branch sets the text again, so a reused slot
        // never keeps the hint of an earlier item.
        if(TextUtils.isEmpty(item.hint)){
            thirdHint.setVisibility(View.GONE);
        }else{
            thirdHint.setVisibility(View.VISIBLE);
            thirdHint.setText(item.hint);
        }
    }

    /**
     * Second-slot copy of bindThirdItem, with the same audio and hint rules.
     */
    private void bindSecondItem(NovelItem item) {
        ImageLoader.displayImage(secondCover, item.pic, R.drawable.common_image_not_loaded_70_90);
        secondName.setText(item.title);
        secondTag.setText(item.tag);
        secondAuthor.setText(item.author);
        secondIntro.setText(item.summary);

        if (item.futureHasAudio == 1) {
            secondSeparator.setVisibility(View.VISIBLE);
            secondAudioIcon.setVisibility(View.VISIBLE);
        } else {
            secondSeparator.setVisibility(View.INVISIBLE);
            secondAudioIcon.setVisibility(View.INVISIBLE);
        }

        secondCover.setTag(item);
        secondName.setTag(item);
        secondTag.setTag(item);
        secondAuthor.setTag(item);
        secondIntro.setTag(item);
        secondItemLayout.setTag(item);
        if(TextUtils.isEmpty(item.hint)){
            secondHint.setVisibility(View.GONE);
        }else{
            secondHint.setVisibility(View.VISIBLE);
            secondHint.setText(item.hint);
        }
    }

    /**
     * First-slot copy of bindThirdItem, with the same audio and hint rules.
     */
    private void bindFirstItem(NovelItem item) {
        ImageLoader.displayImage(firstCover, item.pic, R.drawable.common_image_not_loaded_70_90);
        firstName.setText(item.title);
        firstTag.setText(item.tag);
        firstAuthor.setText(item.author);
        firstIntro.setText(item.summary);

        if (item.futureHasAudio == 1) {
            firstSeparator.setVisibility(View.VISIBLE);
            firstAudioIcon.setVisibility(View.VISIBLE);
        } else {
            firstSeparator.setVisibility(View.INVISIBLE);
            firstAudioIcon.setVisibility(View.INVISIBLE);
        }

        firstCover.setTag(item);
        firstName.setTag(item);
        firstTag.setTag(item);
        firstAuthor.setTag(item);
        firstIntro.setTag(item);
        firstItemLayout.setTag(item);
        if(TextUtils.isEmpty(item.hint)){
            firstHint.setVisibility(View.GONE);
        }else{
            firstHint.setVisibility(View.VISIBLE);
            firstHint.setText(item.hint);
        }
    }

    /**
     * Fourth-slot copy of bindThirdItem, with the same audio and hint rules.
     */
    private void bindFourthItem(NovelItem item) {
        ImageLoader.displayImage(fourthCover, item.pic, R.drawable.common_image_not_loaded_70_90);
        fourthName.setText(item.title);
        fourthTag.setText(item.tag);
        fourthAuthor.setText(item.author);
        fourthIntro.setText(item.summary);

        if (item.futureHasAudio == 1) {
            fourthSeparator.setVisibility(View.VISIBLE);
            fourthAudioIcon.setVisibility(View.VISIBLE);
        } else {
            fourthSeparator.setVisibility(View.INVISIBLE);
            fourthAudioIcon.setVisibility(View.INVISIBLE);
        }

        fourthCover.setTag(item);
        fourthName.setTag(item);
        fourthTag.setTag(item);
        fourthAuthor.setTag(item);
        fourthIntro.setTag(item);
        fourthItemLayout.setTag(item);
        if(TextUtils.isEmpty(item.hint)){
            fourthHint.setVisibility(View.GONE);
        }else{
            fourthHint.setVisibility(View.VISIBLE);
            fourthHint.setText(item.hint);
        }
    }

    /**
     * Binds the channel title and up to four novels from channel.novels, and list entries after
     * index 3 are ignored. When reportImpressions is true, each shown entry's link is reported
     * once per call, so calling bind again with true reports the same entries again.
     */
    public void bind(EssenceChannel channel, boolean reportImpressions) {

        titleText.setText(channel.title);

        // All slots start hidden so that a holder rebound with a shorter list does not keep
        // showing earlier novels. For example, binding 4 items and then 2 leaves slots three and
        // four GONE.
        firstItemLayout.setVisibility(View.GONE);
        secondItemLayout.setVisibility(View.GONE);
        thirdItemLayout.setVisibility(View.GONE);
        fourthItemLayout.setVisibility(View.GONE);

        // A null or empty list leaves only the title visible. Each block below repeats the null
        // check and tests one more index, so a list of 3 passes the size > 0, > 1 and > 2 checks
        // and skips the fourth slot.
        if (channel.novels != null && channel.novels.size() > 0) {
            NovelItem firstNovel = channel.novels.get(0);
            // The channel's remark and title are written into the NovelItem held by the list
            // itself, so the channel's list still carries these values after bind returns.
            firstNovel.extraNote = channel.remark;
            firstNovel.extraTip = channel.title;
            bindFirstItem(firstNovel);
            firstItemLayout.setVisibility(View.VISIBLE);
            // Impressions are reported in slot order, first to fourth, each after its slot is
            // bound and made visible.
            if (reportImpressions) {
                AnalyticsTracker.reportImpression(firstNovel.link);
            }
        }

        if (channel.novels != null && channel.novels.size() > 1) {
            NovelItem secondNovel = channel.novels.get(1);
            secondNovel.extraNote = channel.remark;
            secondNovel.extraTip = channel.title;
            bindSecondItem(secondNovel);
            secondItemLayout.setVisibility(View.VISIBLE);
            if (reportImpressions) {
                AnalyticsTracker.reportImpression(secondNovel.link);
            }
        }

        if (channel.novels != null && channel.novels.size() > 2) {
            NovelItem thirdNovel = channel.novels.get(2);
            thirdNovel.extraNote = channel.remark;
            thirdNovel.extraTip = channel.title;
            bindThirdItem(thirdNovel);
            thirdItemLayout.setVisibility(View.VISIBLE);
            if (reportImpressions) {
                AnalyticsTracker.reportImpression(thirdNovel.link);
            }
        }

        // This is the last block, so a fifth or later entry in the list is never bound, tagged or
        // reported.
        if (channel.novels != null && channel.novels.size() > 3) {
            NovelItem fourthNovel = channel.novels.get(3);
            fourthNovel.extraNote = channel.remark;
            fourthNovel.extraTip = channel.title;
            bindFourthItem(fourthNovel);
            fourthItemLayout.setVisibility(View.VISIBLE);
            if (reportImpressions) {
                AnalyticsTracker.reportImpression(fourthNovel.link);
            }
        }
    }
}
