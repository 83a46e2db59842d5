/*
 * Handles an invite sharing link by opening PerShareInviteActivity; no link parameters are read.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import android.content.Intent;

import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.personalcenter.PerShareInviteActivity;

import org.jetbrains.annotations.NotNull;

public final class ShareInviteAction extends com.apps.tens.common.utils.gngtit.BaseAction {
    
    @java.lang.Override()
    public boolean execute(@NotNull()
    android.content.Context context, @NotNull()
    UrlParser schema, @NotNull()
    android.os.Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, PerShareInviteActivity.class);
        // NEW_TASK allows starting from a non-activity context, and CLEAR_TOP returns to a
        // PerShareInviteActivity already in the task instead of adding a copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }
}
