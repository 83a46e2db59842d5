package me.panpf.sketch.state;

/** Stand-in for Sketch's DrawableStateImage: a drawable resource as a state image. */
public class DrawableStateImage implements StateImage {
    private final int resId;

    public DrawableStateImage(int resId) {
        this.resId = resId;
    }

    @Override
    public int getResId() {
        return resId;
    }
}
