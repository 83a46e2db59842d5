package me.panpf.sketch.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Stand-in for Sketch's LoadHelper: fetches a URL (into Glide's caches) without showing it and
 * tells the listener how it went.
 */
public class LoadHelper {
    private final Context context;
    private final String uri;
    private final LoadListener listener;

    public LoadHelper(Context context, String uri, LoadListener listener) {
        this.context = context;
        this.uri = uri;
        this.listener = listener;
    }

    public void commit() {
        if (listener != null) {
            listener.onStarted();
        }
        Glide.with(context).asBitmap().load(uri).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.onCompleted(new LoadResult(resource));
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (listener != null) {
                    // Every Glide failure is reported as DECODE_FAIL here, whatever its cause,
                    // while Sketch's LoadHelper gives other failures their own ErrorCause.
                    listener.onError(ErrorCause.DECODE_FAIL);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                if (listener != null) {
                    listener.onCanceled(CancelCause.BE_CANCELLED);
                }
            }
        });
    }
}
