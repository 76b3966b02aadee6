/*
 * Provides a FrameLayout that inflates the ktv_video_record_preview layout and passes camera work
 * to a VideoRecordController created in the constructor. Button setters attach click listeners
 * that open one of three dialogs, all sharing the controller's record manager: a single reused
 * model dialog, or a new effect dialog on every click. Opening or dismissing a dialog updates
 * dialogShowing and reports an integer code through visibleChangedCallback: 1 and 2 for the model
 * dialog, 3 and 4 for the effect dialogs. Most methods skip their body when
 * SwordSwitches.switches2 is set and SwordProxy reports the call as supported. The callback is
 * read at notification time, so only dialogs opened or dismissed after it is set report anything.
 */
package com.zaltatro.welvanix.record.ktv;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.callback.OnObjCallback;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.ktv.plugin.IKtvVideoRecordPreviewView;
import com.zaltatro.ktv.record.RecordEffectBean;
import com.zaltatro.ktv.record.RecordModelManager;
import com.zaltatro.welvanix.record.VideoRecordController;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import click.DebouncedClickListener;
import recordres.ModuleLayoutRes;

import java.util.HashMap;

public class KtvVideoRecordPreviewView
		extends FrameLayout
		implements IKtvVideoRecordPreviewView {
	
	private VideoRecordController recordPresenter;
	
	private final Context context;
	
	private final DelegateFragment fragment;
	
	private int selectedIndex = -1;
	
	private final HashMap<String, String> extras;
	
	private OnObjCallback<Integer> visibleChangedCallback;
	private KtvRecordDialog modelDialog;
	private boolean allowRecordStatus;
	private boolean dialogShowing;
	
	public KtvVideoRecordPreviewView(@NonNull Context context, DelegateFragment fragment,
			HashMap<String, String> extras) {
		super(context);
		this.extras = extras;
		this.context = context;
		this.fragment = fragment;
		// An inflation failure is only printed, so the view can end up empty while the controller
		// below is still created.
		try {
			int layoutId = ModuleLayoutRes.ktv_video_record_preview;
			LayoutInflater.from(context).inflate(layoutId, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The controller gets this view as its host; its record manager is the one every dialog
		// opened here receives.
		recordPresenter = new VideoRecordController(fragment, this, extras);
	}
	
	/**
	 * Creates the model dialog once and reuses it, but sets a new dismiss listener on every call,
	 * replacing the previous one; dismissal clears dialogShowing and reports code 2.
	 */
	private void ensureModelDialog() {
		if (SwordSwitches.switches2 == null || !SwordProxy
				.proxy0Arg(this, 119301306822672L).isSupported) {
			if (modelDialog == null) {
				modelDialog = new KtvRecordDialog(fragment, recordPresenter.getRecordManager(),
						recordPresenter);
			}
			modelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (SwordSwitches.switches2 == null || !SwordProxy
							.proxy1Arg(dialog, this, 119541824994832L).isSupported) {
						dialogShowing = false;
						if (visibleChangedCallback != null) {
							visibleChangedCallback.call(2);
						}
					}
				}
			});
		}
	}
	
	@Override
	public void startPreview() {
		if (SwordSwitches.switches2 != null && SwordProxy
				.proxy0Arg(this, 119279831985683L).isSupported) {
			return;
		}
		recordPresenter.switchCameraFacing();
	}
	
	@Override
	public void setPreviewEnabled(boolean enabled) {
		if (SwordSwitches.switches2 == null || !SwordProxy
				.proxy1Arg(enabled, this, 119361436365334L).isSupported) {
			// The controller is checked for null before being used to start or stop the camera
			// preview.
			if (recordPresenter != null) {
				recordPresenter.startOrStopCameraPreview(enabled);
			}
		}
	}
	
	@Override
	public View getView() {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 119271242051089L);
			if (result.isSupported) {
				return (View) result.result;
			}
		}
		return this;
	}
	
	public void setAllowRecordStauts(boolean allow) {
		if (SwordSwitches.switches2 == null || !SwordProxy
				.proxy1Arg(allow, this, 119352846430740L).isSupported) {
			allowRecordStatus = allow;
		}
	}
	
	/**
	 * Opens the shared model dialog and then gives it the sticker config, so the dialog is shown
	 * before it receives the config; reports code 1 like the model button.
	 */
	public void setModelDialogItem(RecordEffectBean.stickersConfig sticker) {
		if (SwordSwitches.switches2 == null || !SwordProxy
				.proxy1Arg(sticker, this, 119378616235026L).isSupported) {
			ensureModelDialog();
			modelDialog.show();
			modelDialog.applyStickersConfig(sticker);
			dialogShowing = true;
			if (visibleChangedCallback != null) {
				visibleChangedCallback.call(1);
			}
		}
	}
	
	@Override
	public void setNeedPreviewOnResume(boolean needPreview) {
		// The flag is passed on as the controller's camera-enabled state; nothing is stored in
		// this view.
		if (SwordSwitches.switches2 == null
				|| !SwordProxy.proxy1Arg(needPreview, this, 119365731332631L).isSupported) {
			if (recordPresenter != null) {
				recordPresenter.setCameraEnabled(needPreview);
			}
		}
	}
	
	@Override
	public void setOnRecordEffectVisibleChanged(OnObjCallback<Integer> visibleChangedCallback) {
		if (SwordSwitches.switches2 == null || !SwordProxy
				.proxy1Arg(visibleChangedCallback, this, 119284126952980L).isSupported) {
			this.visibleChangedCallback = visibleChangedCallback;
		}
	}
	
	@Override
	public void setRecordEffectButton(View imageView) {
		if (SwordSwitches.switches2 == null
				|| !SwordProxy.proxy1Arg(imageView, this, 119275537018386L).isSupported) {
			// Clicks are debounced, and each accepted click builds a new RecordEffectDialog rather
			// than reusing one.
			imageView.setOnClickListener(new DebouncedClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean isSong = false;
					if (extras != null) {
						// Boolean.parseBoolean gives true only for "true" in any letter case; null
						// extras, a missing key or any other text leave isSong false.
						String value = extras.get("key_effect_dialog_encounter_bg");
						if (value != null) {
							isSong = Boolean.parseBoolean(value);
						}
					}
					RecordEffectDialog effectDialog = new RecordEffectDialog(fragment,
							recordPresenter.getRecordManager(), isSong);
					effectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							if (SwordSwitches.switches2 == null || !SwordProxy
									.proxy1Arg(dialog, this, 118931939629586L).isSupported) {
								dialogShowing = false;
								if (visibleChangedCallback != null) {
									visibleChangedCallback.call(4);
								}
							}
						}
					});
					effectDialog.show();
					dialogShowing = true;
					if (visibleChangedCallback != null) {
						visibleChangedCallback.call(3);
					}
				}
			}));
		}
	}
	
	public void setRecordModelButton(View imageView) {
		if (SwordSwitches.switches2 == null || !SwordProxy
				.proxy1Arg(imageView, this, 119297011854871L).isSupported) {
			// Unlike the effect buttons, this listener is not debounced.
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// When the top fragment's simple class name is exactly
					// "AccompanyPrepareFragment" and the model resources are not ready, a toast
					// saying the plugin is still loading is shown and no dialog opens.
					if (TopFragmentProvider.getCurrentFragment() != null
							&& TextUtils.equals(TopFragmentProvider.getCurrentFragment().getClass().getSimpleName(),
							"AccompanyPrepareFragment") && !RecordModelManager
							.getInstance().isResourceReady()) {
						ToastUtil.show(context, "正在加载插件中，请稍后重试");
						return;
					}
					// Any default type other than 1 shows a load-failure toast and stops before
					// the dialog is created.
					if (RecordModelManager.getInstance().getDefaultType() != 1) {
						ToastUtil.show(context, "加载失败，请稍后重试");
						return;
					}
					ensureModelDialog();
					modelDialog.show();
					dialogShowing = true;
					if (visibleChangedCallback != null) {
						visibleChangedCallback.call(1);
					}
				}
			});
		}
	}
	
	public void setRecordStickButton(View menu) {
		if (SwordSwitches.switches2 == null
				|| !SwordProxy.proxy1Arg(menu, this, 119292716887574L).isSupported) {
			menu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same default-type check as the model button; when it passes, a new
					// RecordEffectDialog2 is built on each click and reports codes 3 and 4.
					if (RecordModelManager.getInstance().getDefaultType() != 1) {
						ToastUtil.show(context, "加载失败，请稍后重试");
						return;
					}
					RecordEffectDialog2 effectDialog = new RecordEffectDialog2(fragment,
							recordPresenter.getRecordManager());
					effectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							if (SwordSwitches.switches2 == null || !SwordProxy
									.proxy1Arg(dialog, this, 118201795178512L).isSupported) {
								dialogShowing = false;
								if (visibleChangedCallback != null) {
									visibleChangedCallback.call(4);
								}
							}
						}
					});
					effectDialog.show();
					dialogShowing = true;
					if (visibleChangedCallback != null) {
						visibleChangedCallback.call(3);
					}
				}
			});
		}
	}
}
