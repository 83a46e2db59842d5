/*
 * Feeds a list with one header row, then one row per recommendation section, then one footer row.
 * bind filters the sections to the known types and stores the finish flag. getCount, getItem and
 * getItemViewType derive positions and row kinds from that filtered list, and getView builds or
 * reuses a layout per kind with a small holder. Every book shown reports an impression through
 * AnalyticsTracker. Taps route a schema string through PushRouter and then log a click event named
 * by the finish flag. bind does not call notifyDataSetChanged, so the caller refreshes the list
 * afterwards.
 */
package com.apps.tens.readthrough;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.utils.AnalyticsTracker;
import com.apps.tens.common.widget.DynamicHeightSketchImageView;
import com.apps.tens.readthrough.ReadThroughRecommendation.Book;
import com.apps.tens.readthrough.ReadThroughRecommendation.Section;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReadThroughRecommendAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * Each string's index is its view type, and getView's cases rely on this order: 0 to 2 share
     * the horizontal layout, 3 is banner, 4 todayFree and 5 guessLike. The footer and header take
     * sectionTypes.size() and size() + 1 (6 and 7), so adding a type here moves them away from
     * getView's fixed cases.
     */
    List<String> sectionTypes = Arrays.asList("recentRead", "authorBooks", "peopleLike", "banner", "todayFree", "guessLike");
    /**
     * Starts empty, so before the first bind getCount returns 2 (header and footer), and the
     * default isDone of -1 yields a blank header.
     */
    private ReadThroughRecommendation recommendation = new ReadThroughRecommendation();
    /**
     * Set by bind and read only by reportClick, to pick the event name.
     */
    private boolean finishMode;
    private final ReadThroughRecommActivity activity;

    private String source;

    /**
     * The context must be a ReadThroughRecommActivity: the cast fails otherwise, and getView calls
     * its header factories.
     */
    ReadThroughRecommendAdapter(Context activity) {
        this.activity = (ReadThroughRecommActivity) activity;
    }

    /**
     * Logs READ_THROUGH_FINISH_CLICK in finish mode and READ_THROUGH_CONTINUE_CLICK otherwise. It
     * runs after each navigation tap.
     */
    private void reportClick() {
        MobclickAgent.onEvent(activity, finishMode ? "READ_THROUGH_FINISH_CLICK" : "READ_THROUGH_CONTINUE_CLICK");
    }

    /**
     * Position 0 is the header and gives null, and position p gives section p - 1. A position past
     * the sections (the footer) also gives null; with three sections, positions 1 to 3 return
     * sections 0 to 2 and position 4 returns null.
     */
    @Override
    public Section getItem(int position) {
        if (position == 0) {
            return null;
        }
        position = position - 1;
        if (position < recommendation.recommend.size()) {
            return recommendation.recommend.get(position);
        }
        return null;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public int getCount() {
        // Header, plus the sections, plus the footer: three sections give five rows.
        return 1 + recommendation.recommend.size() + 1;
    }

    /**
     * The header is type 7, rows past the sections are type 6, and each section gets the index of
     * its type string. bind keeps only listed types, so indexOf finds every section's type here.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return sectionTypes.size() + 1;
        } else if (position - 1 < recommendation.recommend.size()) {
            Section section = getItem(position);
            return sectionTypes.indexOf(section.type);
        } else {
            return sectionTypes.size();
        }
    }


    @Override
    public int getViewTypeCount() {
        // Eight kinds: header, six section types and footer. The list needs every type below this
        // count, and the highest type returned is 7.
        return 1 + sectionTypes.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id.
        return position;
    }

    /**
     * Serves the more-reason text of horizontal rows and the book views of guessLike rows, both of
     * which register this adapter. Navigation happens only when the tag has the expected class,
     * but the click is logged either way.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.novel_1_view:
            case R.id.novel_2_view:
            case R.id.novel_3_view:
            case R.id.novel_4_view:
                // isInstance is false for a null tag, so an untagged view only logs the click.
                if (Book.class.isInstance(v.getTag())) {
                    Book book = (Book) v.getTag();
                    PushRouter.dispatch(activity, book.schema);
                }
                reportClick();
                break;
            // The horizontal row tags this text with its Section, whose shukuSchema is the target.
            case R.id.tv_read_through_more_reason:
                if (Section.class.isInstance(v.getTag())) {
                    Section section = (Section) v.getTag();
                    PushRouter.dispatch(activity, section.shukuSchema);
                }
                reportClick();
                break;
        }
    }

    /**
     * Builds the row for one position by view type. Layouts and holders are created only when
     * convertView is null. Texts, tags and listeners are set on every call, so a recycled row
     * never keeps an earlier section's content or click target.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        AdHolder adHolder;
        LimitedFreeHolder limitedFreeHolder;
        GuessHolder guessHolder;
        HorizontalHolder horizontalHolder;
        switch (viewType) {
            case 0:
            case 1:
            case 2:
                // Types 0 to 2 share one layout: a title, a clickable more-reason text and a group
                // that gets one child view per book.
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.read_through_recommend_horizontal_scroll_item, parent, false);
                    horizontalHolder = new HorizontalHolder();
                    horizontalHolder.titleView = (TextView) convertView.findViewById(R.id.tv_read_through_title);
                    horizontalHolder.moreReason = (TextView) convertView.findViewById(R.id.tv_read_through_more_reason);
                    horizontalHolder.moreReason.setOnClickListener(this);
                    horizontalHolder.booksGroup = (ViewGroup) convertView.findViewById(R.id.books_view_group);
                    convertView.setTag(horizontalHolder);
                }
                Section section = getItem(position);
                horizontalHolder = (HorizontalHolder) convertView.getTag();
                horizontalHolder.titleView.setText(section.title);
                horizontalHolder.moreReason.setText(section.moreReason);
                horizontalHolder.moreReason.setTag(section);
                // Recycled rows still hold the previous section's book views, so those are removed
                // before this section's books are inflated fresh.
                horizontalHolder.booksGroup.removeAllViews();
                for (int index = 0; index < section.books.size(); index ++) {
                    final Book book =  section.books.get(index);
                    View bookView = LayoutInflater.from(activity).inflate(R.layout.read_through_recommend_horizontal_scroll_item_book, horizontalHolder.booksGroup, false);
                    ImageLoader.displayImage((DynamicHeightSketchImageView) bookView.findViewById(R.id.hot_novels_novel_1_cover_image_view), book.pic, R.drawable.common_image_not_loaded_70_90);
                    // The update badge shows only when update is exactly 1; INVISIBLE keeps its
                    // space for any other value.
                    bookView.findViewById(R.id.update_image_view).setVisibility(book.update == 1 ? View.VISIBLE : View.INVISIBLE);
                    ((TextView) bookView.findViewById(R.id.hot_novels_novel_1_name_text_view)).setText(book.novelName);
                    ((TextView) bookView.findViewById(R.id.hot_novels_novel_1_aux_text_view)).setText(book.summary);
                    // Runs on every bind, so a row scrolled back into view reports its books
                    // again.
                    AnalyticsTracker.reportImpression(book.schema);
                    // Each book view gets its own listener that captures its final Book, so a tap
                    // opens that book's schema.
                    bookView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PushRouter.dispatch(activity, book.schema);
                            reportClick();
                        }
                    });
                    horizontalHolder.booksGroup.addView(bookView);
                }
                break;
            // Banner rows show only the first book's picture. An empty book list throws
            // IndexOutOfBoundsException at get(0).
            case 3:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.read_through_recommend_ad_item, parent, false);
                    adHolder = new AdHolder();
                    adHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_ad);
                    convertView.setTag(adHolder);
                }
                adHolder = (AdHolder) convertView.getTag();
                final Section section1 = getItem(position);
                ImageLoader.displayImage(adHolder.imageView, section1.books.get(0).pic, R.drawable.bg_novel);
                AnalyticsTracker.reportImpression(section1.books.get(0).schema);
                // The listener is replaced on each bind, so a recycled image opens the current
                // section's first book.
                adHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PushRouter.dispatch(activity, section1.books.get(0).schema);
                        reportClick();
                    }
                });
                break;
            // todayFree rows present the section's first book as a single card, and like the
            // banner they need at least one book.
            case 4:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.read_through_recommend_limited_free_item, parent, false);
                    limitedFreeHolder = new LimitedFreeHolder();
                    limitedFreeHolder.titleView = (TextView) convertView.findViewById(R.id.hot_novels_title_text_view);
                    limitedFreeHolder.cover = (DynamicHeightSketchImageView) convertView.findViewById(R.id.hot_novels_novel_1_cover_image_view);
                    limitedFreeHolder.oldPrice = (TextView) convertView.findViewById(R.id.shudou_text_view);
                    // The strike-through is set once at creation, because the TextView's paint
                    // stays with the recycled view.
                    limitedFreeHolder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                    limitedFreeHolder.author = (TextView) convertView.findViewById(R.id.hot_novels_novel_1_name_text_view);
                    limitedFreeHolder.tagName = (TextView) convertView.findViewById(R.id.hot_novels_novel_1_tag_text_view);
                    limitedFreeHolder.authorName = (TextView) convertView.findViewById(R.id.hot_novels_novel_1_author_text_view);
                    limitedFreeHolder.summary = (TextView) convertView.findViewById(R.id.hot_novels_novel_1_introduction_text_view);
                    convertView.setTag(limitedFreeHolder);
                }
                final Section section2 = getItem(position);
                limitedFreeHolder = (LimitedFreeHolder) convertView.getTag();
                limitedFreeHolder.titleView.setText(section2.title);
                ImageLoader.displayImage(limitedFreeHolder.cover, section2.books.get(0).pic, R.drawable.common_image_not_loaded_90_120);
                // Appends the fixed suffix to egold, for example egold "30" gives "30书豆".
                limitedFreeHolder.oldPrice.setText(String.format("%s书豆", section2.books.get(0).egold));
                limitedFreeHolder.author.setText(section2.books.get(0).novelName);
                limitedFreeHolder.tagName.setText(section2.books.get(0).tagName);
                limitedFreeHolder.authorName.setText(section2.books.get(0).authorName);
                limitedFreeHolder.summary.setText(section2.books.get(0).summary);
                AnalyticsTracker.reportImpression(section2.books.get(0).schema);
                // Here the whole row is the click target, not a child view.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PushRouter.dispatch(activity, section2.books.get(0).schema);
                        reportClick();
                    }
                });
                break;
            // guessLike rows lay out books like a ReadThroughNovelsHolder slot, but with one
            // inflated view per book, for any number of books.
            case 5:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.read_through_recommend_guess_you_like_item, parent, false);
                    guessHolder = new GuessHolder();
                    guessHolder.titleView = (TextView) convertView.findViewById(R.id.channel_novels_title_text_view);
                    guessHolder.moreReason = (TextView) convertView.findViewById(R.id.channel_novels_more_reason_text_view);
                    guessHolder.booksGroup = (ViewGroup) convertView.findViewById(R.id.books_view_group);
                    convertView.setTag(guessHolder);
                }
                Section section3 = getItem(position);
                guessHolder = (GuessHolder) convertView.getTag();
                guessHolder.titleView.setText(section3.title);
                guessHolder.moreReason.setText(section3.moreReason);
                guessHolder.booksGroup.removeAllViews();
                for (int index = 0; index < section3.books.size(); index ++) {
                    final Book book =  section3.books.get(index);
                    RelativeLayout bookView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.read_through_recommend_guess_you_like_item_book, guessHolder.booksGroup, false);
                    ImageView imageView = (ImageView) bookView.findViewById(R.id.novel_cover_image_view);
                    TextView titleView = (TextView) bookView.findViewById(R.id.novel_name_text_view);
                    TextView labelView = (TextView) bookView.findViewById(R.id.novel_tag_text_view);
                    TextView summayView = (TextView) bookView.findViewById(R.id.novel_author_text_view);
                    TextView priceView = (TextView) bookView.findViewById(R.id.novel_introduction_text_view);
                    View authorGender = bookView.findViewById(R.id.novel_author_audio_separator_view);
                    View audioImage = bookView.findViewById(R.id.novel_audio_image_view);
                    TextView comicHint = (TextView) bookView.findViewById(R.id.tv_comic_hint);
                    ImageLoader.displayImage(imageView, book.pic, R.drawable.common_image_not_loaded_70_90);
                    titleView.setText(book.novelName);
                    labelView.setText(book.tagName);
                    summayView.setText(book.authorName);
                    priceView.setText(book.summary);
                    authorGender.setVisibility(View.INVISIBLE);
                    audioImage.setVisibility(View.INVISIBLE);
                    imageView.setTag(book);
                    titleView.setTag(book);
                    labelView.setTag(book);
                    summayView.setTag(book);
                    priceView.setTag(book);
                    // onClick reads the Book from the container's tag; the child views carry the
                    // same Book.
                    bookView.setTag(book);
                    // Unlike the horizontal rows, these book views share the adapter's onClick
                    // instead of a per-book listener.
                    bookView.setOnClickListener(this);
                    guessHolder.booksGroup.addView(bookView);
                    AnalyticsTracker.reportImpression(book.schema);
                }
                break;
            // The footer is a static layout, inflated once and reused with no data.
            case 6:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.read_through_recommend_bottom_item, parent, false);
                }
                break;
            // The header comes from the activity on every call, and convertView is not reused.
            // isDone 1 gives the finished header, and 0 gives the unfinished one, flagged with
            // openRemind == 1. Any other value, including the default -1, gives an empty View.
            case 7:
                switch (recommendation.isDone) {
                    case 1:
                        convertView = activity.createFinishedHeader();
                        break;
                    case 0:
                        convertView = activity.createUnfinishedHeader(recommendation.openRemind == 1);
                        break;
                    default:
                        convertView = new View(activity);
                        break;
                }
                break;
            default:
                return null;
        }
        return convertView;
    }

    /**
     * Keeps, in their original order, only the sections whose type is in sectionTypes, so
     * getItemViewType always finds an index. The filtered list replaces the recommend field of the
     * passed object, so the caller's object changes too.
     */
    public void bind(ReadThroughRecommendation recommendation, boolean finishMode) {
        List<Section> sections = new ArrayList<>();
        for (int i = 0; i < recommendation.recommend.size(); i++) {
            Section section = recommendation.recommend.get(i);
            if (sectionTypes.contains(section.type)) {
                sections.add(section);
            }
        }
        // The cast holds because sections was created as an ArrayList.
        recommendation.recommend = (ArrayList<Section>) sections;
        this.recommendation = recommendation;
        this.finishMode = finishMode;
    }

    class GuessHolder {
        TextView titleView;
        TextView moreReason;
        ViewGroup booksGroup;
    }

    class LimitedFreeHolder {
        TextView titleView;
        DynamicHeightSketchImageView cover;
        TextView oldPrice;
        TextView author;
        TextView tagName;
        TextView authorName;
        TextView summary;
    }

    class AdHolder {
        ImageView imageView;
    }

    class HorizontalHolder {
        TextView titleView;
        TextView moreReason;
        ViewGroup booksGroup;
    }




}
