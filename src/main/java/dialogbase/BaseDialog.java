package dialogbase;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import com.zaltatro.common.widget.ActionItem;

import java.util.ArrayList;

/**
 * Dialog base (under dialog control, as dialog.BaseDialog) of the settings guide and tip
 * dialogs: the subclass sets its content in its
 * constructor; onSetupFinished runs once the dialog is created, onDismiss whenever it goes away
 * (unless the subclass replaces the dismiss listener). This base shows no action rows, so
 * addActionItems is only a hook for subclasses that keep a list of their own.
 */
public class BaseDialog extends dialog.BaseDialog {

    public BaseDialog(Context context) {
        super(context);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BaseDialog.this.onDismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSetupFinished();
    }

    /** Sets the enter/exit animation style of the dialog's window. */
    public void setWindowAnimations(int resId) {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(resId);
        }
    }

    protected void addActionItems(ArrayList<ActionItem> items) {
    }

    protected void onSetupFinished() {
    }

    protected void onDismiss() {
    }
}
