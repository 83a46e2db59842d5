package me.panpf.sketch.request;

import me.panpf.sketch.shaper.ImageShaper;
import me.panpf.sketch.state.StateImage;

/**
 * Stand-in for Sketch's DisplayOptions: what a SketchImageView shows while loading and on error,
 * whether GIFs animate, and an optional shape and shape size.
 */
public class DisplayOptions {
    int loadingImage;
    int errorImage;
    boolean decodeGifImage;
    ImageShaper shaper;
    int shapeWidth;
    int shapeHeight;

    public DisplayOptions setLoadingImage(int drawableResId) {
        loadingImage = drawableResId;
        return this;
    }

    public DisplayOptions setLoadingImage(StateImage image) {
        // Only the state image's resource id is kept, 0 for null, while Sketch's DisplayOptions
        // keeps the StateImage object itself.
        loadingImage = image == null ? 0 : image.getResId();
        return this;
    }

    public DisplayOptions setErrorImage(int drawableResId) {
        errorImage = drawableResId;
        return this;
    }

    public DisplayOptions setErrorImage(StateImage image) {
        errorImage = image == null ? 0 : image.getResId();
        return this;
    }

    public DisplayOptions setDecodeGifImage(boolean decodeGifImage) {
        this.decodeGifImage = decodeGifImage;
        return this;
    }

    public boolean isDecodeGifImage() {
        return decodeGifImage;
    }

    public DisplayOptions setShaper(ImageShaper shaper) {
        this.shaper = shaper;
        return this;
    }

    public DisplayOptions setShapeSize(int width, int height) {
        shapeWidth = width;
        shapeHeight = height;
        return this;
    }
}
