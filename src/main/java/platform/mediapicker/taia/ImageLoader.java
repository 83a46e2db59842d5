/*
 * Defines how images are loaded into an ImageView from a URL string or a local file, with drawable
 * resource ids for the placeholder and error images.
 */
package platform.mediapicker.taia;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import java.io.File;

public interface ImageLoader {

    void loadUrl(Context context, String url, @DrawableRes int placeHolder, @DrawableRes int error, ImageView target);

    void loadFile(Context context, File file, @DrawableRes int placeHolder, @DrawableRes int error, ImageView target);

    void loadImage(Fragment fragment, File file, @DrawableRes int placeHolder, @DrawableRes int error, ImageView target);

}
