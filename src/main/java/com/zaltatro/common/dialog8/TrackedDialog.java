/*
 * Dialog that registers itself with the DialogManager singleton on show and removes itself on
 * dismiss. Each constructor creates one WeakReference to this dialog, so show and dismiss hand the
 * same reference object to the manager. dismiss does nothing while an owning Activity is
 * finishing, and an IllegalArgumentException from the base dismiss is caught and logged only when
 * logging is enabled.
 */
package com.zaltatro.common.dialog8;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

public class TrackedDialog extends ControlDialog {

    private WeakReference<Dialog> dialogRef = null;
    protected Context context;

    public TrackedDialog(Context context, int themeId) {
        super(context, themeId);
        this.context = context;
        dialogRef = new WeakReference<Dialog>(this);
    }

    public TrackedDialog(@NonNull Context context, DialogInfoBean dialogInfoBean) {
        super(context, dialogInfoBean);
        this.context = context;
        dialogRef = new WeakReference<Dialog>(this);
    }

    @Override
    public void dismiss() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 492851793382958L).isSupported) {
            Context context = this.context;
            // While the Activity is finishing, the dialog stays registered with DialogManager and
            // super.dismiss is not called.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            // Removal comes before super.dismiss, so the entry is gone even if the base dismiss
            // throws.
            DialogManager.getInstance().removeDialog(dialogRef);
            try {
                super.dismiss();
            } catch (IllegalArgumentException e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("lzm", "dialog.dismiss() cast an Exception : " + e.toString());
                }
            }
        }
    }

    @Override
    public boolean matchPadEnable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 492856088350255L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Pad matching is on unless the proxy returns another answer.
        return true;
    }

    @Override
    public void show() {
        super.show();
        // Registration happens only after super.show returns, so a show that throws adds nothing
        // to the manager.
        DialogManager.getInstance().addDialog(this.dialogRef);
    }
}
