/*
 * Base for account fragments that need an image verification code. showImageCodeDialog builds and
 * shows an ImageCodeDialog, and on confirm it sends the token and the typed code through the
 * subclass's requestVerify. The result is observed on the main thread: success dismisses the
 * dialog and calls onVerifySuccess. A failure either closes the dialog with a toast or loads a new
 * image and shows the error in place. requestSubscription keeps only one request alive at a time,
 * and onDestroyView cancels it.
 */
package com.zaltatro.common.useraccount.app;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.VerifyResponse;

import app.account3.ImageCodeDialog;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Module Description: 带图片验证码的基类
 */
abstract public class AccountFragmentWithImageCodeDialog extends CommonBaseAccountFragment {
	private Subscription requestSubscription;

	public void showImageCodeDialog() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33960306915338L).isSupported) {
			return;
		}
		hideSoftInput();

		final ImageCodeDialog imageCodeDialog = new ImageCodeDialog(getContext());
		imageCodeDialog.mDialogInfoBean = new DialogInfoBean("D-502").setDialogType(1);
		// The dialog stays open after button clicks and outside touches, so onPositiveClick alone
		// decides when it closes.
		imageCodeDialog.setDismissOnClickView(false);
		imageCodeDialog.setCanceledOnTouchOutside(false);
		// The subclass's getDialogMessage is passed to the dialog as its check-code scene.
		imageCodeDialog.setCheckCodeScene(getDialogMessage());
		imageCodeDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
			@Override
			public void onOptionClick(OptionRow optionRow) {
				if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(optionRow, this, 35051228624904L).isSupported) {
				}

			}

			@Override
			public void onPositiveClick() {
				// Input rejected by checkInput ends here, with no progress dialog and no request.
				if (!imageCodeDialog.checkInput()) {
					return;
				}

				showKGProgressDialog(R.string.loading_tips);
				// Cancels any earlier verify still running, so a second tap cannot deliver two
				// results.
				if (requestSubscription != null) {
					requestSubscription.unsubscribe();
				}
				String codeToken = imageCodeDialog.getCodeToken();
				String input = imageCodeDialog.getInputText();
				requestSubscription = requestVerify(codeToken, input)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Action1<VerifyResponse>() {
							@Override
							public void call(VerifyResponse response) {
								if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(response, this, 34875134962703L).isSupported) {
									return;
								}
								// Integer.MIN_VALUE stands for a null response, which matches no
								// code and falls to the error branch.
								int code = Integer.MIN_VALUE;
								String codeMessage = null;
								if (response != null) {
									code = response.getErrorCode();
									codeMessage = response.getMessage();
								}
								hideLoading();
								// Success needs a non-null response with status 1 and error code
								// 0. Status 1 with a nonzero code still counts as a failure.
								if (response != null && response.getStatus() == 1 && code == 0) {
									imageCodeDialog.dismiss();
									onVerifySuccess();
								} else {
									String errMessage =
											VerifyResponse.getImageCodeMessage(getContext(), code, codeMessage);
									// Code 20015 closes the dialog and shows the message as a
									// toast. Every other failure, including a null response,
									// reloads the image and shows the error inside the dialog so
									// the user can try again.
									if (code == 20015) {
										imageCodeDialog.dismiss();
										ToastUtil.show(getContext(), errMessage);
									} else {
										imageCodeDialog.loadCode();
										imageCodeDialog.showError(errMessage);
									}
								}
							}
						});
				// Sent on every confirm that passes checkInput, right after subscribing and before
				// any result arrives.
				imageCodeDialog.sendStatistic(1);
			}

			@Override
			public void onNegativeClick() {
				if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 35055523592201L).isSupported) {
					imageCodeDialog.dismiss();
					imageCodeDialog.sendStatistic(2);
				}

			}
		});
		imageCodeDialog.askShow();
	}

	public abstract Observable<VerifyResponse> requestVerify(String codeToken, String codeInput);

	public abstract String getDialogMessage();

	public abstract void onVerifySuccess();

	@Override
	public void onDestroyView() {
		if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 33964601882635L).isSupported) {
			super.onDestroyView();
			// Unsubscribing here stops a late result from touching the dialog or the fragment
			// after the view is gone.
			if (requestSubscription != null) {
				requestSubscription.unsubscribe();
				requestSubscription = null;
			}

		}
	}
}
