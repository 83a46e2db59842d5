/*
 * Builds the reader panel shown for a paid comic chapter when the user is not logged in. The
 * constructor inflates the layout, looks up the two separators, the separator text, the price text
 * and the chapter title, wires the login button, and tints the views from the reader color scheme.
 * Every field is assigned there, so the getters return non-null views from then on. setData writes
 * only the chapter title; the shown code never fills the price and separator text, which stay
 * reachable through the getters. The panel is not attached to root, so whoever holds this object
 * must add getViewGroup() to a parent.
 */
package com.apps.tens.comic.holder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.common.utils.NavigationUtils;
import com.apps.tens.comic.ComicChapter;
import com.apps.tens.personalcenter.LoginActivity;
import com.apps.tens.reader.ReaderColorScheme;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A plain holder object, not tied to any adapter. Each setter rejects null through Intrinsics, so
 * a field can only be replaced by another non-null view.
 */
public final class ComicNotLoginViewHolder {

    @NotNull
    private TextView tv_chapter_name;
    @NotNull
    private View separator1View;
    @NotNull
    private TextView separatorTextView;
    @NotNull
    private View separator2View;
    @NotNull
    private TextView priceTextView;
    @NotNull
    private View viewGroup;

    @NotNull
    public final TextView getSeparatorTextView() {
        return this.separatorTextView;
    }

    /**
     * A null chapter returns without touching the view, so the title shown before stays on screen.
     */
    public final void setData(@Nullable ComicChapter chapter) {
        if (null != chapter) {

            this.tv_chapter_name.setText(chapter.title);

        }

    }

    @NotNull
    public final View getViewGroup() {
        return this.viewGroup;
    }

    /**
     * Swapping viewGroup does not repeat the lookups. The separator, price and title fields still
     * point into the old layout, and the new view gets no login click handler.
     */
    public final void setViewGroup(@NotNull View viewGroup) {
        // checkNotNullParameter throws on a null argument and names the parameter "<set-?>" in its
        // message, the same way every setter here does.
        Intrinsics.checkNotNullParameter(viewGroup, "<set-?>");
        this.viewGroup = viewGroup;
    }

    @NotNull
    public final View getSeparator2View() {
        return this.separator2View;
    }

    public final void setSeparator1View(@NotNull View separator1View) {
        Intrinsics.checkNotNullParameter(separator1View, "<set-?>");
        this.separator1View = separator1View;
    }

    public final void setTv_chapter_name(@NotNull TextView tv_chapter_name) {
        Intrinsics.checkNotNullParameter(tv_chapter_name, "<set-?>");
        this.tv_chapter_name = tv_chapter_name;
    }

    @NotNull
    public final View getSeparator1View() {
        return this.separator1View;
    }

    public final void setPriceTextView(@NotNull TextView priceTextView) {
        Intrinsics.checkNotNullParameter(priceTextView, "<set-?>");
        this.priceTextView = priceTextView;
    }

    public final void setSeparator2View(@NotNull View separator2View) {
        Intrinsics.checkNotNullParameter(separator2View, "<set-?>");
        this.separator2View = separator2View;
    }

    @NotNull
    public final TextView getPriceTextView() {
        return this.priceTextView;
    }

    public final void setSeparatorTextView(@NotNull TextView separatorTextView) {
        Intrinsics.checkNotNullParameter(separatorTextView, "<set-?>");
        this.separatorTextView = separatorTextView;
    }

    @NotNull
    public final TextView getTv_chapter_name() {
        return this.tv_chapter_name;
    }

    /**
     * context must really be an Activity. The login click handler casts it to Activity, so any
     * other Context compiles and inflates fine, then throws ClassCastException only when the
     * button is tapped.
     */
    public ComicNotLoginViewHolder(@NotNull Context context, @NotNull ViewGroup root, @NotNull ReaderColorScheme colorSetting) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(root, "root");
        Intrinsics.checkNotNullParameter(colorSetting, "colorSetting");
        // With attachToRoot set to false, root only supplies layout parameters, and the inflated
        // panel is not added to it.
        View view = LayoutInflater.from(context).inflate(R.layout.comic_reader_view_need_charge_not_logged_in, root, false);
        // checkNotNullExpressionValue throws, using the quoted expression as its message, if
        // inflate or a lookup returns null. A layout missing one of these ids therefore fails
        // during construction rather than later.
        Intrinsics.checkNotNullExpressionValue(view, "from(context).inflate(R.layout.comic_reader_view_need_charge_not_logged_in, root, false)");
        this.viewGroup = view;
        view = this.viewGroup.findViewById(R.id.need_charge_not_logged_in_separator1_view);
        Intrinsics.checkNotNullExpressionValue(view, "viewGroup.findViewById(R.id.need_charge_not_logged_in_separator1_view)");
        this.separator1View = view;
        view = this.viewGroup.findViewById(R.id.need_charge_not_logged_in_separator_text_view);
        Intrinsics.checkNotNullExpressionValue(view, "viewGroup.findViewById(R.id.need_charge_not_logged_in_separator_text_view)");
        // The cast requires this id to be a TextView in the layout; any other view type throws
        // ClassCastException here.
        this.separatorTextView = (TextView) view;
        view = this.viewGroup.findViewById(R.id.need_charge_not_logged_in_separator2_view);
        Intrinsics.checkNotNullExpressionValue(view, "viewGroup.findViewById(R.id.need_charge_not_logged_in_separator2_view)");
        this.separator2View = view;
        view = this.viewGroup.findViewById(R.id.need_charge_not_logged_in_price_text_view);
        Intrinsics.checkNotNullExpressionValue(view, "viewGroup.findViewById(R.id.need_charge_not_logged_in_price_text_view)");
        this.priceTextView = (TextView) view;
        view = this.viewGroup.findViewById(R.id.tv_chapter_name);
        Intrinsics.checkNotNullExpressionValue(view, "viewGroup.findViewById(R.id.tv_chapter_name)");
        this.tv_chapter_name = (TextView) view;
        // 点击登录按钮打开登录页
        this.viewGroup.findViewById(R.id.need_charge_login_button).setOnClickListener(new OnNoRepeatClickListener() {

            @Override
            public void onNoRepeatClick(@Nullable View v) {
                // Uses the context captured by the constructor and casts it at click time; the
                // login page opens on top of that Activity.
                NavigationUtils.startActivity((Activity) context, LoginActivity.class);
            }
        });
        // The separators take the scheme's background color, the separator text its plain text
        // color, and the price its title color, so the panel follows the active reader theme. The
        // chapter title is not tinted here.
        this.separator1View.setBackgroundColor(colorSetting.backgroundColor);
        this.separatorTextView.setTextColor(colorSetting.textColor);
        this.separator2View.setBackgroundColor(colorSetting.backgroundColor);
        this.priceTextView.setTextColor(colorSetting.titleColor);



    }

}
