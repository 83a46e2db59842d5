package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's CallbackManager (not served by any registry): receives activity
 * results; the stand-in login and share dialogs answer their callbacks themselves.
 */
public class CallbackManager {
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Always returns false and forwards nothing, unlike the Facebook SDK's manager, which
        // hands the result to its registered callbacks.
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
