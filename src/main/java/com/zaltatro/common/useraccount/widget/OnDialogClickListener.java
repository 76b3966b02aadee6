package com.zaltatro.common.useraccount.widget;

import android.app.Dialog;
import android.view.View;

/**
 * Told which view of an account dialog was clicked.
 */
public interface OnDialogClickListener {

    void onClick(Dialog dialog, View view);
}
