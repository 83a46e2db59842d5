/*
 * Event pairing a chapter order with its talk data, so a subscriber can attach the talk to the
 * matching chapter.
 */
package com.apps.tens.reader.event;

import com.apps.tens.reader.response.RecommendResponse;

/**
 * Hands the reader a chapter's paragraph talk: key is the chapter order, source the talk list.
 */
public class ParagraphTalkEvent {
    public int key;
    public RecommendResponse source;

    public ParagraphTalkEvent(int key, RecommendResponse source) {
        this.key = key;
        this.source = source;
    }
}
