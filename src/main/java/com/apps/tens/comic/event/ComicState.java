/*
 * Event object that wraps one boolean, set when it is constructed.
 */
package com.apps.tens.comic.event;

public class ComicState {
    public boolean value;

    public ComicState(boolean value) {
        this.value = value;
    }
}
