/*
 * Builds centered toasts from custom layouts with optional icons, and keeps the most recent one in
 * the static currentToast, which dismiss and cancelCurrent act on. Without a hook result, the
 * public make methods create a fresh toast through ToastHelper, swap in an inflated layout, set
 * duration and center gravity, and log the text through ToastUtil.recordToast, but do not show it.
 * showIconToast is the showing path, building through createIconToast, which may reuse the current
 * toast. Each method first checks SwordSwitches.switches5, passing null as the instance since the
 * methods are static.
 */
package app.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.ToastUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import toast.ToastHelper;

public class CustomToast extends Toast {

	/**
	 * Shared across all calls and threads of this class; each build overwrites it, so
	 * cancelCurrent and dismiss act only on the latest toast built.
	 */
	private static Toast currentToast;

	/**
	 * Cancels the latest toast but keeps the reference, unlike dismiss, so createIconToast can
	 * still reuse it.
	 */
	public static void cancelCurrent() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 428809535077935L).isSupported) {
			return;
		}
		if (null != currentToast) {
			currentToast.cancel();
		}
	}

	public static Toast makeIconTextToast(final Context context, final int imageId, final int textResId, final int backIconId, final int duration) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy5Arg(context, imageId, textResId, backIconId, duration, null, 428805240110638L);
			if (result.isSupported) {
				return (Toast) result.result;
			}
		}
		// Resolves the text resource through the context's resources, keeping any styling as a
		// CharSequence, then delegates.
		return makeCustomToast(context, imageId, context.getResources().getText(textResId), backIconId, duration);
	}

	public static Toast makeCustomToast(final Context context, final int imageId, final CharSequence text, final int backIconId, final int duration) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy5Arg(context, imageId, text, backIconId, duration, null, 428800945143341L);
			if (result.isSupported) {
				return (Toast) result.result;
			}
		}
		currentToast = ToastHelper.makeText(context, "", duration);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.custom_toast_layout, null);
		final TextView tv = (TextView) layout.findViewById(R.id.toast_text);
		tv.setGravity(Gravity.CENTER);
		tv.setText(text);
		final ImageView iv = (ImageView) layout.findViewById(R.id.toast_image);
		// A negative imageId hides the image; 0 or any positive value is passed to
		// setImageResource.
		if (imageId < 0) {
			iv.setVisibility(View.GONE);
		} else {
			iv.setImageResource(imageId);
		}
		final RelativeLayout rl = (RelativeLayout) layout.findViewById(R.id.toast_layout);
		rl.setBackgroundResource(R.drawable.toast_bg);

		// Alpha ranges from 0 to 255, so 200 leaves the background about 78 percent opaque.
		rl.getBackground().setAlpha(200);

		final ImageView iconImg = (ImageView) layout.findViewById(R.id.back_icon);
		// A backIconId of 0 removes the back icon view from the layout rather than hiding it.
		// Otherwise the icon is drawn at alpha 100 of 255, roughly 39 percent.
		if (backIconId == 0) {
			rl.removeView(iconImg);
		} else {
			iconImg.setImageResource(backIconId);
			iconImg.setAlpha(100);

		}
		currentToast.setView(layout);
		currentToast.setDuration(duration);
		currentToast.setGravity(Gravity.CENTER, 0, 0);

		// Records the text once the toast is fully configured; the caller still has to call show.
		ToastUtil.recordToast(text);
		return currentToast;
	}

	/**
	 * 显示图标toast
	 */
	public static Toast makeIconToastByRes(final Context context, final int imageId, final int res, final int confirmDuration) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy4Arg(context, imageId, res, confirmDuration, null, 428796650176044L);
			if (result.isSupported) {
				return (Toast) result.result;
			}
		}
		// Uses getString, so any styling in the resource is dropped before delegating.
		return makeIconToast(context, imageId, context.getString(res), confirmDuration);
	}

	/**
	 * 显示图标toast
	 */
	public static Toast makeIconToast(final Context context, final int imageId, final CharSequence text, final int confirmDuration) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy4Arg(context, imageId, text, confirmDuration, null, 428792355208747L);
			if (result.isSupported) {
				return (Toast) result.result;
			}
		}
		// Same build steps as makeCustomToast, but with the icon layout and without the background
		// and back-icon handling.
		currentToast = ToastHelper.makeText(context, "", confirmDuration);
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.common_custom_icon_toast_layout, null);
		final TextView tv = (TextView) layout.findViewById(R.id.comm_progress_description);
		tv.setText(text);
		final ImageView iv = (ImageView) layout.findViewById(R.id.comm_progress_loading);
		if (imageId < 0) {
			iv.setVisibility(View.GONE);
		} else {
			iv.setImageResource(imageId);
		}

		currentToast.setView(layout);
		currentToast.setDuration(confirmDuration);
		currentToast.setGravity(Gravity.CENTER, 0, 0);

		ToastUtil.recordToast(text);
		return currentToast;
	}

	/**
	 * Builds without showing. It returns null off the main thread or with a null context, leaving
	 * currentToast untouched in both cases.
	 */
	private static Toast createIconToast(final Context context, final int imageId, final CharSequence text, final int confirmDuration) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy4Arg(context, imageId, text, confirmDuration, null, 428822419980330L);
			if (result.isSupported) {
				return (Toast) result.result;
			}
		}
		if (!isMainThread()) {
			return null;
		}
		if (context == null) {
			return null;
		}
		// 允许复用时沿用已有的toast
		if (!ToastUtil.isReuseToast() || currentToast == null) {
			// A new toast is made when reuse is off or nothing exists yet. A reused toast gets a
			// newly inflated view and its duration overwritten below.
			currentToast = ToastHelper.makeText(context, "", confirmDuration);
		}
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.common_custom_icon_toast_layout, null);
		final TextView tv = layout.findViewById(R.id.comm_progress_description);
		tv.setText(text);
		final ImageView iv = layout.findViewById(R.id.comm_progress_loading);
		if (imageId < 0) {
			iv.setVisibility(View.GONE);
		} else {
			iv.setImageResource(imageId);
		}

		currentToast.setView(layout);
		currentToast.setDuration(confirmDuration);
		currentToast.setGravity(Gravity.CENTER, 0, 0);

		ToastUtil.recordToast(text);
		return currentToast;
	}

	/**
	 * Cancels and clears the shared reference, so the next createIconToast must build a new toast
	 * even when reuse is enabled.
	 */
	public static void dismiss() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 428813830045736L).isSupported) {
			return;
		}
		if (currentToast != null) {
			currentToast.cancel();
			currentToast = null;
		}
	}

	/**
	 * 当前是否是主线程
	 * 
	 * @return true 是主线程
	 */
	private static boolean isMainThread() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 428818125013033L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// Compares the calling thread's looper with the main looper; a worker thread without a
		// looper gets null and so counts as not main.
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * 给出图标id和刚好就显示的提示，会显示在正中央
	 */
	public static Toast showIconToast(final Context context, final int imageId, final CharSequence text, final int confirmDuration) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy4Arg(context, imageId, text, confirmDuration, null, 428826714947627L);
			if (result.isSupported) {
				return (Toast) result.result;
			}
		}
		if (context == null) {
			return null;
		}
		// On the main thread the toast is built, shown at once and returned to the caller.
		if (isMainThread()) {
			Toast toast = createIconToast(context, imageId, text, confirmDuration);
			if (toast != null) {
				toast.show();
			}
			return toast;
		} else {
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Runs on the UI thread, where createIconToast's main-thread check passes; the
					// toast built here is shown but never returned.
					Toast toast = createToast(context, imageId, text, confirmDuration);
					if (toast != null) {
						toast.show();
					}
				}
			});
		}
		// Reached only after posting the work from a non-main thread. The context must be an
		// Activity there, or the cast throws ClassCastException.
		return null;
	}

	/**
	 * Package-private pass-through to createIconToast.
	 */
	static Toast createToast(final Context context, final int imageId, final CharSequence text, final int confirmDuration) {
		return createIconToast(context, imageId, text, confirmDuration);
	}

	/**
	 * 构造方法
	 *
	 */
	protected CustomToast() {
		super(null);
	}
}
