/*
 * Shows a popup saying a phone number is already registered, with a cancel button and a
 * password-recovery button. The constructor fills the layout's texts and buttons, then makes this
 * the static current instance, dismissing any earlier one. The recovery button starts a recovery
 * activity by class name only when both the device check and the network check pass. Otherwise it
 * shows a default dialog or a no-network toast.
 */
package com.zaltatro.common.useraccount.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.PopupDialog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;
import app.stats.login.LoginStatisticsTask;
import toast.ToastHelper;

public class PhoneExistsDialog extends PopupDialog {

	/**
	 * setContentView must run before initViews, because initViews looks up views by id in that
	 * layout.
	 */
	public PhoneExistsDialog(Context context, String phoneNumber) {
		super(context);
		this.context = context;
		setContentView(R.layout.dialog_offline_setting_activity);
		initViews(phoneNumber);
		// only one instance is kept alive at a time
		if (current != null) {
			current.dismiss();
			current = null;
		}
		current = this;
	}

	public static PhoneExistsDialog current;
	private Context context;

	/**
	 * Lets the anonymous click listeners read the private context field.
	 */
	static Context getDialogContext(PhoneExistsDialog dialog) {
		return dialog.context;
	}

	private void initViews(String phoneNumber) {
		// When the proxy reports the call as supported, the views are left unfilled.
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(phoneNumber, this, 29815663412749L).isSupported) {
			return;
		}

		TextView offlineTipsTextView = (TextView) findViewById(R.id.offline_text);
		offlineTipsTextView.setText(context.getString(R.string.phone_number_is_exist_tips, phoneNumber));
		TextView title = (TextView) findViewById(R.id.common_dialog_title_text);
		title.setText("手机号已注册");
		((Button) findViewById(R.id.common_dialog_btn_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				sendStatistic(2);
			}
		});
		((Button) findViewById(R.id.common_dialog_btn_cancel)).setText("取消");

		((Button) findViewById(R.id.common_dialog_btn_ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both checks must pass: a LoginStatisticsTask with 4 is dispatched, then the
				// activity is opened and the dialog dismissed.
				if(SystemUtils.isLegacySpecialDevice(getDialogContext(PhoneExistsDialog.this))){
					if(CommonEnvManager.checkNetMode()){
						StatisticsDispatcher.dispatchAsync(new LoginStatisticsTask(getDialogContext(PhoneExistsDialog.this), 4));
						Intent send = new Intent();
						send.setClassName(getDialogContext(PhoneExistsDialog.this), "com.zaltatro.android.useraccount.ForgotPasswordActivict");
						getDialogContext(PhoneExistsDialog.this).startActivity(send);
						dismiss();
						sendStatistic(1);
					}else{
						// The network check failed: a default dialog is shown and this dialog
						// stays open.
						SystemUtils.showDefaultDialog(getDialogContext(PhoneExistsDialog.this));
					}
				}else{
					// The device check failed: a toast says no usable network connection was
					// found, and the dialog stays open.
					ToastHelper.makeText(getDialogContext(PhoneExistsDialog.this), "未找到可用的网络连接", 1).show();
				}
			}
		});
		((Button) findViewById(R.id.common_dialog_btn_ok)).setText("找回密码");
	}

	@Override
	public void onPreDismiss() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 29824253347343L).isSupported) {
			return;
		}
	}

	@Override
	public void onPreShow() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 29819958380046L).isSupported) {
			return;
		}
	}

	@Override
	public void show() {
		// current is reassigned by every constructor, so this checks the newest instance, not
		// necessarily this one; an Application context is never shown.
		if (!current.isShowing() && !(context instanceof Application)) {
			super.show();
		}
	}
}
