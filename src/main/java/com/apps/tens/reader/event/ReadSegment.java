/*
 * Event pairing a chapter order with its recommended-book group, so the receiver attaches the
 * group to that chapter.
 */
package com.apps.tens.reader.event;

import com.apps.tens.ainannt.OperationSlot;

/**
 * Hands the reader a chapter's recommended books: key is the chapter order, source the group.
 */
public class ReadSegment {
    public int key;
    public OperationSlot source;

    public ReadSegment(int key, OperationSlot source) {
        this.key = key;
        this.source = source;
    }
}
