package me.panpf.sketch;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import me.panpf.sketch.request.DisplayHelper;
import me.panpf.sketch.request.DisplayOptions;

/**
 * Stand-in for Sketch's SketchImageView: an ImageView that shows a URL through Glide, with the
 * loading/error images and other choices of its DisplayOptions.
 */
public class SketchImageView extends AppCompatImageView {
    private DisplayOptions options = new DisplayOptions();

    public SketchImageView(Context context) {
        super(context);
    }

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SketchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DisplayOptions getOptions() {
        return options;
    }

    public void setOptions(DisplayOptions options) {
        this.options = options != null ? options : new DisplayOptions();
    }

    public void displayImage(String uri) {
        new DisplayHelper(uri, this).commit();
    }
}
