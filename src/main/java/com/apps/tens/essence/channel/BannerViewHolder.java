/*
 * Shows a channel's title and banner image and opens section.schema when the image is tapped. The
 * constructor registers this holder once as the image's click listener. bind stores the section
 * that onClick later reads, so a tap before the first bind does nothing.
 */
package com.apps.tens.essence.channel;

import com.apps.tens.common.utils.AnalyticsTracker;

import android.view.View;
import android.widget.TextView;

import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.widget.DynamicHeightSketchImageView;
import com.apps.tens.essence.EssenceChannel;

/**
 * Holder for a titled banner image that routes to section.schema when tapped.
 */
class BannerViewHolder implements View.OnClickListener {
    TextView titleText;
    DynamicHeightSketchImageView bannerImage;
    /**
     * Set by bind and read by onClick; it stays null until the first bind, which the null check in
     * onClick relies on.
     */
    private EssenceChannel section;

    public BannerViewHolder(View view) {
        titleText = (TextView) view.findViewById(com.apps.tens.R.id
                .banner_title_text_view);
        bannerImage = (DynamicHeightSketchImageView) view.findViewById(com.apps.tens.R
                .id.banner_image_view);
        bannerImage.setHeightRatio(0.4);
        bannerImage.setOnClickListener(this);
    }

    public void bind(EssenceChannel section, boolean reportImpression) {
        titleText.setText(section.title);
        ImageLoader.displayImage(bannerImage, section.pic.url, com.apps.tens.R.drawable.common_image_not_loaded_375_150);
        // Kept so that later taps route to the most recently bound channel rather than to a
        // captured one.
        this.section = section;
        if (reportImpression) {
            AnalyticsTracker.reportImpression(section.schema);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // The id check limits navigation to taps on the banner image.
        if (view.getId() == com.apps.tens.R.id.banner_image_view) {
            if (section != null) {
                PushRouter.dispatch(view.getContext(), section.schema);
            }
        }
    }
}
