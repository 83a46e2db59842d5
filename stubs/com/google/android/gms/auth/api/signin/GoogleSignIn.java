package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in (not served by any registry): hands back no account (status 12501,
 * cancelled) unless a test or the start's setting hands one in (presetAccount).
 */
public class GoogleSignIn {
    public static GoogleSignInAccount presetAccount;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // The intent is never read here; Play services takes the account or failure from it.
        if (presetAccount != null) {
            return new Task<>(presetAccount, null);
        }
        return new Task<>(null, new ApiException(12501));
    }
}
