/*
 * Holds ten page colour ints, each final and set once in the constructor. It mirrors
 * ReaderColorScheme field for field, but is package-private.
 */
package com.apps.tens.reader;

class PageColorScheme {
    final int backgroundColor;
    final int textColor;
    final int titleColor;
    final int subtitleColor;
    final int highlightColor;
    final int lineColor;
    final int dividerColor;
    final int buttonColor;
    final int shadowColor;
    final int iconColor;

    /**
     * All arguments are positional ints of one type, so the compiler cannot catch two swapped
     * colours; keep the order of the field list.
     */
    PageColorScheme(int backgroundColor, int textColor, int titleColor, int subtitleColor, int highlightColor, int lineColor, int dividerColor, int buttonColor, int shadowColor, int iconColor) {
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
