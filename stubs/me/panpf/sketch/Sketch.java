package me.panpf.sketch;

import android.content.Context;

import me.panpf.sketch.request.DisplayHelper;
import me.panpf.sketch.request.LoadHelper;
import me.panpf.sketch.request.LoadListener;

/**
 * Stand-in for the Sketch image library (not served by any registry): the members the app calls,
 * loading images by handing on to Glide.
 */
public class Sketch {
    private final Context context;

    private Sketch(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Sketch with(Context context) {
        // A new instance on every call, whereas Sketch keeps one shared instance.
        return new Sketch(context);
    }

    /** Shows uri in view once commit() is called. */
    public DisplayHelper display(String uri, SketchImageView view) {
        return new DisplayHelper(uri, view);
    }

    /** Fetches uri into Glide's cache once commit() is called, reporting to listener (may be null). */
    public LoadHelper load(String uri, LoadListener listener) {
        return new LoadHelper(context, uri, listener);
    }
}
