package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for the Adjust attribution SDK (not served by any registry): a plain stand-in that
 * tracks nothing.
 */
public class Adjust {
    /**
     * Does nothing here, unlike Adjust's SDK, which tracks the event.
     */
    public static void trackEvent(AdjustEvent event) {
    }

    public static void appWillOpenUrl(Uri url, Context context) {
    }
}
