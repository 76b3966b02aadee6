package dialog;

import android.app.Activity;
import android.content.Context;

import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

/**
 * The plain dialog under dialog control (ControlDialog) that the common dialogs (CommonDialogBase)
 * build on. Built for an activity, the dialog belongs to that activity (getOwnerActivity).
 */
public class BaseDialog extends ControlDialog {

    public BaseDialog(Activity ownerActivity) {
        super(ownerActivity);
        if (ownerActivity != null) {
            setOwnerActivity(ownerActivity);
        }
    }

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, DialogInfoBean infoBean) {
        super(context, infoBean);
    }
}
