package com.zaltatro.framework.unifydialog;

/**
 * The dialog registry's operations on a dialog: register, queue, dismiss and unregister it, and
 * hear when its content view turns visible or hidden.
 */
public interface IRegistryInterface {

    int registerDialog(DialogInfoBean infoBean, IUnifyDialogInterface dialog);

    int enqueueDialog(DialogInfoBean infoBean, IUnifyDialogInterface dialog);

    void notifyDialogViewChanged(IUnifyDialogInterface dialog, boolean visible);

    int dismissDialog(DialogInfoBean infoBean, IUnifyDialogInterface dialog);

    int unregisterDialog(DialogInfoBean infoBean, IUnifyDialogInterface dialog);
}
