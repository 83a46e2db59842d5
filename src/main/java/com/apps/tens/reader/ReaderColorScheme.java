/*
 * Public set of ten final colour ints with the same fields and constructor order as the
 * package-private PageColorScheme, so code outside the package can use it.
 */
package com.apps.tens.reader;

public class ReaderColorScheme {

    public final int backgroundColor;
    public final int textColor;
    public final int titleColor;
    public final int subtitleColor;
    public final int highlightColor;
    public final int lineColor;
    public final int dividerColor;
    public final int buttonColor;
    public final int shadowColor;
    public final int iconColor;

    /**
     * All ten parameters are plain ints taken in field order, so swapping two still compiles;
     * match this order at each call site.
     */
    public ReaderColorScheme(int backgroundColor, int textColor, int titleColor, int subtitleColor, int highlightColor, int lineColor, int dividerColor, int buttonColor, int shadowColor, int iconColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.titleColor = titleColor;
        this.subtitleColor = subtitleColor;
        this.highlightColor = highlightColor;
        this.lineColor = lineColor;
        this.dividerColor = dividerColor;
        this.buttonColor = buttonColor;
        this.shadowColor = shadowColor;
        this.iconColor = iconColor;
    }
}
