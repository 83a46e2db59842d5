package me.panpf.sketch.shaper;

/** Stand-in for Sketch's ImageShaper: the shape an image is shown in. */
public interface ImageShaper {
}
