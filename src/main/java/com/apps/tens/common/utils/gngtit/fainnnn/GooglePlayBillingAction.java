/*
 * Starts a Google Play purchase for a link by handing the current activity and two query values to
 * the PayManager singleton.
 */
package com.apps.tens.common.utils.gngtit.fainnnn;

import com.apps.tens.common.gaannag.PayManager;
import com.apps.tens.common.uibase.BaseActivity;
import com.apps.tens.common.utils.UrlParser;
import com.apps.tens.common.utils.gngtit.BaseAction;

import org.jetbrains.annotations.NotNull;

public final class GooglePlayBillingAction extends BaseAction {
    
    @Override
    public boolean execute(@NotNull()
    android.content.Context context, @NotNull()
    UrlParser schema, @NotNull()
    android.os.Bundle bundle) {
        super.execute(context, schema, bundle);
        java.lang.String google_type = schema.getQueryParam("google_type", "none");
        java.lang.String payment_type = schema.getQueryParam("payment_type", "inapp");
        // A purchase needs a BaseActivity; for any other context nothing is launched, yet true is
        // still returned, so callers cannot tell the two outcomes apart.
        if (context instanceof BaseActivity) {
            PayManager.getInstance().launchPurchase((BaseActivity) context, google_type, payment_type);
        }
        return true;
    }
}
