/*
 * Only builds a path from the current time, preferring the external cache and using the internal
 * cache when the external one is unavailable. Nothing is created on disk here.
 */
package platform.mediapicker.feature.crop;

import android.content.Context;

import java.io.File;

/**
 * Where MPCropActivity writes its result: a new JPEG file in the app's cache.
 */
public class CropFiles {

    public static File getCropFile(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
    }
}
