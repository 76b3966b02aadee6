/*
 * Handles the error dialog's buttons. Quit logs an event and passes the task's code, type, message
 * and extra to owner.loadFlashRes. Retry dismisses the dialog, logs an event, sets retryRequested,
 * moves the state machine to state 2 and calls owner.reload.
 */
package com.tencent.cloud.huiyansdk.ui.fragment;

import com.tencent.cloud.huiyansdkface.facelight.ui.widget.FaceVerifyDialog;
import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;

import app.timer.DataCollector2;

class RetryDialogListener implements FaceVerifyDialog.OnButtonClickListener {

	final ErrorDialogTask task;

	RetryDialogListener(ErrorDialogTask e) {
		this.task = e;
	}

	@Override
	public void onNegativeClick() {
		// This path does not dismiss the dialog, unlike the retry path.
		DataCollector2.getInstance().trackEvent(task.owner.getActivity(),"facepage_get_flash_res_quit",null,null);
		task.owner.loadFlashRes(task.code, task.type, task.message, task.extra);
	}

	@Override
	public void onPositiveClick() {
		WLogger.debug(BackgroundHandler.TAG, "click try again");
		if (task.owner.errorDialog != null) {
			task.owner.errorDialog.dismiss();
		}
		DataCollector2.getInstance().trackEvent(task.owner.getActivity(),"facepage_get_flash_res_retry",null,null);
		task.owner.retryRequested = true;
		task.owner.stateMachine.setState(2);
		task.owner.reload();
	}
}
