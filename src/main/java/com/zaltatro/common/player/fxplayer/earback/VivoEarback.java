/*
 * Hardware ear-monitoring variant that drives the shared VivoKTVHelper instance instead of the
 * player's software path. The constructor caches the helper's device-support answer in bSupport,
 * which isSupport returns. open configures the device and then starts muted playback on
 * playEarBack, close undoes both in reverse order, and setVolume scales its argument by 15/100 and
 * stores it so the next open reuses it. Each method first yields to SwordProxy when
 * SwordSwitches.switches6 is non-null.
 */
package com.zaltatro.common.player.fxplayer.earback;

import android.content.Context;
import android.util.Log;

import com.zaltatro.common.player.fxplayer.earback.vivo.VivoKTVHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VivoEarback extends EarBackImpl {

	/**
	 * 日志标记
	 */
	static final String TAG = "FxEarBack/VivoEarback";

	private boolean openStatus = false;
	/**
	 * Mic volume passed to the helper on open: 4 until setVolume stores a scaled value.
	 */
	private int mVolume = 4;
	private boolean bSupport = false;
	VivoKTVHelper mHelper;

	public VivoEarback(Context context, PlayEarBackImpl impl) {
		super(impl);
		mHelper = VivoKTVHelper.getInstance(context);
		bSupport = mHelper.isDeviceSupportKaraoke();
		Log.i(TAG, "VivoEarback inited!");
	}

	@Override
	public boolean isSupport() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 580559320305715L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return bSupport;
	}

	@Override
	public void open() {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 580567910240309L).isSupported) {
			return;
		}
		// The device is opened before its feedback, mic volume, voice-out and custom-mode
		// parameters are set, and muted playback starts only after that setup.
		if (openStatus == false) {
			mHelper.openKTVDevice();

			mHelper.setPlayFeedbackParam(1);
			mHelper.setMicVolParam(mVolume);
			mHelper.setVoiceOutParam(0);
			mHelper.setCustomMode(1);

			if (playEarBack != null) {
				playEarBack.startEarBackMutePlay();
			}
			Log.i(TAG, "open!");
		}
	}

	@Override
	public void close() {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 580572205207606L).isSupported) {
			return;
		}
		if (openStatus == false) {
			// Feedback is switched off before the device closes, the reverse of the order used in
			// open.
			mHelper.setPlayFeedbackParam(0);
			mHelper.closeKTVDevice();
			if (playEarBack != null) {
				playEarBack.stopEarBackMutePlay();
			}
			Log.i(TAG, "close!");
		}
	}

	@Override
	public int getEarBackType() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 580563615273012L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		// Type 3 identifies this variant; the software variant reports 0 and the other hardware
		// variant 4.
		return 3;
	}

	@Override
	public int[] getBestRecordParam() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 580580795142704L);
			if (result.isSupported) {
				return (int[]) result.result;
			}
		}
		// Null, unlike the software variant's empty array, is returned when the proxy does not
		// answer.
		return null;
	}

	@Override
	public int[] getBestPlayParam() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 580585090110001L);
			if (result.isSupported) {
				return (int[]) result.result;
			}
		}
		return null;
	}

	@Override
	public void setVolume(int vol) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(vol, this, 580576500174903L).isSupported) {
			return;
		}
		// Integer scaling: vol 100 gives 1500/100 = 15, and vol 50 gives 750/100 = 7 after
		// truncation.
		mVolume = vol * 15 / 100;
		if (mHelper != null) {
			mHelper.setMicVolParam(mVolume);
			Log.i(TAG, "setVolume " + vol);
		}
	}

	@Override
	public void updatePlayEarBackImpl(PlayEarBackImpl playEarBackImpl) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(playEarBackImpl, this, 580593680044595L).isSupported) {
			return;
		}
		playEarBack = playEarBackImpl;
	}

	@Override
	public void release() {
		if (SwordSwitches.switches6 != null) {
			SwordProxy.proxy0Arg(this, 580589385077298L);
		}
	}
}
