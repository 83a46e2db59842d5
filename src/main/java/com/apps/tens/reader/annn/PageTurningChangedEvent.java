/*
 * Event object carrying the chosen page turning index to subscribers.
 */
package com.apps.tens.reader.annn;

/**
 * Posted by the reader's more-settings screen when a page turning style is picked; setting is the
 * index into the reader's page turning settings (0 or 1).
 */
public class PageTurningChangedEvent {
    /**
     * Public and mutable; subscribers read it directly.
     */
    public int setting;

    public PageTurningChangedEvent(int setting) {
        this.setting = setting;
    }
}
