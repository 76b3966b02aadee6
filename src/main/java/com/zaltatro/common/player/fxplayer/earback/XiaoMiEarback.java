/*
 * Hardware ear-monitoring variant backed by a KaraokeMediaHelper created for each instance.
 * Support needs the helper to accept both the device and this app's package name, checked once in
 * the constructor. openStatus tracks whether the device is open: open sets it after configuring
 * the helper and starting muted playback, and close clears it after undoing both, so a repeated
 * open or close does nothing. setVolume stores a scaled value that the next open applies again.
 * Each method defers to SwordProxy first when SwordSwitches.switches6 is non-null.
 */
package com.zaltatro.common.player.fxplayer.earback;

import android.content.Context;
import android.util.Log;

import com.zaltatro.common.player.fxplayer.earback.xiaomiSdk.KaraokeMediaHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class XiaoMiEarback extends EarBackImpl {
	/**
	 * 日志标记
	 */
	static final String TAG = "FxEarBack/XiaoMiEarback";

	private boolean bSupport = false;
	/**
	 * Set only as the last step of open and cleared as the last step of close, so an exception
	 * part way through leaves it unchanged.
	 */
	private boolean openStatus = false;
	/**
	 * Default mic volume until setVolume stores vol * 15 / 100.
	 */
	private int mVolume = 5;
	private KaraokeMediaHelper mHelper;

	public XiaoMiEarback(Context context, PlayEarBackImpl impl) {
		super(impl);
		mHelper = new KaraokeMediaHelper(context);
		// Both checks must pass; if either fails, bSupport stays false and isSupport reports no
		// support unless the proxy answers.
		bSupport = mHelper.isDeviceSupportKaraoke() && mHelper.isAppSupportKaraoke(context.getPackageName());
	}

	@Override
	public boolean isSupport() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 580597975011892L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return bSupport;
	}

	@Override
	public void open() {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 580606564946486L).isSupported) {
			return;
		}
		if (openStatus == false) {
			mHelper.openKTVDevice();

			// 回传录制数据
			mHelper.setPlayFeedbackParam(1);

			// 设置麦克风录制的音量
			mHelper.setMicVolParam(mVolume);

			if (playEarBack != null) {
				playEarBack.startEarBackMutePlay();
			}

			Log.i(TAG, "open!");

			openStatus = true;
		}
	}

	@Override
	public void close() {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 580610859913783L).isSupported) {
			return;
		}
		if (openStatus) {
			// 不回传录制数据
			mHelper.setPlayFeedbackParam(0);

			// 停止KTV设备，需要和open对应
			mHelper.closeKTVDevice();

			if (playEarBack != null) {
				playEarBack.stopEarBackMutePlay();
			}

			Log.i(TAG, "close!");

			openStatus = false;
		}

	}

	@Override
	public int getEarBackType() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 580602269979189L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		// Type 4 identifies this variant among the ear-monitoring implementations.
		return 4;
	}

	@Override
	public int[] getBestRecordParam() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 580619449848881L);
			if (result.isSupported) {
				return (int[]) result.result;
			}
		}
		return null;
	}

	@Override
	public int[] getBestPlayParam() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 580623744816178L);
			if (result.isSupported) {
				return (int[]) result.result;
			}
		}
		return null;
	}

	@Override
	public void setVolume(int vol) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(vol, this, 580615154881584L).isSupported) {
			return;
		}
		// vol 100 gives 15, vol 30 gives 450/100 = 4; the value reaches the helper at once whether
		// or not the device is open, and again on the next open.
		mVolume = vol * 15 / 100;
		if (mHelper != null) {
			mHelper.setMicVolParam(mVolume);
			Log.i(TAG, "setVolume " + vol);
		}
	}

	@Override
	public void updatePlayEarBackImpl(PlayEarBackImpl playEarBackImpl) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(playEarBackImpl, this, 580632334750772L).isSupported) {
			return;
		}
		playEarBack = playEarBackImpl;
	}

	@Override
	public void release() {
		if (SwordSwitches.switches6 != null) {
			// No local cleanup happens here; the helper stays referenced, and closing the device
			// is left to close.
			SwordProxy.proxy0Arg(this, 580628039783475L);
		}
	}
}
