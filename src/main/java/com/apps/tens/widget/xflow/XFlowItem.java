package com.apps.tens.widget.xflow;

/**
 * Holds an item's text and tracks its selection state as the parity of its click count.
 */
public class XFlowItem {
    private int clickCount = 0;

    private String text;

    public XFlowItem(String text) {
        this.text = text;
    }

    protected void reset() {
        clickCount = 0;
    }

    protected void increment() {
        clickCount++;
    }

    // An odd number of clicks means the item is selected
    protected boolean isSelected() {
        return clickCount % 2 == 1;
    }

    public String getText() {
        return text;
    }
}
