/*
 * Binds one entry of a find list to an inflated row view, including an optional nested horizontal
 * list. Companion.getConvertView inflates the row, and the constructor looks up its child views
 * and gives the nested RecyclerView a horizontal layout manager. A three- or five-argument setData
 * call stores the item and split flag, installs any adapter, and then calls updateUI. updateUI
 * fills the text, red dot, icon and divider, and installs a click listener that reads the stored
 * item when tapped. The stored item and hideSplit are shared between setData, updateUI and that
 * listener, so data must be set before updateUI runs.
 */
package com.apps.tens.find.fragment;

import com.apps.tens.common.utils.AnalyticsTracker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.tens.R;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.utils.ScreenUtils;
import com.apps.tens.common.widget.ReddotView;
import com.apps.tens.find.fihat.FindItem;
import com.apps.tens.find.presenter.FindReddotPresenter;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

/**
 * Holds the views of one find-list item and binds a FindItem to them. It sets title,
 * description and red dot, either an icon image or a bar beside a nested horizontal list, and
 * click routing.
 */
public final class BaseFindItemHolder {

    /**
     * Single instance created in the static initializer; it only offers the row inflation helper.
     */
    @NotNull
    public static final Companion Companion;

    @NotNull
    private View convertView;

    @NotNull
    private ImageView icon;

    @NotNull
    private TextView title;

    @NotNull
    private View vSplit;

    @NotNull
    private RecyclerView listview;

    /**
     * Stays null until a setData call; updateUI and the click listener both throw if it, its id or
     * its title is null.
     */
    @Nullable
    private FindItem data;

    @NotNull
    private TextView desc;

    @NotNull
    private ReddotView redDot;

    /**
     * Read only inside updateUI, so changing it has no visible effect until the next bind.
     */
    private boolean hideSplit;

    /**
     * Each lookup is checked with Intrinsics, so a layout missing any of these ids throws here
     * rather than leaving a null field.
     */
    public BaseFindItemHolder(@NotNull View convertView) {
        super();
        Intrinsics.checkNotNullParameter(convertView, "convertView");
        this.convertView = convertView;
        View findViewById = convertView.findViewById(R.id.iv_find_item_single);
        Intrinsics.checkNotNullExpressionValue(findViewById, "convertView.findViewById(R.id.iv_find_item_single)");
        this.icon = (ImageView) findViewById;
        View findViewById2 = convertView.findViewById(R.id.tv_find_item_single);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "convertView.findViewById(R.id.tv_find_item_single)");
        this.title = (TextView) findViewById2;
        View findViewById3 = convertView.findViewById(R.id.v_split);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "convertView.findViewById(R.id.v_split)");
        this.vSplit = findViewById3;
        View findViewById4 = convertView.findViewById(R.id.desc);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "convertView.findViewById(R.id.desc)");
        this.desc = (TextView) findViewById4;
        View findViewById5 = convertView.findViewById(R.id.red_dot);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "convertView.findViewById(R.id.red_dot)");
        this.redDot = (ReddotView) findViewById5;
        View findViewById6 = convertView.findViewById(R.id.rv_find_item_signal);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "convertView.findViewById(R.id.rv_find_item_signal)");
        RecyclerView rv = (RecyclerView) findViewById6;
        this.listview = rv;
        LinearLayoutManager layoutManager = new LinearLayoutManager(convertView.getContext());
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the nested list scrolls sideways.
        layoutManager.setOrientation(0);
        rv.setLayoutManager(layoutManager);

    }

    public final static class Companion {

       private Companion() {
           super();
       }

       /**
        * Kotlin-style synthetic constructor; the marker argument is ignored and the static
        * initializer passes null.
        */
       public Companion(DefaultConstructorMarker marker) {
           this();
       }

       public final View getConvertView(@NotNull Context context, @NotNull ViewGroup parent) {
           Intrinsics.checkNotNullParameter(context, "context");
           Intrinsics.checkNotNullParameter(parent, "parent");
           // attachToRoot is false, so parent only supplies layout params and the caller is
           // responsible for adding the returned view.
           return LayoutInflater.from(context).inflate(R.layout.find_list_item_single, parent, false);

       }

   }

    /**
     * needReport decides whether an impression is reported for this bind; the other steps run on
     * every call.
     */
    public final void updateUI(boolean needReport) {
        String id = this.data != null ? this.data.id : null;
        // Throws when no item is bound or its id is null, before any view is touched.
        Intrinsics.checkNotNull(id);
        FindReddotPresenter.Companion.refreshRedDot(this.redDot, id);
        ((TextView)this.title).setText(this.data != null ? this.data.title : null);
        ((TextView)this.desc).setText(this.data != null ? this.data.desc : null);
        // Without a nested list the icon shows the item image; otherwise it becomes a small colored bar.
        if (this.listview.getAdapter() == null) {
            // The image branch loads the icon URL but does not reset the background color.
            ImageLoader.displayImageSafely((ImageView)this.icon, this.data != null ? this.data.icon : null);
            ViewGroup.LayoutParams lp = ((ImageView)this.icon).getLayoutParams();
            // The image branch sizes the icon at 30 by 30 and the bar branch at 3 wide by 15 tall,
            // both through ScreenUtils.dp2px. Each branch sets both sizes because the other branch
            // changes them.
            lp.width = ScreenUtils.dp2px(this.convertView.getContext(), 30.0F);
            lp.height = ScreenUtils.dp2px(this.convertView.getContext(), 30.0F);
            ((ImageView)this.icon).setLayoutParams(lp);
        } else {
            // This branch keeps any previously loaded image in the ImageView and only resizes it
            // and paints its background.
            ViewGroup.LayoutParams lp = ((ImageView)this.icon).getLayoutParams();
            lp.width = ScreenUtils.dp2px(this.convertView.getContext(), 3.0F);
            lp.height = ScreenUtils.dp2px(this.convertView.getContext(), 15.0F);
            ((ImageView)this.icon).setLayoutParams(lp);
            ((ImageView)this.icon).setBackgroundColor(this.convertView.getContext().getResources().getColor(R.color.c_ef3a3a));
        }
        // A new listener replaces the old one on every bind, and it reads getData() at click time.
        // If the row is reused, the click therefore acts on the item bound most recently.
        this.convertView.setOnClickListener(new OnNoRepeatClickListener() {

            @Override
            public void onNoRepeatClick(@NotNull View v) {
                Intrinsics.checkNotNullParameter(v, "v");
                HashMap<String, String> hashMap = new HashMap<>();
                String title = BaseFindItemHolder.this.getData() != null ? BaseFindItemHolder.this.getData().title : null;
                // A null title throws before the analytics event, routing or red-dot dismissal
                // happen.
                Intrinsics.checkNotNull(title);
                hashMap.put("title", title);
                // Sends one Umeng event per click with the item title as its only attribute.
                MobclickAgent.onEvent(BaseFindItemHolder.this.getConvertView().getContext(), "FIND_ITEM_CLICK", hashMap);
                // Routes using the item schema; the red dot is dismissed only after dispatch
                // returns.
                PushRouter.dispatch(BaseFindItemHolder.this.getConvertView().getContext(), BaseFindItemHolder.this.getData() != null ? BaseFindItemHolder.this.getData().schema : null);
                ReddotView reddotView = BaseFindItemHolder.this.getRedDot();
                String itemId = BaseFindItemHolder.this.getData() != null ? BaseFindItemHolder.this.getData().id : null;
                Intrinsics.checkNotNull(itemId);
                FindReddotPresenter.Companion.dismissReddot(reddotView, itemId);
            }

        });
        // Reported with the schema, which may be null if the item has none.
        if (needReport) {
            AnalyticsTracker.reportImpression(this.data != null ? this.data.schema : null);
        }

        // The divider is set explicitly in both states because a reused row may still show the
        // previous item's visibility.
        if (this.hideSplit) {
            ((View)this.vSplit).setVisibility(View.GONE);
        } else {
            ((View)this.vSplit).setVisibility(View.VISIBLE);
        }

    }

    @NotNull
    public final ImageView getIcon() {
        return this.icon;
    }

    public final void setIcon(@NotNull ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.icon = imageView;
    }

    @NotNull
    public final TextView getTitle() {
        return this.title;
    }

    public final void setTitle(@NotNull TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.title = textView;
    }

    @NotNull
    public final View getVSplit() {
        return this.vSplit;
    }

    public final void setVSplit(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.vSplit = view;
    }

    @NotNull
    public final RecyclerView getListview() {
        return this.listview;
    }

    public final void setListview(@NotNull RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "<set-?>");
        this.listview = recyclerView;
    }

    @Nullable
    public final FindItem getData() {
        return this.data;
    }

    /**
     * Only stores the item and does not refresh the views; updateUI must be called afterward.
     */
    public final void setData(@Nullable FindItem findListObject) {
        this.data = findListObject;
    }

    @NotNull
    public final TextView getDesc() {
        return this.desc;
    }

    public final void setDesc(@NotNull TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.desc = textView;
    }

    @NotNull
    public final ReddotView getRedDot() {
        return this.redDot;
    }

    public final void setRedDot(@NotNull ReddotView reddotView) {
        Intrinsics.checkNotNullParameter(reddotView, "<set-?>");
        this.redDot = reddotView;
    }

    /**
     * Passes a null adapter and height 0, so the nested list is left as it was. An adapter
     * installed by an earlier bind stays, and updateUI keeps choosing the bar branch.
     */
    public final void setData(@NotNull FindItem data, boolean hideSplit, boolean needReport) {
        Intrinsics.checkNotNullParameter(data, "item");
        setData(data, hideSplit, null, 0, needReport);
    }

    /**
     * Used with an adapter, height becomes the nested list's fixed height in pixels. For example,
     * 120 makes the list exactly 120 px tall whatever its content.
     */
    public final void setData(@NotNull FindItem data, boolean hideSplit, @Nullable RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter, int height, boolean needReport) {
        Intrinsics.checkNotNullParameter(data, "item");
        this.data = data;
        this.hideSplit = hideSplit;
        // A null adapter skips both the adapter and height changes, so height is ignored in that
        // case.
        if (adapter != null) {
            this.listview.setAdapter(adapter);
            ViewGroup.LayoutParams layoutParams = ((RecyclerView)this.listview).getLayoutParams();
            layoutParams.height = height;
            ((RecyclerView)this.listview).setLayoutParams(layoutParams);
        }
        // Runs after data and hideSplit are stored because updateUI reads both fields.
        updateUI(needReport);

    }

    public final boolean getHideSplit() {
        return this.hideSplit;
    }

    /**
     * Takes effect only on the next updateUI call.
     */
    public final void setHideSplit(boolean z) {
        this.hideSplit = z;
    }

    @NotNull
    public final View getConvertView() {
        return this.convertView;
    }

    public final void setConvertView(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        // Only the root reference changes; icon, title and the other child fields still point at
        // views found in the constructor.
        this.convertView = view;
    }

    static {

        // Created with a null marker through the synthetic constructor, mirroring a Kotlin
        // companion object.
        Companion = new Companion(null);

    }

 }
