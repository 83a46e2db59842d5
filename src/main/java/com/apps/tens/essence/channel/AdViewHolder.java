/*
 * Shows a channel's middle ad image, sends taps to the ad's schema through PushRouter, and reports
 * an impression only when the caller asks for one.
 */
package com.apps.tens.essence.channel;

import com.apps.tens.common.utils.AnalyticsTracker;

import android.content.Context;
import android.view.View;

import com.apps.tens.R;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.widget.DynamicHeightImageView;
import com.apps.tens.essence.EssenceChannel;

public class AdViewHolder {
    DynamicHeightImageView adImage;

    public AdViewHolder(View view) {
        adImage = (DynamicHeightImageView) view.findViewById(R.id.im_ad);
        adImage.setHeightRatio(0.32f);
    }

    public void bind(final Context context, final EssenceChannel section, boolean reportImpression) {
        ImageLoader.displayImage(adImage, section.adMiddle.pic, R.drawable.icon_ad_default);
        // The listener captures this call's section, and each bind replaces it, so a tap always
        // dispatches the schema of the channel bound last.
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushRouter.dispatch(context, section.adMiddle.schema);
            }
        });
        // The impression is keyed by the same schema string that a tap dispatches.
        if (reportImpression) {
            AnalyticsTracker.reportImpression(section.adMiddle.schema);
        }
    }
}
