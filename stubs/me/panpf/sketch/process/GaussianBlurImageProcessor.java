package me.panpf.sketch.process;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Stand-in for Sketch's GaussianBlurImageProcessor: blurs the image with the given radius (a
 * repeated box blur) and lays the mask colour over it. Applied as a Glide transformation.
 */
public class GaussianBlurImageProcessor {
    private final int radius;
    private final int maskColor;

    private GaussianBlurImageProcessor(int radius, int maskColor) {
        this.radius = radius;
        this.maskColor = maskColor;
    }

    public static GaussianBlurImageProcessor make(int radius, int maskColor) {
        return new GaussianBlurImageProcessor(radius, maskColor);
    }

    /**
     * Sketch does not load through Glide. This method lets the stub's processor be applied to a
     * Glide request instead.
     */
    public BitmapTransformation transformation() {
        return new BitmapTransformation() {
            @Override
            protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                return process(toTransform);
            }

            @Override
            public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
                messageDigest.update(("blur" + radius + "/" + maskColor).getBytes(Charset.forName("UTF-8")));
            }

            @Override
            public boolean equals(Object o) {
                return o instanceof BitmapTransformation && o.hashCode() == hashCode();
            }

            @Override
            public int hashCode() {
                return 31 * radius + maskColor;
            }
        };
    }

    public Bitmap process(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        int r = Math.max(1, Math.min(radius, Math.min(w, h) / 2));
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, w, h, r, true);
            boxBlur(pixels, w, h, r, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        new Canvas(out).drawColor(maskColor);
        return out;
    }

    private static void boxBlur(int[] px, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                line[i] = px[horizontal ? l * w + i : i * w + l];
            }
            for (int i = 0; i < len; i++) {
                int a = 0, rr = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = line[k];
                    a += c >>> 24;
                    rr += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                px[horizontal ? l * w + i : i * w + l] = (a / n) << 24 | (rr / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
