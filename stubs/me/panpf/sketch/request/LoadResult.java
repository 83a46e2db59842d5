package me.panpf.sketch.request;

import android.graphics.Bitmap;

/** Stand-in for Sketch's LoadResult: the loaded bitmap. */
public class LoadResult {
    private final Bitmap bitmap;

    public LoadResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
