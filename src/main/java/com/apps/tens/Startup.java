/*
 * Starts the work that needs a shown app: it runs the silent login first and then starts the push
 * service.
 */
package com.apps.tens;

import android.content.Context;
import android.content.Intent;

import platform.push.service.IMService;

/**
 * What the launch screen starts once the app is shown, after it stored the opening link's
 * src_channel: the first launch's silent login (which sends that channel) and the push connection.
 */
public class Startup {

    public static void init(Context context) {
        // The application context is passed so that the login does not hold the launching screen.
        com.apps.tens.account.AccountManager.getInstance().silentLogin(context.getApplicationContext());
        context.startService(new Intent(context, IMService.class));
    }
}
