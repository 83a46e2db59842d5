package com.apps.tens.common.utils.gngtit.fainnnn;

import com.apps.tens.common.ReddotManager;

import org.jetbrains.annotations.Nullable;

/**
 * Refreshes red dots through ReddotManager; this method reads none of its arguments, which may be
 * null.
 */
public final class RedDotAction extends com.apps.tens.common.utils.gngtit.BaseAction {
    
    @java.lang.Override()
    public boolean execute(@Nullable()
    android.content.Context context, @Nullable()
    com.apps.tens.common.utils.UrlParser schema, @Nullable()
    android.os.Bundle bundle) {
        super.execute(context, schema, bundle);
        ReddotManager.refreshRedDot();
        return true;
    }
    
    public RedDotAction() {
        super();
    }
}
