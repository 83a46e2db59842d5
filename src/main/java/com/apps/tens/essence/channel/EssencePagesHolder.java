/*
 * Rebuilds a row of equal-width entries from a channel's items on each bind. Each entry gets a
 * circular 40x40 icon, its name, and either a "new" marker or a red dot, never both. A tap logs an
 * ESSENCE_CLICK event, clears the red dot for a non-empty id through ReddotManager, and routes to
 * the item's schema. Impressions are reported per item when the caller asks for them.
 */
package com.apps.tens.essence.channel;

import com.apps.tens.common.ReddotManager;

import com.apps.tens.common.utils.AnalyticsTracker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.tens.R;
import com.apps.tens.common.OnNoRepeatClickListener;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.essence.EssenceChannel;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import me.panpf.sketch.SketchImageView;

public class EssencePagesHolder {

    LinearLayout contentLayout;

    public EssencePagesHolder(View view) {
        this.contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
    }

    public void bind(final Context context, final EssenceChannel channel, boolean shouldReportImpression) {

        // Clearing first keeps a rebind from appending a second set of entries.
        contentLayout.removeAllViews();
        for (int i = 0; i < channel.channelItems.size(); i++) {
            final EssenceChannel.ChannelListItem item = channel.channelItems.get(i);

            View v = LayoutInflater.from(context).inflate(R.layout.essence_fragement_list_pag_item, null);
            SketchImageView imageView = (SketchImageView) v.findViewById(R.id.iv_icon);
            TextView textView = (TextView) v.findViewById(R.id.tv_name);
            ImageView newView = (ImageView) v.findViewById(R.id.iv_red_new);
            final TextView redDot = (TextView) v.findViewById(R.id.tv_red);
            if (item.newFlag == 1) {
                newView.setVisibility(View.VISIBLE);
            } else {
                newView.setVisibility(View.GONE);
            }
            // The red dot is shown only when the new flag is not 1, so the "new" marker takes
            // precedence.
            if (ReddotManager.INSTANCE.isReddot(item.id) && item.newFlag != 1) {
                redDot.setVisibility(View.VISIBLE);
            } else {
                redDot.setVisibility(View.GONE);
            }

            imageView.getOptions().setLoadingImage(new me.panpf.sketch.state.DrawableStateImage(R.drawable.common_round_gray))
            .setErrorImage(new me.panpf.sketch.state.DrawableStateImage(R.drawable.common_round_gray))
            .setShaper(new me.panpf.sketch.shaper.CircleImageShaper()).setShapeSize(40,40);
            imageView.displayImage(item.icon);

            textView.setText(item.tagName);
            textView.setTextColor(context.getResources().getColor(R.color.c_333333));

            v.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    HashMap<String,String> value = new HashMap<>();
                    value.put("type",channel.remark);
                    value.put("template",item.tagName);
                    MobclickAgent.onEvent(context,"ESSENCE_CLICK", value);

                    // Expects a non-null id; an empty id skips dismissing the dot but still
                    // routes.
                    if(!item.id.isEmpty()) {
                        ReddotManager.INSTANCE.dismissReddotByTime(item.id);
                        redDot.setVisibility(View.GONE);
                    }
                    PushRouter.dispatch(context, item.schema);
                }
            });
            // Zero width with weight 1 splits the row evenly; for example, four items each take a
            // quarter.
            v.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            contentLayout.addView(v);

            if (shouldReportImpression) {
                AnalyticsTracker.reportImpression(item.schema);
            }
        }
    }

}
