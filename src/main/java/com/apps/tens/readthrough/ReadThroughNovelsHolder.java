/*
 * Binds a titled block of up to four book slots from a list of Book records. The constructor finds
 * the title, the more-reason text and the four slot containers. It then looks up each slot's
 * children inside that slot's own container, because all four slots reuse the same child ids. bind
 * sets the two header texts and hides every slot, then fills and shows one slot per book, in list
 * order, through the matching private bindNovelN method. Each filled view carries its Book as a
 * tag, so a click handler can read the book back from whichever part was tapped.
 */
package com.apps.tens.readthrough;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.readthrough.ReadThroughRecommendation.Book;

import java.util.ArrayList;

public class ReadThroughNovelsHolder {
    /**
     * Header views for the whole block, set directly from bind's title and description arguments.
     */
    TextView titleView;
    TextView moreReason;
    /**
     * Slot one: its container plus the children found inside it; slots two to four below repeat
     * the pattern with the same child ids.
     */
    RelativeLayout novel1View;
    ImageView novel1Cover;
    TextView novel1Name;
    TextView novel1Tag;
    TextView novel1Author;
    TextView novel1Intro;
    View novel1AuthorSeparator;
    View novel1AudioImage;
    TextView novel1ComicHint;
    RelativeLayout novel2View;
    ImageView novel2Cover;
    TextView novel2Name;
    TextView novel2Tag;
    TextView novel2Author;
    TextView novel2Intro;
    View novel2AuthorSeparator;
    View novel2AudioImage;
    TextView novel2ComicHint;
    RelativeLayout novel3View;
    ImageView novel3Cover;
    TextView novel3Name;
    TextView novel3Tag;
    TextView novel3Author;
    TextView novel3Intro;
    View novel3Separator;
    View novel3AudioImage;
    TextView novel3ComicHint;
    RelativeLayout novel4View;
    ImageView novel4Cover;
    TextView novel4Name;
    TextView novel4Tag;
    TextView novel4Author;
    TextView novel4Intro;
    View novel4AuthorSeparator;
    View novel4AudioImage;
    TextView novel4ComicHint;

    /**
     * Expects a view that contains novel_1_view to novel_4_view. If a container is missing, the
     * child lookups scoped to it throw a NullPointerException.
     */
    public ReadThroughNovelsHolder(View convertView) {
        titleView = (TextView) convertView.findViewById(R.id.channel_novels_title_text_view);
        moreReason = (TextView) convertView.findViewById(R.id.channel_novels_more_reason_text_view);
        novel1View = (RelativeLayout) convertView.findViewById(R.id.novel_1_view);
        // Searching from novel1View rather than convertView matters, since a search from the row
        // would return the first match among four slots that share these ids.
        novel1Cover = (ImageView) novel1View.findViewById(R.id.novel_cover_image_view);
        novel1Name = (TextView) novel1View.findViewById(R.id.novel_name_text_view);
        novel1Tag = (TextView) novel1View.findViewById(R.id.novel_tag_text_view);
        novel1Author = (TextView) novel1View.findViewById(R.id.novel_author_text_view);
        novel1Intro = (TextView) novel1View.findViewById(R.id.novel_introduction_text_view);
        novel1AuthorSeparator = novel1View.findViewById(R.id.novel_author_audio_separator_view);
        novel1AudioImage = novel1View.findViewById(R.id.novel_audio_image_view);
        novel1ComicHint = (TextView) novel1View.findViewById(R.id.tv_comic_hint);
        novel2View = (RelativeLayout) convertView.findViewById(R.id.novel_2_view);
        novel2Cover = (ImageView) novel2View.findViewById(R.id.novel_cover_image_view);
        novel2Name = (TextView) novel2View.findViewById(R.id.novel_name_text_view);
        novel2Tag = (TextView) novel2View.findViewById(R.id.novel_tag_text_view);
        novel2Author = (TextView) novel2View.findViewById(R.id.novel_author_text_view);
        novel2Intro = (TextView) novel2View.findViewById(R.id.novel_introduction_text_view);
        novel2AuthorSeparator = novel2View.findViewById(R.id.novel_author_audio_separator_view);
        novel2AudioImage = novel2View.findViewById(R.id.novel_audio_image_view);
        novel2ComicHint = (TextView) novel2View.findViewById(R.id.tv_comic_hint);
        novel3View = (RelativeLayout) convertView.findViewById(R.id.novel_3_view);
        novel3Cover = (ImageView) novel3View.findViewById(R.id.novel_cover_image_view);
        novel3Name = (TextView) novel3View.findViewById(R.id.novel_name_text_view);
        novel3Tag = (TextView) novel3View.findViewById(R.id.novel_tag_text_view);
        novel3Author = (TextView) novel3View.findViewById(R.id.novel_author_text_view);
        novel3Intro = (TextView) novel3View.findViewById(R.id.novel_introduction_text_view);
        novel3Separator = novel3View.findViewById(R.id.novel_author_audio_separator_view);
        novel3AudioImage = novel3View.findViewById(R.id.novel_audio_image_view);
        novel3ComicHint = (TextView) novel3View.findViewById(R.id.tv_comic_hint);
        novel4View = (RelativeLayout) convertView.findViewById(R.id.novel_4_view);
        novel4Cover = (ImageView) novel4View.findViewById(R.id.novel_cover_image_view);
        novel4Name = (TextView) novel4View.findViewById(R.id.novel_name_text_view);
        novel4Tag = (TextView) novel4View.findViewById(R.id.novel_tag_text_view);
        novel4Author = (TextView) novel4View.findViewById(R.id.novel_author_text_view);
        novel4Intro = (TextView) novel4View.findViewById(R.id.novel_introduction_text_view);
        novel4AuthorSeparator = novel4View.findViewById(R.id.novel_author_audio_separator_view);
        novel4AudioImage = novel4View.findViewById(R.id.novel_audio_image_view);
        novel4ComicHint = (TextView) novel4View.findViewById(R.id.tv_comic_hint);
    }

    /**
     * Fills slot three from one book. It is called only from bind, after the reset has hidden the
     * slot, and bind shows the slot afterwards.
     */
    private void bindNovel3(Book novel) {
        // Loads the cover from the book's pic field, handing ImageLoader the 70x90 not-loaded
        // drawable id as its third argument.
        ImageLoader.displayImage(novel3Cover, novel.pic, R.drawable.common_image_not_loaded_70_90);
        novel3Name.setText(novel.novelName);
        novel3Tag.setText(novel.tagName);
        novel3Author.setText(novel.authorName);
        novel3Intro.setText(novel.summary);
        // INVISIBLE rather than GONE keeps the separator and audio icon in the layout, so text
        // placement stays the same in every slot.
        novel3Separator.setVisibility(View.INVISIBLE);
        novel3AudioImage.setVisibility(View.INVISIBLE);

        // The container and every child get the same Book, so a click on any of them resolves to
        // this book through getTag.
        novel3Cover.setTag(novel);
        novel3Name.setTag(novel);
        novel3Tag.setTag(novel);
        novel3Author.setTag(novel);
        novel3Intro.setTag(novel);
        novel3View.setTag(novel);
    }

    /**
     * Same steps as bindNovel3, applied to slot two.
     */
    private void bindNovel2(Book novel) {
        ImageLoader.displayImage(novel2Cover, novel.pic, R.drawable.common_image_not_loaded_70_90);
        novel2Name.setText(novel.novelName);
        novel2Tag.setText(novel.tagName);
        novel2Author.setText(novel.authorName);
        novel2Intro.setText(novel.summary);
        novel2AuthorSeparator.setVisibility(View.INVISIBLE);
        novel2AudioImage.setVisibility(View.INVISIBLE);

        novel2Cover.setTag(novel);
        novel2Name.setTag(novel);
        novel2Tag.setTag(novel);
        novel2Author.setTag(novel);
        novel2Intro.setTag(novel);
        novel2View.setTag(novel);
    }

    /**
     * Same steps, applied to slot one.
     */
    private void bindNovel1(Book novel) {
        ImageLoader.displayImage(novel1Cover, novel.pic, R.drawable.common_image_not_loaded_70_90);
        novel1Name.setText(novel.novelName);
        novel1Tag.setText(novel.tagName);
        novel1Author.setText(novel.authorName);
        novel1Intro.setText(novel.summary);
        novel1AuthorSeparator.setVisibility(View.INVISIBLE);
        novel1AudioImage.setVisibility(View.INVISIBLE);

        novel1Cover.setTag(novel);
        novel1Name.setTag(novel);
        novel1Tag.setTag(novel);
        novel1Author.setTag(novel);
        novel1Intro.setTag(novel);
        novel1View.setTag(novel);
    }

    /**
     * Same steps, applied to slot four.
     */
    private void bindNovel4(Book novel) {
        ImageLoader.displayImage(novel4Cover, novel.pic, R.drawable.common_image_not_loaded_70_90);
        novel4Name.setText(novel.novelName);
        novel4Tag.setText(novel.tagName);
        novel4Author.setText(novel.authorName);
        novel4Intro.setText(novel.summary);
        novel4AuthorSeparator.setVisibility(View.INVISIBLE);
        novel4AudioImage.setVisibility(View.INVISIBLE);

        novel4Cover.setTag(novel);
        novel4Name.setTag(novel);
        novel4Tag.setTag(novel);
        novel4Author.setTag(novel);
        novel4Intro.setTag(novel);
        novel4View.setTag(novel);
    }


    /**
     * Shows min(books.size(), 4) slots and ignores any extra books. A null or empty list leaves
     * all four slots hidden, while the header texts are still set.
     */
    public void bind(String title, String sectionMoreDes, ArrayList<Book> books) {
        titleView.setText(title);
        moreReason.setText(sectionMoreDes);
        // Hiding every slot first clears what an earlier bind of this reused view showed. Without
        // it, a shorter list would leave old books visible in the later slots.
        novel1View.setVisibility(View.GONE);
        novel2View.setVisibility(View.GONE);
        novel3View.setVisibility(View.GONE);
        novel4View.setVisibility(View.GONE);
        // Each check repeats the null test, so any count is handled. For example, three books fill
        // and show slots one to three, and slot four stays GONE from the reset above.
        if (books != null && books.size() > 0) {
            Book novel1 = books.get(0);
            bindNovel1(novel1);
            novel1View.setVisibility(View.VISIBLE);
        }

        if (books != null && books.size() > 1) {
            Book novel2 = books.get(1);
            bindNovel2(novel2);
            novel2View.setVisibility(View.VISIBLE);
        }

        if (books != null && books.size() > 2) {
            Book novel3 = books.get(2);
            bindNovel3(novel3);
            novel3View.setVisibility(View.VISIBLE);
        }
        // Index 3 is the last slot, so a fifth book at index 4 is not shown.
        if (books != null && books.size() > 3) {
            Book novel4 = books.get(3);
            bindNovel4(novel4);
            novel4View.setVisibility(View.VISIBLE);
        }
    }

}
