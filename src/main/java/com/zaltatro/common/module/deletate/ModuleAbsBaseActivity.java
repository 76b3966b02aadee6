/*
 * Abstract activity base that shows short and long toasts from any thread and records its contexts
 * and the default toast placement. onCreate stores the activity and application contexts and
 * captures the default gravity and offsets, which the long-toast methods reuse later. Every toast
 * method posts its work to the UI thread and reuses one lazily created Toast field, so settings
 * left by one call stay on that object for the next. Most methods first offer the call to
 * SwordProxy and return early when it reports the call as supported.
 */
package com.zaltatro.common.module.deletate;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.common.R;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import toast.ToastHelper;

public abstract class ModuleAbsBaseActivity extends AbsFrameworkActivity {
	/**
	 * Default toast gravity and offsets captured in onCreate; they stay zero until then and are
	 * read only by the showToastLong variants.
	 */
	protected int gravity;
	protected Context activityContext;
	protected Context appContext;
	protected int xOffset;
	protected int yOffset;
	/**
	 * One Toast shared by every show method, created lazily on the UI thread by whichever runs
	 * first, through either ToastUtil.createToast or ToastHelper.makeText, and never replaced
	 * afterwards.
	 */
	protected Toast toast;

	/**
	 * Short toast that clears the icon but leaves gravity alone, so a position set by an earlier
	 * showToast(..., gravity, x, y) call carries over.
	 */
	public void showToast(int resId) {
		if (SwordSwitches.switches5 != null) {
			if (SwordProxy.proxy1Arg(resId, this, 416019122279981L).isSupported) {
				return;
			}
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Any exception on the UI thread, such as a Toast view with no R.id.message, is
				// reported through DebugLog instead of escaping.
				try {
					if (ModuleAbsBaseActivity.this.toast == null) {
						ModuleAbsBaseActivity.this.toast = ToastUtil.createToast(ModuleAbsBaseActivity.this.getApplicationContext());
					}
					Toast currentToast = ModuleAbsBaseActivity.this.toast;
					// Passing null removes any left-hand icon from the message view.
					ModuleAbsBaseActivity.applyToastIcon(currentToast, null);
					// 0 is Toast.LENGTH_SHORT; it is set on every call because the long variants
					// leave the same Toast at LENGTH_LONG.
					ModuleAbsBaseActivity.this.toast.setDuration(0);
					ModuleAbsBaseActivity.this.toast.setText(resId);
					ModuleAbsBaseActivity.this.toast.show();
				} catch (Exception e) {
					DebugLog.reportException(e);
				}
			}
		});
	}

	/**
	 * Long toast at the placement captured in onCreate. Unlike showToast, it neither clears the
	 * icon nor catches exceptions.
	 */
	public void showToastLong(int resId) {
		if (SwordSwitches.switches5 != null) {
			if (SwordProxy.proxy1Arg(resId, this, 416010532345387L).isSupported) {
				return;
			}
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (ModuleAbsBaseActivity.this.toast == null) {
					// 1 is Toast.LENGTH_LONG; the empty text is replaced by setText below.
					ModuleAbsBaseActivity.this.toast = ToastHelper.makeText(ModuleAbsBaseActivity.this.getApplicationContext(), "", 1);
				}
				ModuleAbsBaseActivity.this.toast.setDuration(1);
				// Restores the default placement, undoing any custom position that a positional
				// showToast left on the shared Toast.
				ModuleAbsBaseActivity.this.toast.setGravity(ModuleAbsBaseActivity.this.gravity, ModuleAbsBaseActivity.this.xOffset, ModuleAbsBaseActivity.this.yOffset);
				ModuleAbsBaseActivity.this.toast.setText(resId);
				ModuleAbsBaseActivity.this.toast.show();
			}
		});
	}

	/**
	 * Same steps as showToast(int), but with literal text instead of a resource id.
	 */
	public void showToast(CharSequence msg) {
		if (SwordSwitches.switches5 != null) {
			if (SwordProxy.proxy1Arg(msg, this, 416023417247278L).isSupported) {
				return;
			}
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (ModuleAbsBaseActivity.this.toast == null) {
						ModuleAbsBaseActivity.this.toast = ToastUtil.createToast(ModuleAbsBaseActivity.this.getApplicationContext());
					}
					Toast currentToast = ModuleAbsBaseActivity.this.toast;
					ModuleAbsBaseActivity.applyToastIcon(currentToast, null);
					ModuleAbsBaseActivity.this.toast.setDuration(0);
					ModuleAbsBaseActivity.this.toast.setText(msg);
					ModuleAbsBaseActivity.this.toast.show();
				} catch (Exception e) {
					DebugLog.reportException(e);
				}
			}
		});
	}

	/**
	 * Same steps as showToastLong(int), but with literal text.
	 */
	public void showToastLong(String msg) {
		if (SwordSwitches.switches5 != null) {
			if (SwordProxy.proxy1Arg(msg, this, 416014827312684L).isSupported) {
				return;
			}
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (ModuleAbsBaseActivity.this.toast == null) {
					ModuleAbsBaseActivity.this.toast = ToastHelper.makeText(ModuleAbsBaseActivity.this.getApplicationContext(), "", 1);
				}
				ModuleAbsBaseActivity.this.toast.setDuration(1);
				ModuleAbsBaseActivity.this.toast.setGravity(ModuleAbsBaseActivity.this.gravity, ModuleAbsBaseActivity.this.xOffset, ModuleAbsBaseActivity.this.yOffset);
				ModuleAbsBaseActivity.this.toast.setText(msg);
				ModuleAbsBaseActivity.this.toast.show();
			}
		});
	}

	/**
	 * Short toast at a caller-given position. The position stays on the shared Toast, so later
	 * plain showToast calls reuse it until a long toast restores the defaults.
	 */
	public void showToast(int resId, int gravity, int xOffset, int yOffset) {
		if (SwordSwitches.switches5 != null) {
			if (SwordProxy.proxy4Arg(resId, gravity, xOffset, yOffset, this, 416032007182376L).isSupported) {
				return;
			}
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (ModuleAbsBaseActivity.this.toast == null) {
					ModuleAbsBaseActivity.this.toast = ToastHelper.makeText(ModuleAbsBaseActivity.this.getApplicationContext(), "", 0);
				}
				ModuleAbsBaseActivity.this.toast.setDuration(0);
				ModuleAbsBaseActivity.this.toast.setGravity(gravity, xOffset, yOffset);
				ModuleAbsBaseActivity.this.toast.setText(resId);
				ModuleAbsBaseActivity.this.toast.show();
			}
		});
	}

	/**
	 * Text counterpart of the positional showToast(int, ...).
	 */
	public void showToast(CharSequence msg, int gravity, int xOffset, int yOffset) {
		if (SwordSwitches.switches5 != null) {
			if (SwordProxy.proxy4Arg(msg, gravity, xOffset, yOffset, this, 416036302149673L).isSupported) {
				return;
			}
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (ModuleAbsBaseActivity.this.toast == null) {
					ModuleAbsBaseActivity.this.toast = ToastHelper.makeText(ModuleAbsBaseActivity.this.getApplicationContext(), "", 0);
				}
				ModuleAbsBaseActivity.this.toast.setDuration(0);
				ModuleAbsBaseActivity.this.toast.setGravity(gravity, xOffset, yOffset);
				ModuleAbsBaseActivity.this.toast.setText(msg);
				ModuleAbsBaseActivity.this.toast.show();
			}
		});
	}

	/**
	 * Forwards to setToastIcon; the toast methods call it with a null drawable.
	 */
	static void applyToastIcon(Toast toast, Drawable drawable) {
		setToastIcon(toast, drawable);
	}

	// Remembers the default toast position so later toasts can reuse it.
	private void captureToastOffsets() {
		if (SwordSwitches.switches5 != null) {
			if (SwordProxy.proxy0Arg(this, 416006237378090L).isSupported) {
				return;
			}
		}
		// Only the placement of this throwaway toast is read; the toast itself is never shown.
		Toast defaultToast = ToastHelper.makeText(this, "", 0);
		this.gravity = defaultToast.getGravity();
		this.xOffset = defaultToast.getXOffset();
		this.yOffset = defaultToast.getYOffset();
	}

	private static void setToastIcon(Toast toast, Drawable drawable) {
		if (SwordSwitches.switches5 != null) {
			if (SwordProxy.proxy2Arg(toast, drawable, null, 416027712214575L).isSupported) {
				return;
			}
		}
		// The toast's view must contain a TextView with id R.id.message, otherwise messageView is
		// null and the call below throws.
		View toastView = toast.getView();
		TextView messageView = (TextView) toastView.findViewById(R.id.message);
		if (drawable != null) {
			// The drawable's bounds are set to its minimum size before it is attached, e.g. a
			// 24x24 minimum gives bounds (0, 0, 24, 24).
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		}
		messageView.setCompoundDrawables(drawable, null, null, null);
	}

	@Override
	public AbsBaseActivity getActivity() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 416066366921256L);
			if (proxy.isSupported) {
				return (AbsBaseActivity) proxy.result;
			}
		}
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (SwordSwitches.switches5 != null)
			if (SwordProxy.proxy1Arg(savedInstanceState, this, 416044892084267L).isSupported)
				return;
		super.onCreate(savedInstanceState);
		// Both contexts are stored only after super.onCreate, so they are null before that point.
		this.activityContext = this;
		this.appContext = getApplicationContext();
		// 3 is AudioManager.STREAM_MUSIC, so the hardware volume keys change media volume while
		// this activity is in front.
		setVolumeControlStream(3);
		// Runs after super.onCreate so that the activity can serve as the context for the
		// throwaway toast.
		captureToastOffsets();
	}

	@Override
	public void onDestroy() {
		if (SwordSwitches.switches5 != null)
			if (SwordProxy.proxy0Arg(this, 416062071953455L).isSupported)
				return;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		if (SwordSwitches.switches5 != null)
			if (SwordProxy.proxy0Arg(this, 416053482018861L).isSupported)
				return;
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		if (SwordSwitches.switches5 != null)
			if (SwordProxy.proxy0Arg(this, 416049187051564L).isSupported)
				return;
		super.onStart();
	}

	@Override
	public void onStop() {
		if (SwordSwitches.switches5 != null)
			if (SwordProxy.proxy0Arg(this, 416057776986158L).isSupported)
				return;
		super.onStop();
	}

	public void showFragmentDialog(Class<?> fragmentClass, Bundle args) {
		if (SwordSwitches.switches5 != null) {
			boolean isSupported = SwordProxy.proxy2Arg(fragmentClass, args, this, 416040597116970L).isSupported;
		}
	}
}
