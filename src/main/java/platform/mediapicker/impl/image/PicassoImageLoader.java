/*
 * ImageLoader backed by the shared Picasso instance. The width and height arguments serve as the
 * placeholder and error drawables. The fragment or context is used at most for null checks and is
 * never passed to Picasso.
 */
package platform.mediapicker.impl.image;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import java.io.File;

import platform.mediapicker.taia.ImageLoader;

public class PicassoImageLoader implements ImageLoader {

    @Override
    public void loadImage(Fragment fragment, File file, int width, int height, ImageView imageView) {
        // A null fragment or file, or a nonexistent file, skips loading and leaves the view's
        // current image.
        if (fragment == null || file == null || !file.exists()) return;
        Picasso.get().load(file)
                .placeholder(width)
                .error(height)
                .into(imageView);
    }

    @Override
    public void loadUrl(Context context, String url, int width, int height, ImageView imageView) {
        // No guards here: the url goes to Picasso as given.
        Picasso.get().load(url)
                .placeholder(width)
                .error(height)
                .into(imageView);
    }

    @Override
    public void loadFile(Context context, File file, @DrawableRes int width, @DrawableRes int height, ImageView imageView) {
        if (context == null || file == null || !file.exists()) return;
        Picasso.get().load(file)
                .placeholder(width)
                .error(height)
                .into(imageView);
    }
}
