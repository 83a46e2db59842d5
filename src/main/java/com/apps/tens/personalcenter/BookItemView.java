/*
 * Shows one bookshelf entry as a cover image, a name and an update marker, inflated from a layout
 * into this LinearLayout. Each constructor runs init, which inflates the layout and then caches
 * the three child views, so setBook can fill them later. setBook binds a comment item's fields and
 * installs a click listener that routes to the item's schema and records an analytics event.
 */
package com.apps.tens.personalcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.personalcenter.ntafff.UserCommentPage;
import com.umeng.analytics.MobclickAgent;

public final class BookItemView extends LinearLayout {

    private ImageView imBook;
    private TextView tvBookName;
    private ImageView imUpdate;

    public BookItemView(Context context) {
        super(context);
        this.init();
    }

    public BookItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public BookItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    /**
     * Routes through PushRouter with the item's novelSchema using the view's context, then logs
     * the bookshelf click event.
     */
    private static void onBookClick(BookItemView bookItemView, UserCommentPage.CommentItem personalBookObject, View it) {
        PushRouter.dispatch(bookItemView.getContext(), personalBookObject.novelSchema);
        MobclickAgent.onEvent(bookItemView.getContext(), "BOOKSHELF_BOOK_ITEM");
    }

    private void initViews() {
        View view = this.findViewById(R.id.im_book);
        this.imBook = (ImageView) view;
        view = this.findViewById(R.id.tv_book_name);
        this.tvBookName = (TextView) view;
        view = this.findViewById(R.id.im_update);
        this.imUpdate = (ImageView) view;
    }

    private void init() {
        // Inflating with this view as root attaches the layout's children directly, which
        // initViews needs before its findViewById lookups.
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_book_item, this);
        this.initViews();
    }

    public void setBook(UserCommentPage.CommentItem personalBookObject) {
        ImageLoader.displayImage(this.imBook, personalBookObject.pic, R.drawable.common_image_not_loaded_90_120);
        this.tvBookName.setText(personalBookObject.novelName);
        // Only an update value of exactly 1 shows the marker; any other value, such as 0, hides it
        // with GONE so it takes no space.
        if (personalBookObject.update == 1) {
            this.imUpdate.setVisibility(View.VISIBLE);
        } else {
            this.imUpdate.setVisibility(View.GONE);
        }

        this.invalidate();
        BookItemView itemView = this;
        // Each call replaces the previous listener, so a reused view always routes to the most
        // recently bound item.
        this.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                onBookClick(itemView, personalBookObject, it);
            }
        });
    }
}
