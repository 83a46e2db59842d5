package com.apps.tens.reader.event;

/**
 * Posted by the more-settings screen when the page-turn style changes. setting is an index into
 * HReaderActivity's page-turn settings: 0 curl, 1 slide.
 */
public class PageTurningChangedEvent {
    public int setting;

    public PageTurningChangedEvent(int setting) {
        this.setting = setting;
    }
}
