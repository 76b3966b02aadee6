/*
 * A two-button confirm dialog: the negative button calls the listener's onNegativeClick and then
 * dismisses, the positive one only dismisses. onCreate must set the layout, then findViews, then
 * bindClickListeners, since the views exist only after setContentView and the listeners need the
 * found views.
 */
package com.zaltatro.common.privacy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import resid.LayoutIds;
import resid.StyleIds;
import resid.ViewIds;

public class PersonalizeCloseCheckDialog extends Dialog {

    interface OnClickListener {
        void onNegativeClick();
    }

    private OnClickListener listener;

    private View negativeButton;
    private View positiveButton;

    /**
     * listener must be non-null, as the negative button calls it without a check.
     */
    public PersonalizeCloseCheckDialog(@NonNull Context context, OnClickListener listener) {
        super(context, StyleIds.dialogStyle);
        this.listener = listener;
    }

    private void bindClickListeners() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 597000462858L).isSupported) {
            // The callback runs before dismiss, while the dialog is still showing.
            this.negativeButton.setOnClickListener(v -> {
                this.listener.onNegativeClick();
                dismiss();
            });
            this.positiveButton.setOnClickListener(v -> {
                dismiss();
            });
            return;
        }
    }

    private void findViews() {
        this.negativeButton = findViewById(ViewIds.negativeButton);
        this.positiveButton = findViewById(ViewIds.positiveButton);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(savedInstanceState, this, 592705495561L).isSupported) {
            super.onCreate(savedInstanceState);
            setContentView(LayoutIds.personalizeCloseCheckDialog);
            findViews();
            bindClickListeners();
            return;
        }
    }
}
