/*
 * The whole view is a ProgressBar built in code, set up in onCreate when the dialog is first
 * created or shown. The window keeps no title and no background, so only the spinner appears.
 */
package com.apps.tens.common.utils.loadingdialog.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A dialog that shows only a spinning progress indicator on a transparent window.
 */
public class LoadingDialog extends Dialog {

    /** Spin speed of the indicator. */
    public enum SpeedLevel {
        SPEED_TWO
    }

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, because window features have to be requested before any
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(getContext()));
        Window window = getWindow();
        if (window != null) {
            // A transparent background leaves only the spinner visible over the screen below.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
