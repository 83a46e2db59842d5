package me.panpf.sketch.request;

/** Stand-in for Sketch's LoadListener: the callbacks of a LoadHelper request. */
public interface LoadListener {
    void onStarted();

    void onCompleted(LoadResult result);

    void onError(ErrorCause cause);

    void onCanceled(CancelCause cause);
}
