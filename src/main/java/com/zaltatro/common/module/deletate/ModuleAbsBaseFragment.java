/*
 * Abstract fragment base that must be hosted by an AbsFrameworkActivity. It gives subclasses
 * toasts, a progress dialog, a lazily started background looper, keyboard hiding and broadcast
 * helpers. onAttach casts and stores the host, its application context and the default toast
 * placement, and many helpers read these fields, so they depend on attach having run.
 * onViewCreated keeps the root view so that getView and findViewById still find it when the
 * framework's own reference is null. onDestroyView dismisses the dialog and quits the work thread.
 * Most methods first let SwordProxy take the call and return early if it reports the call as
 * supported.
 */
package com.zaltatro.common.module.deletate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.KGProgressDialog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.broadcast.BroadcastUtils;
import toast.ToastHelper;

public abstract class ModuleAbsBaseFragment extends AbsFrameworkFragment {
	private static final String className = "com.zaltatro.common.module.deletate.ModuleAbsBaseFragment";
	/**
	 * Set in onAttach and never cleared, not even in onDetach.
	 */
	private AbsFrameworkActivity hostActivity;
	private Context appContext;
	/**
	 * Placement read from a default toast in onAttach and applied to every toast this fragment
	 * shows.
	 */
	private int gravity;
	private int xOffset;
	private int yOffset;
	/**
	 * Created on first use and then reused; onDestroyView dismisses it but keeps the instance.
	 */
	protected KGProgressDialog progressDialog;
	/**
	 * Started by getWorkLooper, then quit and set to null by quitWorkThread, so a later
	 * getWorkLooper call starts a fresh thread.
	 */
	protected HandlerThread workThread;
	/**
	 * One Toast shared by both toast paths, created lazily from the application context.
	 */
	private Toast toast;
	/**
	 * Root view from onViewCreated, returned by getView when super.getView() is null.
	 */
	private View view;
	private boolean pendingDismiss = false;

	/**
	 * The dialog can be cancelled with back but not by touching outside it.
	 */
	public void showProgressWithMessage(String message) {
		if (SwordSwitches.switches5 != null) {
			if (SwordProxy.proxy1Arg(message, this, 415958992736815L).isSupported) {
				return;
			}
		}
		showProgressInternal(true, false, message);
	}

	/**
	 * Needs onAttach to have run, because a null host makes showToastOnActivity throw.
	 */
	public void showToast(int resId) {
		if (SwordSwitches.switches5 != null) {
			if (SwordProxy.proxy1Arg(resId, this, 415851618552878L).isSupported) {
				return;
			}
		}
		showToastOnActivity(this.hostActivity, resId);
	}

	public void showToast(CharSequence msg) {
		if (SwordSwitches.switches5 != null) {
			if (SwordProxy.proxy1Arg(msg, this, 415855913520175L).isSupported) {
				return;
			}
		}
		showCharSequenceToastOnActivity(this.hostActivity, msg);
	}

	/**
	 * These static accessors let the anonymous Runnables below read and replace the private toast
	 * fields.
	 */
	static int getToastGravity(ModuleAbsBaseFragment module) {
		return module.gravity;
	}

	static int getToastXOffset(ModuleAbsBaseFragment module) {
		return module.xOffset;
	}

	static int getToastYOffset(ModuleAbsBaseFragment module) {
		return module.yOffset;
	}

	static Toast getToast(ModuleAbsBaseFragment module) {
		return module.toast;
	}

	static void setToast(ModuleAbsBaseFragment module, Toast toast) {
		module.toast = toast;
	}

	// Remembers the default toast position so later toasts can reuse it.
	private void captureToastOffsets(Activity activity) {
		if (SwordSwitches.switches5 != null) {
			if (SwordProxy.proxy1Arg(activity, this, 415920338030638L).isSupported) {
				return;
			}
		}
		// Only the placement of this throwaway toast is read; the toast itself is never shown.
		Toast defaultToast = ToastHelper.makeText(activity, "", 0);
		this.gravity = defaultToast.getGravity();
		this.xOffset = defaultToast.getXOffset();
		this.yOffset = defaultToast.getYOffset();
	}

	private void showProgressInternal(boolean cancelable, boolean canceledOnTouchOutside, String message) {
		if (SwordSwitches.switches5 != null) {
			if (SwordProxy.proxy3Arg(cancelable, canceledOnTouchOutside, message, this, 415950402802221L).isSupported) {
				return;
			}
		}
		// The dialog is bound to the host activity, so this must run after onAttach.
		if (this.progressDialog == null) {
			this.progressDialog = new KGProgressDialog(this.hostActivity);
		}
		// Settings and message are applied on every call, so calling again while the dialog is
		// visible only updates it.
		this.progressDialog.setCancelable(cancelable);
		this.progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		this.progressDialog.setMessage(message);
		// Prevents a second show while the dialog is already visible.
		if (!this.progressDialog.isShowing()) {
			this.progressDialog.show();
		}
	}

	@Override
	public void dismissProgressDialog() {
		if (SwordSwitches.switches5 != null) {
			if (SwordProxy.proxy0Arg(this, 415971877639210L).isSupported) {
				return;
			}
		}
		// Dismisses only a dialog that is showing, and swallows any exception from dismiss so
		// teardown continues.
		if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
			try {
				this.progressDialog.dismiss();
				return;
			} catch (Exception ignored) {

			}
		}
	}

	public final View findViewById(int id) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxy = SwordProxy.proxy1Arg(id, this, 415812963846701L);
			if (proxy.isSupported) {
				return (View) proxy.result;
			}
		}
		// Searches the view that getView returns, which falls back to the stored root; throws
		// NullPointerException if neither exists.
		return getView().findViewById(id);
	}

	@Override
	public AbsFrameworkActivity getContext() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 415791489010216L);
			if (proxy.isSupported) {
				return (AbsFrameworkActivity) proxy.result;
			}
		}
		// Null before onAttach.
		return this.hostActivity;
	}

	/** The host activity (androidx Fragment.getActivity is final, so it stands under this name). */
	public FragmentActivity getHostActivity() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 415782899075118L);
			if (proxy.isSupported) {
				return (FragmentActivity) proxy.result;
			}
		}
		// Before onAttach stores the host, falls back to the framework's own activity reference.
		if (this.hostActivity == null) {
			return super.getActivity();
		}
		return this.hostActivity;
	}

	public Context getApplicationContext() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 415795783977513L);
			if (proxy.isSupported) {
				return (Context) proxy.result;
			}
		}
		// Null until onAttach.
		return this.appContext;
	}

	/** As getLayoutInflater (final in androidx Fragment). */
	public LayoutInflater getHostLayoutInflater() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 415817258813998L);
			if (proxy.isSupported) {
				return (LayoutInflater) proxy.result;
			}
		}
		// Delegates to getLayoutInflater(Bundle) with no saved state.
		return getLayoutInflater(null);
	}

	/** The host activity's resources (androidx Fragment.getResources is final). */
	public Resources getHostResources() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 415787194042415L);
			if (proxy.isSupported) {
				return (Resources) proxy.result;
			}
		}
		// Needs the host set by onAttach.
		return this.hostActivity.getResources();
	}

	@Override
	public View getView() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 415778604107821L);
			if (proxy.isSupported) {
				return (View) proxy.result;
			}
		}
		if (super.getView() == null) {
			return this.view;
		}
		return super.getView();
	}

	public Looper getWorkLooper() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 415830143716393L);
			if (proxy.isSupported) {
				return (Looper) proxy.result;
			}
		}
		// The thread is started once and reused. getLooper blocks until that thread has prepared
		// its looper.
		if (this.workThread == null) {
			// Name and priority come from overridable methods; the defaults give the class name
			// and priority 10.
			this.workThread = new HandlerThread(getWorkThreadName(), getWorkLooperThreadPriority());
			this.workThread.start();
		}
		return this.workThread.getLooper();
	}

	public int getWorkLooperThreadPriority() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 415838733650987L);
			if (proxy.isSupported) {
				return (Integer) proxy.result;
			}
		}
		// 10 is Process.THREAD_PRIORITY_BACKGROUND.
		return 10;
	}

	public String getWorkThreadName() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 415834438683690L);
			if (proxy.isSupported) {
				return (String) proxy.result;
			}
		}
		// The default thread name is this class's fully qualified name.
		return className;
	}

	public void hideSoftInput() {
		if (SwordSwitches.switches5 != null) {
			if (SwordProxy.proxy0Arg(this, 415821553781295L).isSupported) {
				return;
			}
		}
		hideSoftInputFrom(this.hostActivity);
	}

	public void hideSoftInputFrom(Activity activity) {
		if (SwordSwitches.switches5 != null) {
			if (SwordProxy.proxy1Arg(activity, this, 415911748096044L).isSupported) {
				return;
			}
		}
		// Returns quietly when there is no activity, no focused view or no InputMethodManager.
		if (activity == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
		if ((activity.getCurrentFocus() != null) && (imm != null)) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		if (SwordSwitches.switches5 != null)
			if (SwordProxy.proxy1Arg(activity, this, 415761424238633L).isSupported)
				return;
		super.onAttach(activity);
		try {
			// A host that is not an AbsFrameworkActivity fails here and is rethrown as a
			// ClassCastException naming the activity.
			this.hostActivity = ((AbsFrameworkActivity) activity);
			// The placement is captured from the host before the application context is stored.
			captureToastOffsets(this.hostActivity);
			this.appContext = this.hostActivity.getApplicationContext();
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must be AbsBaseActivity");
		}
	}

	@Override
	public void onDestroyView() {
		if (SwordSwitches.switches5 != null)
			if (SwordProxy.proxy0Arg(this, 415765719205930L).isSupported)
				return;
		super.onDestroyView();
		// Runs after super: first the dialog is dismissed, then the work thread is stopped. The
		// debug line is logged only when DebugLog.anyLogEnabled is set.
		dismissProgressDialog();
		quitWorkThread();
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("TEST", getClass().getName() + ":onDestroyView");
		}
	}

	@Override
	public void onDetach() {
		if (SwordSwitches.switches5 != null)
			if (SwordProxy.proxy0Arg(this, 415774309140524L).isSupported)
				return;
		super.onDetach();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A clickable root consumes taps on empty areas, so they do not reach views beneath this
		// fragment.
		view.setClickable(true);
		this.view = view;
	}

	public void quitWorkThread() {
		if (SwordSwitches.switches5 != null) {
			if (SwordProxy.proxy0Arg(this, 415770014173227L).isSupported) {
				return;
			}
		}
		// Once the thread is null, repeated calls do nothing. quit drops messages still pending in
		// its queue.
		if (this.workThread != null) {
			this.workThread.quit();
			this.workThread = null;
		}
	}

	public void runOnUITread(Runnable task) {
		if (SwordSwitches.switches5 != null) {
			if (SwordProxy.proxy1Arg(task, this, 415894568226856L).isSupported) {
				return;
			}
		}
		// Uses the framework getActivity, not the stored host, and drops the task silently when
		// the fragment is not attached.
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(task);
		}
	}

	public void sendBroadcast(Intent intent) {
		if (SwordSwitches.switches5 != null) {
			if (SwordProxy.proxy1Arg(intent, this, 415800078944810L).isSupported) {
				return;
			}
		}
		// Sent through BroadcastUtils rather than through a Context.
		BroadcastUtils.sendBroadcast(intent);
	}

	public void showCharSequenceToastOnActivity(Activity activity, final CharSequence msg) {
		if (SwordSwitches.switches5 != null) {
			if (SwordProxy.proxy2Arg(activity, msg, this, 415937517900330L).isSupported) {
				return;
			}
		}
		// Posts to the given activity's UI thread; a null activity throws before anything is
		// posted.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (ModuleAbsBaseFragment.getToast(ModuleAbsBaseFragment.this) == null) {
					// Created from the application context with LENGTH_SHORT. Later calls reuse it
					// and reset duration, placement and text each time.
					ModuleAbsBaseFragment.setToast(ModuleAbsBaseFragment.this, ToastHelper.makeText(ModuleAbsBaseFragment.this.getApplicationContext(), "", 0));
				}
				ModuleAbsBaseFragment.getToast(ModuleAbsBaseFragment.this).setDuration(0);
				ModuleAbsBaseFragment.getToast(ModuleAbsBaseFragment.this).setGravity(ModuleAbsBaseFragment.getToastGravity(ModuleAbsBaseFragment.this), ModuleAbsBaseFragment.getToastXOffset(ModuleAbsBaseFragment.this), ModuleAbsBaseFragment.getToastYOffset(ModuleAbsBaseFragment.this));
				ModuleAbsBaseFragment.getToast(ModuleAbsBaseFragment.this).setText(msg);
				ModuleAbsBaseFragment.getToast(ModuleAbsBaseFragment.this).show();
			}
		});
	}

	@Override
	public void showProgressDialog() {
		if (SwordSwitches.switches5 != null) {
			if (SwordProxy.proxy0Arg(this, 415954697769518L).isSupported) {
				return;
			}
		}
		// Shows the R.string.waiting text with the same cancel rules as showProgressWithMessage.
		showProgressInternal(true, false, getString(R.string.waiting));
	}

	public void showToastOnActivity(Activity activity, final int resId) {
		if (SwordSwitches.switches5 != null) {
			if (SwordProxy.proxy2Arg(activity, resId, this, 415933222933033L).isSupported) {
				return;
			}
		}
		// Same steps as showCharSequenceToastOnActivity, but with a string resource id.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (ModuleAbsBaseFragment.getToast(ModuleAbsBaseFragment.this) == null) {
					ModuleAbsBaseFragment.setToast(ModuleAbsBaseFragment.this, ToastHelper.makeText(ModuleAbsBaseFragment.this.getApplicationContext(), "", 0));
				}
				ModuleAbsBaseFragment.getToast(ModuleAbsBaseFragment.this).setDuration(0);
				ModuleAbsBaseFragment.getToast(ModuleAbsBaseFragment.this).setGravity(ModuleAbsBaseFragment.getToastGravity(ModuleAbsBaseFragment.this), ModuleAbsBaseFragment.getToastXOffset(ModuleAbsBaseFragment.this), ModuleAbsBaseFragment.getToastYOffset(ModuleAbsBaseFragment.this));
				ModuleAbsBaseFragment.getToast(ModuleAbsBaseFragment.this).setText(resId);
				ModuleAbsBaseFragment.getToast(ModuleAbsBaseFragment.this).show();
			}
		});
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		if (SwordSwitches.switches5 != null) {
			if (SwordProxy.proxy1Arg(receiver, this, 415808668879404L).isSupported) {
				return;
			}
		}
		// Hands the receiver to BroadcastUtils.unregisterAllReceivers.
		BroadcastUtils.unregisterAllReceivers(receiver);
	}
}
