package com.zaltatro.common.sharev2.tools;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.zaltatro.common.dialog8.playlist.ShareAdDialog;
import com.zaltatro.common.widget.CommonFitImageView;

/**
 * A share page shown as a dialog over the hosting KGShareMainActivity: on create the dialog is
 * built (createDialog), set up (init) and shown; when it is dismissed the page closes.
 */
public abstract class BaseShareDelegate extends BaseShareActivity implements DialogInterface.OnDismissListener {
    protected ShareAdDialog mDialog;
    /** Title of the dialog, set by the subclass that builds the title view. */
    protected TextView mTitle;
    /** Ad image of the dialog's title area. */
    protected CommonFitImageView mImageView;

    protected abstract ShareAdDialog createDialog();

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialog = createDialog();
        init();
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /** Runs after the dialog is built and before it shows; subclasses add their setup. */
    @CallSuper
    protected void init() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }
}
