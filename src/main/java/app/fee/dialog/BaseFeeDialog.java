/*
 * Base dialog that wraps a subclass layout in a shared container, with a background image layer
 * under a content layer, and keeps the background sized to the content. The constructors build the
 * container, adjust the window and install the container as the content view. show registers a
 * pre-draw listener on the root, which copies each new measured content size onto the background
 * and calls the onDialogPreDraw hook; dismiss removes the listener. Both show and dismiss update
 * the global dialog-showing state. Most methods first offer their call to the proxy, which can
 * replace the body or the return value when switch four is set.
 */
package app.fee.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.framework.valrenix.ui.FoldModeFrameLayout;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.dialog5.PadBaseDialog;
import app.user.CommonEnvManager;

public abstract class BaseFeeDialog extends PadBaseDialog {

	private static final String TAG = "a";

	/**
	 * Container layout inflated in makeBaseContainer; it must contain the backgroungLayer
	 * ImageView and the contentLayer view.
	 */
	public static final int layoutId = R.layout.base_dialog_layout;// 外层容器布局id

	/**
	 * 外层容器根view
	 */
	private ViewGroup rootLayout;
	/**
	 * 背景层
	 */
	private ImageView backgroundLayer;
	/**
	 * 内容层
	 */
	private FoldModeFrameLayout contentLayer;
	/**
	 * 内容View
	 */
	private ViewGroup contentView;

	/**
	 * Last content-layer size applied to the background; both start at 0, so the first measured
	 * non-zero size always counts as a change.
	 */
	private int contentWidth;// 内容层宽
	private int contentHeight;// 内容层高

	/**
	 * 预绘制监听注册类
	 */
	private ViewTreeObserverRegister preDrawRegister;

	/**
	 * Set in initView before the container is inflated, because makeBaseContainer inflates with
	 * this field; also decides the window type, and lets show and dismiss skip work for a
	 * finishing Activity.
	 */
	protected Context context = null;

	public BaseFeeDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	public BaseFeeDialog(Context context, int theme, DialogInfoBean infoBean) {
		super(context, theme, infoBean);
		initView(context);
	}

	/**
	 * Order matters: context must be stored before makeBaseContainer inflates with it, and the
	 * container must exist before getRoot hands it to setContentView. Both constructors call this
	 * after the superclass constructor.
	 */
	private void initView(Context context) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(context, this, 378889130989088L).isSupported) {
			return;
		}
		this.context = context;
		makeBaseContainer();
		configWindow(context);
		super.setContentView(getRoot(), generateRootParams());
	}

	private final void configWindow(Context context) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(context, this, 378919195760167L).isSupported) {
			return;
		}
		// A non-Activity context gets the application overlay window type instead, and that path
		// is logged as suspicious.
		if (isCreatedByBack(context)) {
			Window window = getWindow();
			if (window != null) {
				window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
			}
			if (DebugLog.getReportLogEnabled()) {
				DebugLog.logErrorPair("BaseFeeDialog", " configWindow: are you sure to use Application context:");
			}
		}

		fullScreenWindow();
	}

	private boolean isCreatedByBack(Context context) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(context, this, 378949260531750L);
			if (proxyResult.isSupported) {
				return (boolean) proxyResult.result;
			}
		}
		// True for any Context that is not an Activity, for example an Application or Service
		// context.
		return !(context instanceof Activity);
	}

	private void makeBaseContainer() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 378897720923682L).isSupported) {
			return;
		}
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Inflated without a parent, so the layout params on the XML root are not applied;
		// generateRootParams supplies the root's params instead.
		ViewGroup baseView = (ViewGroup) mInflater.inflate(layoutId, null);

		ImageView backgroundLayer = (ImageView) baseView.findViewById(R.id.backgroungLayer);
		FoldModeFrameLayout contentLayer = (FoldModeFrameLayout) baseView.findViewById(R.id.contentLayer);

		this.rootLayout = baseView;
		this.backgroundLayer = backgroundLayer;
		this.contentLayer = contentLayer;

		// The subclass layout root must be a ViewGroup, or the cast throws; it fills the content
		// layer's width and wraps its height.
		if ((contentView = (ViewGroup) mInflater.inflate(onCreateLayout(), null)) != null) {
			contentLayer.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// isOpenAutoAdapter defaults to false, so this branch runs only when a subclass turns it
		// on. The content layer then scales by getAutoAdapterRatio (0.6 by default), and tapping
		// it closes the dialog.
		if (isPadLayout() && isOpenAutoAdapter()) {
			contentLayer.setOpenAutoAdapterRatio(isOpenAutoAdapter());
			contentLayer.setAutoAdapterRatio(getAutoAdapterRatio());
			contentLayer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BaseFeeDialog.this.dismiss();
				}
			});
		}
	}

	/**
	 * Keeps the background layer the same size as the content layer. Example: the first pass
	 * measures 800x600 while the stored size is 0x0, so the background params become 800x600, that
	 * size is stored and onDialogPreDraw(800, 600) runs; later passes at 800x600 return at the
	 * no-change check.
	 */
	private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
		@Override
		public boolean onPreDraw() {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 377939943202339L);
				if (proxyResult.isSupported) {
					return (boolean) proxyResult.result;
				}
			}
			if (DebugLog.debugEnabled) {
				DebugLog.logErrorPair(TAG, "onPreDraw");
			}
			if (contentLayer == null || backgroundLayer == null) {
				if (DebugLog.debugEnabled) {
					DebugLog.logErrorPair(TAG, "mContentLayer == null Or mBackgroundLayer == null");
				}
				// Returning true lets the draw go ahead even though nothing can be resized.
				return true;
			}
			int currWidth = contentLayer.getMeasuredWidth();
			int currHeight = contentLayer.getMeasuredHeight();
			if (currWidth == 0 || currHeight == 0) {
				// 还没有测量完成
				if (DebugLog.debugEnabled) {
					DebugLog.logErrorPair(TAG, "width = 0 Or height = 0, return");
				}
				// Returning false cancels this draw pass, so the dialog is not drawn before its
				// content has a size.
				return false;
			}

			if (contentWidth == currWidth && contentHeight == currHeight) {
				// 没有UI变化，直接返回
				if (DebugLog.debugEnabled) {
					DebugLog.logErrorPair(TAG, "no ui change, return.");
				}
				return true;
			}

			ViewGroup.LayoutParams params = backgroundLayer.getLayoutParams();
			params.width = currWidth;
			params.height = currHeight;
			backgroundLayer.setLayoutParams(params);

			contentWidth = currWidth;
			contentHeight = currHeight;
			// The hook's return value is ignored; the draw always proceeds after a resize.
			onDialogPreDraw(contentWidth, contentHeight);
			return true;
		}
	};
	private boolean ready = true;

	public FrameLayout.LayoutParams generateRootParams() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 378902015890979L);
			if (proxyResult.isSupported) {
				return (FrameLayout.LayoutParams) proxyResult.result;
			}
		}
		// Full width, wrapped height, centred both ways within the window.
		FrameLayout.LayoutParams root_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		root_params.gravity = Gravity.CENTER;
		return root_params;
	}

	public ViewGroup getRoot() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 378906310858276L);
			if (proxyResult.isSupported) {
				return (ViewGroup) proxyResult.result;
			}
		}
		return rootLayout;
	}

	abstract public int onCreateLayout();

	public void fullScreenWindow() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 378923490727968L).isSupported) {
			return;
		}
		//fullscreen background
		Window window = getWindow();
		if (window != null) {
			// Clearing the decor padding and matching the parent in both dimensions makes the
			// window fill its parent with no inset.
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
		}
	}// end fullScreenWindow

	@Override
	public void dismiss() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 378927785695265L).isSupported) {
			return;
		}
		if (DebugLog.debugEnabled) {
			DebugLog.logErrorPair(TAG, "removeOnPreDrawListener");
		}
		// The showing state is cleared and the listener removed before the finishing check, so
		// both are reset even when the window itself is left alone.
		CommonEnvManager.setDialogShowing(false);
        CommonEnvManager.setMainActivityTipDialogName(getClass().getName() +"dismiss");
		if (preDrawRegister != null) {
			preDrawRegister.unregister();
			// Nulling the register keeps a second dismiss from unregistering again.
			preDrawRegister = null;
		}

		// For a finishing Activity the superclass dismiss is skipped.
		if (context instanceof Activity && ((Activity)context).isFinishing()) {
			return;
		}
		
		try {
			super.dismiss();
		} catch (IllegalArgumentException e) {
			if (DebugLog.debugEnabled) {
				DebugLog.logErrorPair(TAG, "dialog.dismiss() cast an Exception : " + e.toString());
			}
		}
	}

	/**
	 * Hook called from the pre-draw listener after each content size change, so subclasses can
	 * react to the new size. The default only logs.
	 */
	public boolean onDialogPreDraw(int currWidth, int currHeight) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy2Arg(currWidth, currHeight, this, 378910605825573L);
			if (proxyResult.isSupported) {
				return (boolean) proxyResult.result;
			}
		}
		if (DebugLog.debugEnabled) {
			DebugLog.logErrorPair(TAG, "onDialogPreDraw:" + currWidth + "x" + currHeight);
		}
		return false;
	}

	public Context getHostContext() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 378893425956385L);
			if (proxyResult.isSupported) {
				return (Context) proxyResult.result;
			}
		}
		return context;
	}

	public boolean isOpenAutoAdapter() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 378962145434145L);
			if (proxyResult.isSupported) {
				return (boolean) proxyResult.result;
			}
		}
		return false;
	}

	/**
	 * Scale factor passed to the content layer when auto adapting is on; 0.6 unless overridden or
	 * proxied.
	 */
	public float getAutoAdapterRatio() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 378966440401442L);
			if (proxyResult.isSupported) {
				return (float) proxyResult.result;
			}
		}
		return 0.6f;
	}

	@Override
	public void show() {

		// For a finishing Activity, showing is abandoned and notifyStop runs instead; no listener
		// is registered and the showing flag is left unchanged.
		if (this.context instanceof Activity && ((Activity) this.context).isFinishing()) {
			notifyStop();
			return;
		}

		if (DebugLog.debugEnabled) {
			DebugLog.logErrorPair(TAG, "addOnPreDrawListener");
		}

		// A fresh register is created on every show and attached to the root before super.show, so
		// the first pre-draw after the window appears is already observed.
		preDrawRegister = new ViewTreeObserverRegister();
		preDrawRegister.register(rootLayout, preDrawListener);
		super.show();

		// Global state is set only after super.show returns; the name recorded here is the bare
		// class name, while dismiss appends "dismiss".
		CommonEnvManager.setDialogShowing(true);
        CommonEnvManager.setMainActivityTipDialogName(getClass().getName());

	}
}
