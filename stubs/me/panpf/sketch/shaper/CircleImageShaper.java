package me.panpf.sketch.shaper;

/** Stand-in for Sketch's CircleImageShaper: shows the image cropped to a circle. */
public class CircleImageShaper implements ImageShaper {
}
