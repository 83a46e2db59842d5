/*
 * Mutable record of one laid-out line: its text, page and character span.
 */
package com.apps.tens.reader;

public class PageLine {
    public int lineCount;
    public int pageIndex;
    public int startIndex;
    public int endIndex;
    public String text;
}
