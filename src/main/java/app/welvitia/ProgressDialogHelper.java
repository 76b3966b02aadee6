/*
 * Shows and hides one progress dialog for an activity, on that activity's UI thread. The dialog is
 * built on the first show and then reused; its message and cancelable setting are fixed at that
 * moment, so later showMessage or setCancelable calls do not change a dialog that already exists.
 * Each public method runs its body only when SwordSwitches.switches1 is null or SwordProxy does
 * not report the call as supported.
 */
package app.welvitia;

import android.app.Activity;

import com.zaltatro.common.R;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.degrade.PlayConfigUtil;

public class ProgressDialogHelper {
    private Activity activity;
    private boolean cancelable = false;
    private KGProgressDialog dialog;

    public ProgressDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void dismiss() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 39389145658378L).isSupported) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips a dialog never built or not showing, and an activity that is
                    // finishing.
                    if (ProgressDialogHelper.this.dialog != null && ProgressDialogHelper.this.dialog.isShowing() && !ProgressDialogHelper.this.activity.isFinishing()) {
                        ProgressDialogHelper.this.dialog.dismiss();
                    }
                }
            });
        }
    }

    public void setCancelable(boolean cancelable) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(cancelable, this, 39371965788686L).isSupported) {
            // A cancelable dialog is allowed only when the AuthBindDlgCancel config permits it;
            // otherwise it stays non-cancelable whatever was asked.
            if (PlayConfigUtil.instance.isAllowedByConfig("AuthBindDlgCancel")) {
                this.cancelable = cancelable;
            } else {
                this.cancelable = false;
            }
        }
    }

    public void show() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 39376260755983L).isSupported) {
            showMessage(this.activity.getResources().getString(R.string.waiting));
        }
    }

    public void showMessage(final String message) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(message, this, 39384850691081L).isSupported) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ProgressDialogHelper.this.dialog == null) {
                        ProgressDialogHelper.this.dialog = new KGProgressDialog(ProgressDialogHelper.this.activity, new DialogInfoBean("D-1043").setDialogType(1));
                        ProgressDialogHelper.this.dialog.setCanceledOnTouchOutside(ProgressDialogHelper.this.cancelable);
                        ProgressDialogHelper.this.dialog.setCancelable(ProgressDialogHelper.this.cancelable);
                        ProgressDialogHelper.this.dialog.setMessage(message);
                    }
                    // The isShowing check keeps repeated show calls from showing it twice, and
                    // isFinishing avoids showing it on an activity that is closing.
                    if (!ProgressDialogHelper.this.activity.isFinishing() && !ProgressDialogHelper.this.dialog.isShowing()) {
                        ProgressDialogHelper.this.dialog.show();
                    }
                }
            });
        }
    }

    public void showResId(int resId) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(resId, this, 39380555723784L).isSupported) {
            // The string is resolved here on the caller's thread, before showMessage moves to the
            // UI thread.
            showMessage(this.activity.getResources().getString(resId));
        }
    }
}
