/*
 * Shows the first advertisement entry of a NovelInfo as an image row. The row is sized from the
 * entry's own width and height, an impression is reported on each bind, and taps are routed
 * through PushRouter with the entry's schema. Both detail adapters keep one holder per ad row and
 * call bind every time the row is drawn. The caller must therefore make sure advertisement.list is
 * non-empty before adding that row.
 */
package com.apps.tens.noveldetail;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.apps.tens.Application;
import com.apps.tens.R;
import com.apps.tens.common.push.PushRouter;
import com.apps.tens.common.utils.AnalyticsTracker;
import com.apps.tens.common.utils.ImageLoader;
import com.apps.tens.common.utils.ScreenUtils;
import com.apps.tens.ainannt.NovelInfo;

public class AdViewHolder {
    /**
     * Looked up once from the row view; the holder is kept as the view's tag and reused when the
     * list recycles the row.
     */
    ImageView adImage;

    public AdViewHolder(View itemView) {
        adImage = itemView.findViewById(R.id.iv_ad);
    }

    public void bind(NovelInfo novelDetail) {
        WindowManager wm = (WindowManager) Application.getInstance().getSystemService(Context.WINDOW_SERVICE);
        ImageLoader.displayImage(adImage, novelDetail.advertisement.list.get(0).pic, R.drawable.ad_default);
        // Scale the ad to the screen width minus margins, keeping its aspect ratio
        if (novelDetail.advertisement.list.get(0).height != 0 && novelDetail.advertisement.list.get(0).width != 0) {
            // Only reached when both ad dimensions are non-zero, which also keeps the division
            // below from dividing by zero; otherwise the image keeps its layout params from the
            // XML or from an earlier bind.
            int screenWidth = wm.getDefaultDisplay().getWidth() ;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adImage.getLayoutParams());
            params.width = screenWidth - ScreenUtils.dp2px(Application.getInstance(), 16.0F)*2;
            // Keeps the ad's aspect ratio in integer math by multiplying before dividing: on a
            // 1080 px screen with 16 dp = 48 px the width is 1080 - 96 = 984, and a 600x200 ad
            // gets 984 * 200 / 600 = 328 px.
            params.height = (screenWidth -  ScreenUtils.dp2px(Application.getInstance(), 16.0F)*2 ) * novelDetail.advertisement.list.get(0).height / novelDetail.advertisement.list.get(0).width;
            params.setMargins(ScreenUtils.dp2px(Application.getInstance(), 16.0F), ScreenUtils.dp2px(Application.getInstance(), 16.0F), ScreenUtils.dp2px(Application.getInstance(), 10.0F), ScreenUtils.dp2px(Application.getInstance(), 10.0F));
            adImage.setLayoutParams(params);
        }

        // Runs on every bind, so a row scrolled away and back is reported again.
        AnalyticsTracker.reportImpression(novelDetail.advertisement.list.get(0).schema);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushRouter.dispatch(Application.getInstance(), novelDetail.advertisement.list.get(0).schema);
            }
        });
    }
}
