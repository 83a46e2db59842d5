package me.panpf.sketch.request;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.process.GaussianBlurImageProcessor;
import me.panpf.sketch.shaper.CircleImageShaper;

/**
 * Stand-in for Sketch's DisplayHelper: one display request of a URL into a SketchImageView,
 * run through Glide on commit().
 */
public class DisplayHelper {
    private final String uri;
    private final SketchImageView view;
    private GaussianBlurImageProcessor processor;

    public DisplayHelper(String uri, SketchImageView view) {
        this.uri = uri;
        this.view = view;
    }

    public DisplayHelper setImageProcessor(GaussianBlurImageProcessor processor) {
        this.processor = processor;
        return this;
    }

    public void commit() {
        DisplayOptions options = view.getOptions();
        RequestOptions requestOptions = new RequestOptions();
        if (options.loadingImage != 0) {
            requestOptions = requestOptions.placeholder(options.loadingImage);
        }
        if (options.errorImage != 0) {
            requestOptions = requestOptions.error(options.errorImage).fallback(options.errorImage);
        }
        // Only a CircleImageShaper changes the result; other shapers are ignored here, while
        // Sketch draws whatever shape the shaper gives.
        if (options.shaper instanceof CircleImageShaper) {
            requestOptions = requestOptions.circleCrop();
        }
        if (options.shapeWidth > 0 && options.shapeHeight > 0) {
            requestOptions = requestOptions.override(options.shapeWidth, options.shapeHeight);
        }
        if (processor != null) {
            requestOptions = requestOptions.transform(processor.transformation());
        }
        RequestBuilder<?> builder = options.decodeGifImage
                ? Glide.with(view).load(uri)
                : Glide.with(view).asBitmap().load(uri);
        builder.apply(requestOptions).into(view);
    }
}
