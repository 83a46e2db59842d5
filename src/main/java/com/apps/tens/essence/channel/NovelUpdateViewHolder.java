/*
 * Binds an EssenceChannel to a section with a title and four fixed slots of recently updated
 * novels. Each slot shows a cover, name, tag and author, the newest chapter title with its update
 * time, and an optional hint. The constructor resolves all child views once per holder. bind hides
 * every slot, then a fall-through switch fills and reveals one slot per list entry, up to four,
 * and can report an impression for each. All four slots of a holder share one date formatter, and
 * unlike NovelSectionViewHolder there is no summary or audio marker and slots are bound from last
 * to first.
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

import java.text.SimpleDateFormat;

public class NovelUpdateViewHolder {
    /**
     * Formats update times as two-digit month and day plus 24-hour hour and minute. No locale or
     * time zone is given, so the device defaults are used, and the formatter is created once per
     * holder and reused by every slot bind.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    TextView titleText;

    RelativeLayout firstItemLayout;
    ImageView firstCover;
    TextView firstName;
    TextView firstTag;

    TextView firstAuthor;
    TextView firstUpdateText;
    TextView firstTimeText;
    TextView firstHint;
    RelativeLayout secondItemLayout;
    ImageView secondCover;
    TextView secondName;
    TextView secondTag;
    TextView secondAuthor;
    TextView secondUpdateText;
    TextView secondTimeText;
    TextView secondHint;

    RelativeLayout thirdItemLayout;
    ImageView thirdCover;
    TextView thirdName;
    TextView thirdTag;
    TextView thirdAuthor;
    TextView thirdUpdateText;
    TextView thirdTimeText;
    TextView thirdHint;

    RelativeLayout fourthItemLayout;
    ImageView fourthCover;
    TextView fourthName;
    TextView fourthTag;
    TextView fourthAuthor;
    TextView fourthUpdateText;
    TextView fourthTimeText;
    TextView fourthHint;

    public NovelUpdateViewHolder(View view) {
        titleText = view.findViewById(R.id.channel_novels_title_text_view);

        // Slot layouts are found by the _update IDs. Their children are found inside each slot
        // because all four slots share the same child IDs, and a null slot layout would make the
        // next lookup throw.
        firstItemLayout = view.findViewById(R.id.novel_1_view_update);
        firstCover = firstItemLayout.findViewById(R.id.novel_cover_image_view);
        firstName = firstItemLayout.findViewById(R.id.tv_book_name);
        firstTag = firstItemLayout.findViewById(R.id.tv_tag);

        firstAuthor = firstItemLayout.findViewById(R.id.tv_author);
        firstUpdateText = firstItemLayout.findViewById(R.id.tv_update);
        firstTimeText = firstItemLayout.findViewById(R.id.tv_time);
        firstHint = firstItemLayout.findViewById(R.id.tv_comic_hint);

        secondItemLayout = view.findViewById(R.id.novel_2_view_update);
        secondCover = secondItemLayout.findViewById(R.id.novel_cover_image_view);
        secondName = secondItemLayout.findViewById(R.id.tv_book_name);
        secondTag = secondItemLayout.findViewById(R.id.tv_tag);
        secondAuthor = secondItemLayout.findViewById(R.id.tv_author);
        secondUpdateText = secondItemLayout.findViewById(R.id.tv_update);
        secondTimeText = secondItemLayout.findViewById(R.id.tv_time);
        secondHint = secondItemLayout.findViewById(R.id.tv_comic_hint);

        thirdItemLayout = view.findViewById(R.id.novel_3_view_update);
        thirdCover = thirdItemLayout.findViewById(R.id.novel_cover_image_view);
        thirdName = thirdItemLayout.findViewById(R.id.tv_book_name);
        thirdTag = thirdItemLayout.findViewById(R.id.tv_tag);
        thirdAuthor = thirdItemLayout.findViewById(R.id.tv_author);
        thirdUpdateText = thirdItemLayout.findViewById(R.id.tv_update);
        thirdTimeText = thirdItemLayout.findViewById(R.id.tv_time);
        thirdHint = thirdItemLayout.findViewById(R.id.tv_comic_hint);

        fourthItemLayout = view.findViewById(R.id.novel_4_view_update);
        fourthCover = fourthItemLayout.findViewById(R.id.novel_cover_image_view);
        fourthName = fourthItemLayout.findViewById(R.id.tv_book_name);
        fourthTag = fourthItemLayout.findViewById(R.id.tv_tag);
        fourthAuthor = fourthItemLayout.findViewById(R.id.tv_author);
        fourthUpdateText = fourthItemLayout.findViewById(R.id.tv_update);
        fourthTimeText = fourthItemLayout.findViewById(R.id.tv_time);
        fourthHint = fourthItemLayout.findViewById(R.id.tv_comic_hint);
    }

    /**
     * Fills the third slot, and the other three bind methods do the same on their own slot's
     * views.
     */
    private void bindThirdItem(NovelItem item) {
        ImageLoader.displayImage(thirdCover, item.pic, R.drawable.common_image_not_loaded_70_90);
        thirdName.setText(item.title);
        thirdTag.setText(item.tag);
        thirdAuthor.setText(item.author);
        // Without a newest chapter both update fields are cleared, so a reused slot does not keep
        // the chapter or time of an earlier item.
        if (item.newestParagraph != null) {
            thirdUpdateText.setText("更新至:" + item.newestParagraph.title);
            // updateTime is treated as seconds and turned into milliseconds, which
            // DateFormat.format accepts as a Number. The long literal makes the product long, so a
            // large int count of seconds cannot overflow, and for example 90 becomes 90000.
            thirdTimeText.setText(dateFormat.format(item.newestParagraph.updateTime * 1000L));
        } else {
            thirdUpdateText.setText("");
            thirdTimeText.setText("");
        }
        // The tags let any of these views give back the item through getTag, but the hint view is
        // not tagged.
        thirdCover.setTag(item);
        thirdName.setTag(item);
        thirdTag.setTag(item);
        thirdAuthor.setTag(item);
        thirdUpdateText.setTag(item);
        thirdTimeText.setTag(item);

        thirdItemLayout.setTag(item);

        // A null or empty hint collapses the view with GONE, and otherwise the hint is shown and
        // its text replaced.
        if(TextUtils.isEmpty(item.hint)){
            thirdHint.setVisibility(View.GONE);
        }else{
            thirdHint.setVisibility(View.VISIBLE);
            thirdHint.setText(item.hint);
        }
    }


    /**
     * Second-slot copy of bindThirdItem. Author is set before tag here, which does not change the
     * result.
     */
    private void bindSecondItem(NovelItem item) {
        ImageLoader.displayImage(secondCover, item.pic, R.drawable.common_image_not_loaded_70_90);
        secondName.setText(item.title);
        secondAuthor.setText(item.author);
        secondTag.setText(item.tag);

        if (item.newestParagraph != null) {
            secondUpdateText.setText("更新至:" + item.newestParagraph.title);
            secondTimeText.setText(dateFormat.format(item.newestParagraph.updateTime * 1000L));
        } else {
            secondUpdateText.setText("");
            secondTimeText.setText("");
        }
        secondCover.setTag(item);
        secondName.setTag(item);
        secondTag.setTag(item);
        secondAuthor.setTag(item);
        secondUpdateText.setTag(item);
        secondTimeText.setTag(item);

        secondItemLayout.setTag(item);

        if(TextUtils.isEmpty(item.hint)){
            secondHint.setVisibility(View.GONE);
        }else{
            secondHint.setVisibility(View.VISIBLE);
            secondHint.setText(item.hint);
        }
    }

    /**
     * First-slot copy of bindThirdItem, with the same null-chapter and hint handling.
     */
    private void bindFirstItem(NovelItem item) {
        ImageLoader.displayImage(firstCover, item.pic, R.drawable.common_image_not_loaded_70_90);
        firstName.setText(item.title);
        firstAuthor.setText(item.author);
        firstTag.setText(item.tag);
        if (item.newestParagraph != null) {
            firstUpdateText.setText("更新至:" + item.newestParagraph.title);
            firstTimeText.setText(dateFormat.format(item.newestParagraph.updateTime * 1000L));
        } else {
            firstUpdateText.setText("");
            firstTimeText.setText("");
        }
        firstCover.setTag(item);
        firstName.setTag(item);
        firstTag.setTag(item);
        firstAuthor.setTag(item);
        firstUpdateText.setTag(item);
        firstTimeText.setTag(item);

        firstItemLayout.setTag(item);

        if(TextUtils.isEmpty(item.hint)){
            firstHint.setVisibility(View.GONE);
        }else{
            firstHint.setVisibility(View.VISIBLE);
            firstHint.setText(item.hint);
        }
    }


    /**
     * Fourth-slot copy of bindThirdItem, with the same null-chapter and hint handling.
     */
    private void bindFourthItem(NovelItem item) {
        ImageLoader.displayImage(fourthCover, item.pic, R.drawable.common_image_not_loaded_70_90);
        fourthName.setText(item.title);
        fourthTag.setText(item.tag);
        fourthAuthor.setText(item.author);

        if (item.newestParagraph != null) {
            fourthUpdateText.setText("更新至:" + item.newestParagraph.title);
            fourthTimeText.setText(dateFormat.format(item.newestParagraph.updateTime * 1000L));
        } else {
            fourthUpdateText.setText("");
            fourthTimeText.setText("");
        }

        fourthCover.setTag(item);
        fourthName.setTag(item);
        fourthTag.setTag(item);
        fourthAuthor.setTag(item);
        fourthUpdateText.setTag(item);
        fourthTimeText.setTag(item);

        fourthItemLayout.setTag(item);

        if(TextUtils.isEmpty(item.hint)){
            fourthHint.setVisibility(View.GONE);
        }else{
            fourthHint.setVisibility(View.VISIBLE);
            fourthHint.setText(item.hint);
        }
    }


    /**
     * Shows the channel title and up to four novels, and entries after index 3 are never bound or
     * reported. When impressions are requested, one is sent for each shown entry on every call.
     */
    public void bind(EssenceChannel channel, boolean reportImpressions) {

        titleText.setText(channel.title);

        // Hiding all slots first means only the slots the switch reaches become visible, so
        // rebinding with fewer novels hides the extra ones.
        firstItemLayout.setVisibility(View.GONE);
        secondItemLayout.setVisibility(View.GONE);
        thirdItemLayout.setVisibility(View.GONE);
        fourthItemLayout.setVisibility(View.GONE);

        // The size check keeps a null or empty list out of the switch, which has no case 0. A list
        // of 7 is capped to 4 by Math.min and enters at case 4.
        if (channel.novels != null && channel.novels.size() > 0) {
            // Cases fall through so every slot up to the list size gets bound
            switch (Math.min(channel.novels.size(), 4)) {
                // Execution enters at the case matching the list size, capped at 4, and falls down
                // to case 1. A size of 3 binds indexes 2, 1, 0 in that order, so impressions are
                // reported last slot first.
                case 4:
                    NovelItem fourthNovel = channel.novels.get(3);
                    // The remark and title are written onto the list's own item objects, so they
                    // stay set after bind returns.
                    fourthNovel.extraNote = channel.remark;
                    fourthNovel.extraTip = channel.title;
                    bindFourthItem(fourthNovel);
                    fourthItemLayout.setVisibility(View.VISIBLE);
                    if (reportImpressions) {
                        AnalyticsTracker.reportImpression(fourthNovel.link);
                    }

                case 3:
                    NovelItem thirdNovel = channel.novels.get(2);
                    thirdNovel.extraNote = channel.remark;
                    thirdNovel.extraTip = channel.title;
                    bindThirdItem(thirdNovel);
                    thirdItemLayout.setVisibility(View.VISIBLE);
                    if (reportImpressions) {
                        AnalyticsTracker.reportImpression(thirdNovel.link);
                    }

                case 2:
                    NovelItem secondNovel = channel.novels.get(1);
                    secondNovel.extraNote = channel.remark;
                    secondNovel.extraTip = channel.title;
                    bindSecondItem(secondNovel);
                    secondItemLayout.setVisibility(View.VISIBLE);
                    if (reportImpressions) {
                        AnalyticsTracker.reportImpression(secondNovel.link);
                    }

                // Every non-empty list reaches this case, so the first slot is always bound, and
                // it is the last one reported.
                case 1:
                    NovelItem firstNovel = channel.novels.get(0);
                    firstNovel.extraNote = channel.remark;
                    firstNovel.extraTip = channel.title;
                    bindFirstItem(firstNovel);
                    firstItemLayout.setVisibility(View.VISIBLE);
                    if (reportImpressions) {
                        AnalyticsTracker.reportImpression(firstNovel.link);
                    }

                    break;
            }
        }
    }
}
