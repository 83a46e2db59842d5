/*
 * Plain mutable snapshot that TtsPlayer fills and posts to listeners for each sentence, title or
 * pay stop.
 */
package com.apps.tens.tts;

import com.apps.tens.ainannt.IntPair;

/**
 * Where the read-aloud is: code is the chapter's type (0 text, 5-7 a pay page, 9 the end of the
 * book), index the chapter order, segment the paragraph, offset the sentence within it and range
 * the sentence's [first, second) characters. isEnded is set while the chapter title is read.
 */
public class PlaybackEvent {
    public int code;
    public int index;
    public int segment;
    public int offset;
    /**
     * Left null on a pay-page event, which sets only code and index.
     */
    public IntPair range;
    public boolean isEnded;
}
