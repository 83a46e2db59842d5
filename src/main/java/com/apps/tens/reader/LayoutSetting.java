/*
 * Groups the reader's ten spacing values into one immutable object, so a whole layout is replaced
 * in a single call rather than field by field.
 */
package com.apps.tens.reader;

/**
 * The reader's page layout in dp, handed to ReaderView.setLayoutSetting, which turns each value
 * into px. The constructor takes them in the order ReaderView reads them.
 */
class LayoutSetting {
    /**
     * Final fields: changing the layout means building a new object.
     */
    final int topMargin;
    final int paddingLeft;
    final int paddingRight;
    final int bottomPadding;
    final int titleBottomMargin;
    final int titleSpacing;
    final int talkTopSpacing;
    final int paragraphSpacing;
    final int lineSpacing;
    final int blankLineHeight;

    /**
     * All ten parameters are ints, so the compiler cannot catch two swapped arguments; callers
     * must pass them in exactly this order.
     */
    LayoutSetting(int topMargin, int paddingLeft, int paddingRight, int bottomPadding, int titleBottomMargin,
                  int titleSpacing, int talkTopSpacing, int paragraphSpacing, int lineSpacing, int blankLineHeight) {
        this.topMargin = topMargin;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.bottomPadding = bottomPadding;
        this.titleBottomMargin = titleBottomMargin;
        this.titleSpacing = titleSpacing;
        this.talkTopSpacing = talkTopSpacing;
        this.paragraphSpacing = paragraphSpacing;
        this.lineSpacing = lineSpacing;
        this.blankLineHeight = blankLineHeight;
    }
}
