/*
 * Shows a bottom sheet that hosts a RecordEffectPanel for KTV recording effects. The constructor
 * sets up the dialog chrome. If both the record manager and the video controller are given, it
 * builds the panel with an IVideoController adapter that reports recording state, schedules work
 * on the camera and exposes the template adapter. The panel attaches to the view inflated by
 * getInitialViews, is refreshed on each show and destroyed on dismiss. Most methods first offer
 * the call to SwordProxy and return its result when it reports isSupported.
 */
package com.zaltatro.welvanix.record.ktv;

import android.graphics.Bitmap;
import android.view.View;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.BaseDialog2;
import com.zaltatro.common.dialog8.BottomDialog;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.ktv.record.RecordEffectBean;
import com.zaltatro.ktv.record.RecordModelEvent;
import com.zaltatro.welvanix.record.VideoRecordController;
import com.zaltatro.shortvideo.media.api.record.SvRecordManager;
import com.zaltatro.shortvideo.media.effect.templateadapter.ITemplateAdapter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import moduleres.ModuleLayoutRes;

public class KtvRecordDialog extends BottomDialog {
	private View contentView5;
	/**
	 * Stays null when the constructor returns early, which is why every later use checks it.
	 */
	private RecordEffectPanel presenter;

	public KtvRecordDialog(DelegateFragment fragment, SvRecordManager svRecordManager, VideoRecordController controller) {
		super(fragment.getContext(), R.style.TransparentBottomDialogTheme);
		hideNegativeBtn();
		hideBoldDivider();
		setTitleDividerVisible(false);
		// A missing manager or controller leaves the dialog with its chrome but no panel.
		if(svRecordManager == null)
			return;
		if(controller == null)
			return;

		presenter = new RecordEffectPanel(fragment, new IVideoController() {
			@Override
			public boolean isShowing() {
				if (SwordSwitches.switches2 != null) {
					SwordProxyResult result = SwordProxy.proxy0Arg(this, 118910464792597L);
					if (result.isSupported) {
						return (Boolean) result.result;
					}
				}
				// Showing here means the controller is recording, not that the dialog is visible.
				return controller.isRecording();
			}

			@Override
			public void runDelayed(int delay, Runnable run) {
				if (SwordSwitches.switches2 != null
						&& SwordProxy.proxy2Arg(delay, run, this, 118906169825300L).isSupported) {
					return;
				}
				if(controller != null) {
					controller.runWithCamera(delay, run);
				}
				// Posts a RecordModelEvent with code 6 after the scheduling request, whether or
				// not a controller is present.
				EventBus.getDefault().post(new RecordModelEvent(6, Integer.valueOf(6)));
			}

			@Override
			public void dismiss() {
				if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 118919054727191L).isSupported) {
					return;
				}
				// Goes through the dialog's dismiss override, so the panel is destroyed as well.
				KtvRecordDialog.this.dismiss();
			}

			@Override
			public ITemplateAdapter getITemplateAdapter() {
				if (SwordSwitches.switches2 != null) {
					SwordProxyResult result = SwordProxy.proxy0Arg(this, 118914759759894L);
					if (result.isSupported) {
						return (ITemplateAdapter) result.result;
					}
				}
				return svRecordManager.getITemplateAdapter();
			}

			@Override
			public void renderOnFrame() {
				// Beyond the proxy hook, this does nothing per frame.
				if (SwordSwitches.switches2 != null) {
					SwordProxy.proxy0Arg(this, 118923349694992L);
				}
			}
		}, "");
		// contentView5 is assigned only in getInitialViews, so the panel receives whatever that
		// inflation produced, or null if it has not run yet.
		presenter.attachView(contentView5);
	}

	public void applyStickersConfig(RecordEffectBean.stickersConfig config) {
		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(config, this, 118313464329746L).isSupported) {
			return;
		}
		if(presenter != null)
			presenter.selectConfig(config);
	}
	
	@Override
	public void dismiss() {
		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 118287694525460L).isSupported) {
			return;
		}
		// The dialog closes before the panel is destroyed.
		super.dismiss();
		if(presenter != null)
			presenter.onDestroy();
	}

	@Override
	public Bitmap getBitmapInNeeded(Bitmap bitmap) {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(bitmap, this, 118296284460054L);
			if (result.isSupported) {
				return (Bitmap) result.result;
			}
		}
		// Rounds the bitmap's corners with a 15 dp radius converted to pixels for this device.
		return BaseDialog2.getRoundedCornerBitmap(bitmap, DeviceInfoUtils.dpToPx(getContext(), 15.0f));
	}

	@Override 
	public Bitmap getCustomBgBitmap() {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 118304874395152L);
			if (result.isSupported) {
				return (Bitmap) result.result;
			}
		}
		// Colour 0 is fully transparent, so the custom background adds no visible fill of its own.
		return BitmapCropUtils.createColorBitmap(0);
	}

	@Override 
	public View[] getInitialViews() {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 118291989492757L);
			if (result.isSupported) {
				return (View[]) result.result;
			}
		}
		// Inflated without a parent; the field keeps the view for attachView in the constructor.
		contentView5 = getLayoutInflater().inflate(ModuleLayoutRes.KTV_RECORD_DIALOG, null);
		return new View[] { contentView5 };
	}

	@Override 
	public boolean isUseCustomBg() {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 118300579427351L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return true;
	}

	@Override
	public void show() {
		// Unlike the other overrides, show has no proxy hook; the panel's selection is refreshed
		// only after the dialog is shown.
		super.show();
		if(presenter != null)
			presenter.refreshSelection();
	}
}
