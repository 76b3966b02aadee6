package com.zaltatro.framework.unifydialog;

import android.view.View;

/**
 * A dialog that DialogRegistry queues: its content view marks it as showing, and the registry tells
 * it when to really show, to wait behind another dialog (suspend) and to dismiss.
 */
public interface IUnifyDialogInterface {

    View getContentView();

    void handleReallyShow();

    void handleSuspend();

    void handleDismiss();
}
