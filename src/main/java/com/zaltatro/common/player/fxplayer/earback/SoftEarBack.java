/*
 * Software ear-monitoring variant of EarBackImpl that hands open and close to the player-side
 * PlayEarBackImpl held in playEarBack, and reports support only while such a player is set. Each
 * method first consults SwordProxy when SwordSwitches.switches6 is non-null and returns the
 * proxy's result if it reports isSupported; otherwise the local body runs. The type is 0, volume
 * and release do no local work, and both parameter queries fall back to an empty array rather than
 * null.
 */
package com.zaltatro.common.player.fxplayer.earback;

import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 说明：软件耳返实现类，委托给播放端的软耳返
 */
public class SoftEarBack extends EarBackImpl {

	/**
	 * 日志标记
	 */
	static final String TAG = "FxEarBack/SoftEarBack";
	

	SoftEarBack(PlayEarBackImpl eb) {
		super(eb);
		
		Log.i(TAG, "SoftEarBack inited!");
	}

	@Override
	public boolean isSupport() {
		if (SwordSwitches.switches6 != null) {
			// When the proxy handles the call, its boxed result is returned as is; an unsupported
			// result falls through to the player check.
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 580520665599538L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return playEarBack != null;
	}
	
	@Override
	  public void open() {
	    if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 580529255534132L).isSupported) {
	        return;
	    }
	    // Checked for null because updatePlayEarBackImpl assigns whatever it receives, so open
	    // then does nothing past the proxy check.
	    if (playEarBack != null) {
	        Log.i(TAG, "open!");
	        playEarBack.openSoftEarBack();
	    }
	  }
	
	@Override
	public void close() {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 580533550501429L).isSupported) {
			return;
		}
		if (playEarBack != null) {
			Log.i(TAG, "close!");
			playEarBack.closeSoftEarBack();
		}
	}

	@Override
	public int getEarBackType() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 580524960566835L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return 0;
	}

	@Override
	public void setVolume(int volume) {
		// No local volume handling exists; only the proxy call runs and its result is ignored.
		if (SwordSwitches.switches6 != null) {
			SwordProxy.proxy1Arg(volume, this, 580537845468726L);
		}
	}

	@Override
	public void updatePlayEarBackImpl(PlayEarBackImpl playEarBackImpl) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(playEarBackImpl, this, 580555025338418L).isSupported) {
			return;
		}
		playEarBack = playEarBackImpl;
	}

	@Override
	public void release() {
		if (SwordSwitches.switches6 != null) {
			SwordProxy.proxy0Arg(this, 580550730371121L);
		}
	}

	@Override
	public int[] getBestRecordParam() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 580542140436023L);
			if (result.isSupported) {
				return (int[]) result.result;
			}
		}
		// An empty array rather than null, so callers get length 0 when the proxy does not answer.
		return new int[0];
	}

	@Override
	public int[] getBestPlayParam() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 580546435403824L);
			if (result.isSupported) {
				return (int[]) result.result;
			}
		}
		return new int[0];
	}
}
