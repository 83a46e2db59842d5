package com.apps.tens.common.ainannt;

import android.app.Activity;

import com.apps.tens.common.ActivityStack;
import com.apps.tens.session.SessionManager;

import platform.http.callback.HttpErrorHandler;

public class ErrorHandler implements HttpErrorHandler {
    @Override
    public boolean handle(int code, String msg, String url) {
        switch (code) {
            // Clears and restarts the session from the top activity, but reports the code as
            // handled even when no activity is shown.
            case 10007:
                Activity activity = ActivityStack.getTopActivity();
                if (activity != null) {
                    SessionManager.getInstance().clear(activity);
                    SessionManager.getInstance().restart(activity);
                }
                // falls through: both codes count as handled
            case 300001:
                return true;
        }
        // Any other code is left to the caller.
        return false;
    }
}
