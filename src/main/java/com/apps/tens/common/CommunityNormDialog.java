/*
 * Shows the community rules from dialog_community_norm and reports the user's choice. Confirming
 * writes true under CommunityNormUtil's key in PrefsStore, dismisses the dialog, then calls the
 * confirm listener; cancelling only dismisses it and calls the cancel listener. Both listeners are
 * optional and are read at tap time, so they can be set any time before the tap.
 */
package com.apps.tens.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.apps.tens.R;
import com.apps.tens.common.utils.PrefsStore;

/**
 * The community rules, shown before a first comment. Confirming records that they were shown
 * (CommunityNormUtil.haveShown).
 */
public class CommunityNormDialog extends Dialog {

    /**
     * Called after the cancel button has dismissed the dialog; nothing is stored on this path.
     */
    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    private OnCancelListener cancelListener;
    private OnConfirmListener confirmListener;

    public CommunityNormDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_community_norm);
        findViewById(R.id.community_norm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        findViewById(R.id.community_norm_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored first, so a confirm listener that checks the flag already finds it set.
                PrefsStore.setBoolean(CommunityNormUtil.INSTANCE.getCOMMUNITY_NORM_KEY(), true);
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
    }

    public void setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
