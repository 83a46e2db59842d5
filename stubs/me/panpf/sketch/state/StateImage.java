package me.panpf.sketch.state;

/** Stand-in for Sketch's StateImage: an image shown in a loading or error state. */
public interface StateImage {
    /**
     * Sketch's StateImage yields a drawable, not a resource id.
     */
    int getResId();
}
