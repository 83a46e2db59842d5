/*
 * Pairs an int code with a string message; the constructor stores them as given.
 */
package com.apps.tens.reader.annn;

public class StatusMessage {
    public int code;
    public String message;

    public StatusMessage(int beginPage, String endChapterName) {
        this.code = beginPage;
        this.message = endChapterName;
    }
}
