/*
 * Base activity that, in onCreate, stores itself as context and activity, keeps the support
 * FragmentManager, and creates a SafeHandler on the main looper for subclasses. It also manages
 * one loading dialog: showLoadingDialog dismisses any dialog still showing before opening a new
 * ProgressDialog, dismissDialog closes it, and onDestroy calls dismissDialog after super. Each
 * method but onResume first offers the call to SwordProxy when SwordSwitches.switches3 is
 * non-null.
 */
package com.zaltatro.ktv.android.common.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentManager;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.R;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class KtvBaseActivity extends AbsBaseActivity {
	/**
	 * Null until onCreate runs; showLoadingDialog passes this field to ProgressDialog.show, so it
	 * needs onCreate to have run first.
	 */
	protected Context context = null;

	protected KtvBaseActivity activity = null;
	protected FragmentManager fragmentManager = null;
	protected Handler handler;

	protected Dialog loadingDialog;

	public void showLoadingDialog(String title) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(title, this, 219270965557788L).isSupported) {
			return;
		}


		// Only one dialog is tracked, so an old one still showing is dismissed before the field is
		// overwritten.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = ProgressDialog.show(context, getString(R.string.ktv_hint), title);
	}

	public void showLoadingDialog() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219275260525085L).isSupported) {
			return;
		}


		// The no-argument form uses the ktv_loading string as the message.
		showLoadingDialog(getString(R.string.ktv_loading));
	}

	public void dismissDialog() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219266670590491L).isSupported) {
			return;
		}


		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void finish() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219253785688600L).isSupported) {
			return;
		}


		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 219249490720799L).isSupported) {
			return;
		}


		super.onCreate(savedInstanceState);
		context = this;
		activity = this;
		fragmentManager = getSupportFragmentManager();
		handler = new SafeHandler(getMainLooper());
	}

	@Override
	public void onDestroy() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219258080655897L).isSupported) {
			return;
		}


		super.onDestroy();
		// Closes a dialog that is still showing when the activity is destroyed.
		dismissDialog();
	}

	@Override
	public void onPause() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219262375623194L).isSupported) {
			return;
		}


		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
