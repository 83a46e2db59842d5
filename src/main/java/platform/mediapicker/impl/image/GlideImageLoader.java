/*
 * ImageLoader backed by Glide. Each method builds one request from a fragment or context and loads
 * it into the given ImageView. The width argument is applied as the placeholder drawable and the
 * height argument as the error drawable.
 */
package platform.mediapicker.impl.image;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import platform.mediapicker.taia.ImageLoader;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void loadImage(Fragment fragment, File file, int width, int height, ImageView imageView) {
        // A null fragment or file, or a file that does not exist, returns silently and leaves the
        // ImageView untouched.
        if (fragment == null || file == null || !file.exists()) return;
        Glide.with(fragment)
                .load(file)
                .apply(new RequestOptions()
                        .placeholder(width)
                        .error(height)
                )
                .into(imageView);

    }

    @Override
    public void loadUrl(Context context, String url, int width, int height, ImageView imageView) {
        // Unlike the file loaders this has no guard, so the context and url go straight to Glide.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(width)
                        .error(height)
                )
                .into(imageView);
    }

    @Override
    public void loadFile(Context context, File file, @DrawableRes int width, @DrawableRes int height, ImageView imageView) {
        // Same guard as loadImage, keyed on the context instead of a fragment.
        if (context == null || file == null || !file.exists()) return;
        Glide.with(context)
                .load(file)
                .apply(new RequestOptions()
                        .placeholder(width)
                        .error(height)
                )
                .into(imageView);
    }
}
