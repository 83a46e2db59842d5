/*
 * Each page is its own view. instantiateItem adds the list's view to the container and returns
 * that view as the page key, so isViewFromObject only needs an identity check.
 */
package platform.face;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of page views (the pages of the face panel).
 */
public class BannerPagerAdapter extends PagerAdapter {
    private final List<View> pageViews;

    public BannerPagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = pageViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; it stays in pageViews, so instantiateItem can add the same
        // instance again when the page comes back.
        container.removeView((View) object);
    }
}
