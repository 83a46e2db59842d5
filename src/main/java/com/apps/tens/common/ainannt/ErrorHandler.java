/*
 * Checks a response code: for 10007 it logs out and opens login on the top activity, and both
 * 10007 and 300001 return true while every other code returns false.
 */
package com.apps.tens.common.ainannt;

import android.app.Activity;

import com.apps.tens.common.ActivityStack;
import com.apps.tens.account.AccountManager;

import platform.http.handler.ResponseFilter;

public class ErrorHandler implements ResponseFilter {
    @Override
    public boolean accept(int code, String msg, String url) {
        switch (code) {
            case 10007:
                Activity activity = ActivityStack.getTopActivity();
                // With no activity on the stack, logout is skipped but 10007 still counts as
                // handled.
                if (activity != null) {
                    AccountManager.getInstance().logout(activity);
                    AccountManager.getInstance().openLogin(activity);
                }
                // falls through: both codes count as handled
            case 300001:
                return true;
        }
        return false;
    }
}
