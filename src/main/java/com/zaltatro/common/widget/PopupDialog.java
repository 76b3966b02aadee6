/*
 * Presents a dialog pinned to the bottom of the screen that spans the display width, with content
 * supplied by subclasses. toggle either dismisses it or shows it: it first calls onPreShow, then
 * registers the weak dialogRef with DialogManager. It then sets the window animation, width,
 * height and gravity, shows the dialog, and, if isUseBlurDelegate is true, starts the blur
 * delegate once the target view has laid out. dismiss removes the registration, notifies the blur
 * delegate and runs a leak check; forceDismiss skips those steps. Each method first asks
 * SwordProxy and returns early when it reports the call as supported.
 */
package com.zaltatro.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.dialog8.DialogManager;
import com.zaltatro.common.widget.blur.delegate.DialogBlurDelegate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.monitor8.MonitorManager;

import java.lang.ref.WeakReference;

public abstract class PopupDialog extends ControlDialog {
	public PopupDialog(Context context) {
		super(context, R.style.PopMenu);
		init(context);
	}

	/**
	 * Created once in init; toggle passes this same reference object to DialogManager on show and
	 * dismiss passes it on removal.
	 */
	protected WeakReference<Dialog> dialogRef;
	private Window window;
	protected boolean noAnimation = false;
	/**
	 * screenWidth is captured once in init; height starts as WRAP_CONTENT and no method here
	 * changes it. Both are copied into the window attributes on every show.
	 */
	private int screenWidth, height = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int windowAnimation;
	private boolean useDefaultStyle;
    /**
     * A new register is created on each show that uses blur, and its listener unregisters it after
     * the first layout pass.
     */
    private ViewTreeObserverRegister layoutRegister;
    private DialogBlurDelegate blurDelegate;

	/**
	 * Returns null unless the proxy supplies a view; the blur setup in handleInitAndShow passes
	 * this view both to the layout register and to the blur delegate.
	 */
	public View getTargetView(){
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 556408718840372L);
			if (result.isSupported) {
				return (View) result.result;
			}
		}
		return null;
	}

	/**
	 * 是否使用blur delegate
	 */
	public boolean isUseBlurDelegate() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 556413013807669L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return false;
	}

	/**
	 * Called in toggle before the dialog is registered and before the window attributes are set.
	 */
	public abstract void onPreShow();

	@Deprecated
	public abstract void onPreDismiss();

	/**
	 * Called with false from dismiss and with true from forceDismiss; apart from the proxy check
	 * the body does nothing.
	 */
	public void setDismissState(boolean morePoints) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(morePoints, this, 556395833938481L).isSupported) {
			return;
		}
	}

	/**
	 * Runs from the constructor after super(), so getWindow already returns this dialog's window.
	 */
	private void init(Context context) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(context, this, 556370064134195L).isSupported) {
			return;
		}
		dialogRef = new WeakReference<Dialog>(this);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		setCanceledOnTouchOutside(true);

		initDefaults();

		// The width is read once here. For example, a 1080 px wide display gives lp.width = 1080
		// on every later show.
		screenWidth = wm.getDefaultDisplay().getWidth();
		window = getWindow();

	}

	private void initDefaults() {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 556374359101492L).isSupported) {
			return;
		}
		useDefaultStyle = true;
		windowAnimation = R.style.DialogShowStyle;
	}

	public void toggle() {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 556391538971184L).isSupported) {
			return;
		}
		// When the dialog is showing, a second call closes it through the overridden dismiss, so
		// the DialogManager entry and the blur delegate are cleaned up too.
		if (isShowing()) {
			dismiss();
		} else {
			onPreShow();
			DialogManager.getInstance().addDialog(dialogRef);
			android.view.WindowManager.LayoutParams lp = window.getAttributes();

			// With noAnimation set, windowAnimations is 0, so no animation style is applied to the
			// window.
			if (!noAnimation){
				lp.windowAnimations = windowAnimation;
			}else{
				lp.windowAnimations = 0;
			}

			lp.width = screenWidth;
			lp.height = height;

			window.setAttributes(lp);
			window.setGravity(Gravity.BOTTOM);

			// The blur setup runs after show so the target view is in a window whose layout can be
			// observed.
			super.show();
			handleInitAndShow();
		}
	}

    private void handleInitAndShow() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 556417308774966L).isSupported) {
            return;
        }
        if (isUseBlurDelegate()) {
            // The delegate is created once and reused across later shows.
            if (blurDelegate == null)
                blurDelegate = new DialogBlurDelegate();

            layoutRegister = new ViewTreeObserverRegister();
            layoutRegister.register(getTargetView(),
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 549914728192052L).isSupported) {
                                return;
                            }
                            // Fires on the first global layout after show; unregistering straight
                            // away makes onDialogShow run once per show rather than on every
                            // relayout.
                            blurDelegate.onDialogShow(getTargetView());
                            layoutRegister.unregister();
                        }
                    });
        }
    }

    @Override
	public void dismiss() {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 556404423873075L).isSupported) {
			return;
		}
		// Deregistration and the blur notification come before super.dismiss, and the leak check
		// runs last, once the window is gone.
		setDismissState(false);
		DialogManager.getInstance().removeDialog(dialogRef);
        handleDelegateDismiss();
		super.dismiss();
		MonitorManager.getInstance().checkLeak(true, this);
	}

    private void handleDelegateDismiss() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 556421603742263L).isSupported) {
            return;
        }
        if (blurDelegate != null)
            blurDelegate.onDialogDismiss();
    }

    /**
     * Goes straight to ControlDialog.dismiss, so there is no DialogManager removal, no blur
     * dismissal and no leak check; onPreDismiss runs first.
     */
    public void forceDismiss() {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 556400128905778L).isSupported) {
			return;
		}
		onPreDismiss();
		setDismissState(true);

		super.dismiss();
	}
}
