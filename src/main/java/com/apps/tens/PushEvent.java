/*
 * Holds one link string, set once in the constructor and read back through getUrl.
 */
package com.apps.tens;

/**
 * A link the app was opened with (deep link or push), posted sticky by the splash screen and
 * opened by HomeActivity.
 */
public class PushEvent {
    private final String url;

    public PushEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
