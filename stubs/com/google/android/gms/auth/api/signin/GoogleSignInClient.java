package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

/** Stand-in for Google sign-in's client (not served by any registry). */
public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    /** An intent the app starts for a result; the stand-in has no sign-in screen of its own. */
    public Intent getSignInIntent() {
        return new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
    }
}
