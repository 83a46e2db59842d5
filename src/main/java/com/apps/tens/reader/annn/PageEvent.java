/*
 * Carries a single ReaderPage in a public field set by the constructor.
 */
package com.apps.tens.reader.annn;

import com.apps.tens.reader.ReaderPage;

public class PageEvent {

    public ReaderPage page;

    public PageEvent(ReaderPage page) {
        this.page = page;
    }
}
