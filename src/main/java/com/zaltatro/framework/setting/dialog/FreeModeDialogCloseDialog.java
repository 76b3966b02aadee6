/*
 * Shows a two-button dialog registered under a fixed DialogInfoBean id. Confirm runs the optional
 * callback, reports click action 2 and dismisses. Cancel reports click action 1 and dismisses
 * without calling the callback.
 */
package com.zaltatro.framework.setting.dialog;

import android.content.Context;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import dialog.stats.ClickTracker;

public class FreeModeDialogCloseDialog extends ControlDialog {

    private CallBack callBack;

    public FreeModeDialogCloseDialog(Context context) {
        super(context, new DialogInfoBean("D-70"));
        setContentView(R.layout.app_free_mode_close_dialog);
        findViewById(R.ViewIdResources.free_mode_guide_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // The callback runs before the click report and the dismiss, so setCallBack
                    // must be called before the user clicks for it to fire.
                    callBack.onConfirm();
                }
                new ClickTracker().reportAction(2, getDialogInfoBean());
                dismiss();
            }
        });
        findViewById(R.ViewIdResources.free_mode_guide_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ClickTracker().reportAction(1, getDialogInfoBean());
                dismiss();
            }
        });

    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onConfirm();
    }
}
