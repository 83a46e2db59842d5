/*
 * Fills a horizontal row of book slots from positional calls. The constructor inflates the layout
 * named by getLayoutId, finds each slot by its fixed id, rounds the slot covers and hides every
 * slot. setItem then shows one slot and binds its cover, texts and tap link. setComicHint and
 * setUpdateShow adjust that slot afterwards. Every method skips slots the layout does not have.
 */
package com.apps.tens.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.utils.ScreenUtils;
import com.apps.tens.common.widget.roundedimageview.RoundCornerImageView;

/**
 * A row of three books: each slot shows a cover, a title, a note line, a tip label, a comic hint
 * over the cover and an "updated" badge, and opens its link when tapped. Empty texts are hidden.
 * Subclasses may change the layout (with the same ids), the cover corner radius and the
 * placeholder.
 */
public class ThreeBookItemView extends LinearLayout {
    /**
     * Four ids are always looked up, even for the three-slot layout; an id missing from the
     * inflated layout leaves a null entry in slots, and every method checks for that. Valid slot
     * indexes are therefore 0 to 3, and a larger index throws.
     */
    private static final int[] SLOT_IDS = {R.id.book_item_1, R.id.book_item_2, R.id.book_item_3, R.id.book_item_4};

    private final View[] slots = new View[SLOT_IDS.length];

    public ThreeBookItemView(Context context) {
        this(context, null);
    }

    public ThreeBookItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getLayoutId and getImageRadius are called here, during construction, so an override must not
     * read the subclass's own fields: they are not yet initialised when it runs.
     */
    public ThreeBookItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        for (int i = 0; i < SLOT_IDS.length; i++) {
            slots[i] = findViewById(SLOT_IDS[i]);
            if (slots[i] != null) {
                ImageView cover = slots[i].findViewById(R.id.book_item_cover);
                // Only covers of the rounded type take the radius; any other ImageView is left as
                // inflated.
                if (cover instanceof RoundCornerImageView) {
                    ((RoundCornerImageView) cover).setCornerRadius(getImageRadius());
                }
            }
        }
        // All slots start INVISIBLE rather than GONE, so an unfilled slot still keeps its share of
        // the row's width.
        reset();
    }

    public int getLayoutId() {
        return R.layout.item_three_book_template;
    }

    public float getImageRadius() {
        return ScreenUtils.dp2px(getContext(), 4.0F);
    }

    public int getDefaultImage() {
        return R.drawable.common_image_not_loaded_90_120;
    }

    /** Empties every slot (keeping its place in the row). */
    public void reset() {
        for (View slot : slots) {
            if (slot != null) {
                slot.setVisibility(View.INVISIBLE);
                slot.setOnClickListener(null);
            }
        }
    }

    /**
     * Order matters: this clears the hint, so setComicHint must come after setItem for the same
     * slot. The update badge is not touched here and keeps whatever visibility it last had.
     */
    protected void setItem(int index, String cover, final String link, String title, String note, String tip) {
        View slot = slots[index];
        if (slot == null) {
            return;
        }
        slot.setVisibility(View.VISIBLE);
        ImageLoader.displayImage((ImageView) slot.findViewById(R.id.book_item_cover), cover, getDefaultImage());
        setText(slot, R.id.book_item_title, title);
        setText(slot, R.id.book_item_note, note);
        setText(slot, R.id.book_item_tip, tip);
        // A recycled row would otherwise keep the hint of the book it showed before.
        setText(slot, R.id.book_item_hint, null);
        slot.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                // The link is captured per call; a null or empty link makes the tap do nothing
                // instead of dispatching.
                if (!TextUtils.isEmpty(link)) {
                    PushRouter.dispatch(v.getContext(), link);
                }
            }
        });
    }

    protected void setComicHint(int index, String hint) {
        if (slots[index] != null) {
            setText(slots[index], R.id.book_item_hint, hint);
        }
    }

    /**
     * visibility is passed straight through, so callers give View.VISIBLE, INVISIBLE or GONE. A
     * slot without a badge view is skipped.
     */
    protected void setUpdateShow(int index, int visibility) {
        if (slots[index] != null) {
            View badge = slots[index].findViewById(R.id.book_item_update);
            if (badge != null) {
                badge.setVisibility(visibility);
            }
        }
    }

    protected void setTextColors(int titleColor, int subColor) {
        for (View slot : slots) {
            if (slot == null) {
                continue;
            }
            ((TextView) slot.findViewById(R.id.book_item_title)).setTextColor(titleColor);
            ((TextView) slot.findViewById(R.id.book_item_note)).setTextColor(subColor);
        }
    }

    private static void setText(View slot, int id, String text) {
        TextView view = slot.findViewById(id);
        if (view == null) {
            return;
        }
        view.setText(text);
        // Null or empty text collapses the view to GONE so it takes no space, for example a book
        // with no tip shows no tip label at all.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setItem1(String cover, String link, String title, String note, String tip) {
        setItem(0, cover, link, title, note, tip);
    }

    public void setItem2(String cover, String link, String title, String note, String tip) {
        setItem(1, cover, link, title, note, tip);
    }

    public void setItem3(String cover, String link, String title, String note, String tip) {
        setItem(2, cover, link, title, note, tip);
    }

    public void setComicHint1(String hint) {
        setComicHint(0, hint);
    }

    public void setComicHint2(String hint) {
        setComicHint(1, hint);
    }

    public void setComicHint3(String hint) {
        setComicHint(2, hint);
    }

    public void setUpdateShow1(int visibility) {
        setUpdateShow(0, visibility);
    }

    public void setUpdateShow2(int visibility) {
        setUpdateShow(1, visibility);
    }

    public void setUpdateShow3(int visibility) {
        setUpdateShow(2, visibility);
    }
}
