/*
 * A Runnable that, when run, shows a retry or quit error dialog on the owner BackgroundHandler and
 * first dismisses any loading or tip dialog. The dialog is built once and kept in
 * owner.errorDialog, so later runs show that same dialog with its first message. Its buttons go to
 * a RetryDialogListener, which reads this task's fields.
 */
package com.tencent.cloud.huiyansdk.ui.fragment;

import com.tencent.cloud.huiyansdkface.facelight.ui.widget.FaceVerifyDialog;
import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;

import res.DrawableIds;

class ErrorDialogTask implements Runnable{
	final BackgroundHandler owner;
	String message;
	String type;
	String extra;
	String code;

	ErrorDialogTask(BackgroundHandler owner, String message, String code, String type, String extra) {

		this.owner = owner;
		this.message = message;
		this.code = code;
		this.type = type;
		this.extra = extra;
	}

	@Override
	public void run() {

		// Without an activity there is no context for the dialog, so the task does nothing.
		if (owner.getActivity() == null) {
			return;
		}
		if (owner.errorDialog == null) {
			if (owner.loadingDialog != null) {
				owner.loadingDialog.dismiss();
				owner.loadingDialog = null;
			}
			if (owner.tipDialog != null) {
				owner.tipDialog.dismiss();
				owner.tipDialog = null;
			}
			owner.errorDialog = new FaceVerifyDialog(owner.getActivity())
					.withTitle(owner.config.getStrings().kyc_internet_error)
					.withMessage(message)
					.withPositiveText(owner.config.getStrings().kyc_try_again)
					.withNegativeText(owner.config.getStrings().kyc_no_more);
			owner.errorDialog.getWindow().setBackgroundDrawableResource(DrawableIds.dialogBackground);
			// The listener holds this task so that its buttons can reuse the code, type, message
			// and extra.
			owner.errorDialog.setOnButtonClickListener(new RetryDialogListener(this));
		}
		// The activity is checked again because it may be finishing. Showing a dialog on a
		// finishing activity can fail with a window token error.
		if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
			WLogger.debug(BackgroundHandler.TAG, "mDialog.show()");
			owner.errorDialog.show();
		}
	}
}
