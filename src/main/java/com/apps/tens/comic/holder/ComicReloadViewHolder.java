/*
 * Builds the load-failure panel of the comic reader. The constructor inflates the layout without
 * attaching it to root, finds the message text and the reload button, and colors both from the
 * reader scheme. It then makes the button post a ComicStatePlaceholder on the default EventBus.
 * The actual reload is left to whatever subscribes to that event. The holder keeps no state beyond
 * its three views, and the caller must add getViewGroup() to a parent itself.
 */
package com.apps.tens.comic.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.comic.event.ComicStatePlaceholder;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.reader.ReaderColorScheme;

import de.greenrobot.event.EventBus;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ComicReloadViewHolder {
    @NotNull
    private TextView reloadButton;
    @NotNull
    private View viewGroup;
    @NotNull
    private TextView reloadTextView;

    public final void setReloadButton(@NotNull TextView reloadButton) {
        Intrinsics.checkNotNullParameter(reloadButton, "<set-?>");
        this.reloadButton = reloadButton;
    }

    /**
     * Replacing viewGroup leaves reloadButton and reloadTextView pointing into the old layout, and
     * the new view gets no click handler.
     */
    public final void setViewGroup(@NotNull View viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "<set-?>");
        this.viewGroup = viewGroup;
    }

    @NotNull
    public final View getViewGroup() {
        return this.viewGroup;
    }

    @NotNull
    public final TextView getReloadTextView() {
        return this.reloadTextView;
    }

    @NotNull
    public final TextView getReloadButton() {
        return this.reloadButton;
    }

    public final void setReloadTextView(@NotNull TextView reloadTextView) {
        Intrinsics.checkNotNullParameter(reloadTextView, "<set-?>");
        this.reloadTextView = reloadTextView;
    }

    public ComicReloadViewHolder(@NotNull Context context, @NotNull ViewGroup root, @NotNull ReaderColorScheme colorSetting) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(root, "root");
        Intrinsics.checkNotNullParameter(colorSetting, "colorSetting");
        // root only provides layout parameters, because attachToRoot is false; the panel is not
        // added to it here.
        View view = LayoutInflater.from(context).inflate(R.layout.comic_reader_load_fail, root, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(context).inflate(R.layout.comic_reader_load_fail, root, false)");
        this.viewGroup = view;
        view = this.viewGroup.findViewById(R.id.tv_load);
        Intrinsics.checkNotNullExpressionValue(view, "viewGroup.findViewById(R.id.tv_load)");
        // Both casts need tv_load and bt_reload to be TextViews in the layout, and a Button counts
        // as one; any other type throws ClassCastException.
        this.reloadTextView = (TextView) view;
        view = this.viewGroup.findViewById(R.id.bt_reload);
        Intrinsics.checkNotNullExpressionValue(view, "viewGroup.findViewById(R.id.bt_reload)");
        this.reloadButton = (TextView) view;
        this.reloadTextView.setTextColor(colorSetting.subtitleColor);
        this.reloadButton.setTextColor(colorSetting.subtitleColor);
        // setBackgroundResource takes a resource id, so shadowColor must name a drawable or color
        // resource. The two setTextColor calls above take packed color values instead.
        this.reloadButton.setBackgroundResource(colorSetting.shadowColor);
        this.reloadButton.setOnClickListener(new OnNoRepeatClickListener() {

            // The holder starts no reload itself. Each click hands a new ComicStatePlaceholder to
            // the event bus, and the placeholder carries no data.
            @Override
            public void onNoRepeatClick(@Nullable View v) {
                // 通知重新加载
                EventBus.getDefault().post(new ComicStatePlaceholder());
            }
        });
    }
}
