/*
 * Binds one ad entry to a resizable image view, showing the entry's picture at its own
 * height-to-width ratio or a default drawable, and on tap logs an ESSENCE_CLICK event and routes
 * to the entry's schema. Each bind sets fresh display options and a new click listener, so the
 * holder can be rebound to another entry. An impression is reported at bind time only when the
 * caller asks for it.
 */
package com.apps.tens.essence.channel;

import com.apps.tens.common.utils.AnalyticsTracker;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.apps.tens.R;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.widget.DynamicHeightSketchImageView;
import com.apps.tens.essence.EssenceChannel;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 精选 广告
 */
public class AdBannerHolder {
    DynamicHeightSketchImageView imageView;

    public AdBannerHolder(View view) {
        this.imageView = (DynamicHeightSketchImageView) view.findViewById(R.id.im_ad);
    }

    public void bind(final Context context, final EssenceChannel channel, boolean shouldReportImpression) {

        me.panpf.sketch.request.DisplayOptions imageOptions = new me.panpf.sketch.request.DisplayOptions();
        imageOptions.setLoadingImage(R.drawable.icon_ad_default);
        imageOptions.setErrorImage(R.drawable.icon_ad_default);
        imageView.setOptions(imageOptions);

        // The picture is shown only for a non-empty URL; otherwise the ratio is reset to 0 and the
        // default drawable is set, so a reused view does not keep the previous entry's image.
        if (channel.pic != null && !TextUtils.isEmpty(channel.pic.url)) {
            EssenceChannel.PictureInfo pictureInfo = channel.pic;
            if (pictureInfo != null) {
                float heightRatio = 0;
                // Example: height 300 and width 750 give a ratio of 0.4; a zero in either
                // dimension leaves the ratio at 0, as in the no-picture branch.
                if (pictureInfo.height != 0 && pictureInfo.width != 0) { heightRatio = (float)pictureInfo.height / pictureInfo.width; }
                    imageView.setHeightRatio(heightRatio);
                imageView.displayImage(pictureInfo.url);
            }
        } else {
            imageView.setHeightRatio(0);
            imageView.setImageResource(R.drawable.icon_ad_default);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String, String> value = new HashMap<>();
                value.put("type",channel.remark);
                // The analytics template falls back to the channel template when the title is
                // empty.
                if(TextUtils.isEmpty(channel.title)) {
                    value.put("template",channel.template);
                } else {
                    value.put("template",channel.title);
                }
                MobclickAgent.onEvent(context,"ESSENCE_CLICK", value);

                PushRouter.dispatch(context, channel.schema);
            }
        });

        if (shouldReportImpression) {
            AnalyticsTracker.reportImpression(channel.schema);
        }

    }
}
