package com.apps.tens;

import android.content.Context;
import android.content.Intent;

import platform.push.service.IMService;

/**
 * What the launch screen starts once the app is shown: the push connection.
 */
public class Startup {

    public static void init(Context context) {
        context.startService(new Intent(context, IMService.class));
    }
}
