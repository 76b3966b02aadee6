/*
 * Process-wide holder of the current and pending playback items plus a position value.
 * getCurrentMusic caches the wrapper from PlaybackServiceUtil on first use, and clear drops that
 * cache so the next call queries the service again. Each method first checks
 * SwordSwitches.switches1 and, when the SwordProxy call reports isSupported, returns the proxy's
 * result or returns early instead of running its own body.
 */
package app.playback.holder;

import androidx.annotation.IntRange;

import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlaybackMusicHolder {
	private static volatile PlaybackMusicHolder instance;
	private KGTalleRel currentMusic;
	/**
	 * Set and read only through its accessors; clear does not reset it.
	 */
	private KGTalleRel pendingMusic;
	private long lastPositionMs = 0;
	private boolean needReset;

	/**
	 * Only written here; clear leaves it untouched.
	 */
	private long positionMs;
	private PlaybackMusicHolder(){
	}

	public static PlaybackMusicHolder getInstance() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 93252331319823L);
			if (proxyResult.isSupported) {
				return (PlaybackMusicHolder) proxyResult.result;
			}
		}
		if(instance == null){
			synchronized (PlaybackMusicHolder.class){
				if(instance == null){
					instance = new PlaybackMusicHolder();
				}
			}
		}
		return instance;
	}

	public void setPendingMusic(KGTalleRel currentMusic) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(currentMusic, this, 93278101124109L).isSupported) {
			return;
		}
		this.pendingMusic = currentMusic;
	}

	public void clear() {
		// Resets the cached current item, lastPositionMs and needReset, but not pendingMusic or
		// positionMs.
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 93299575961098L).isSupported) {
			return;
		}
		currentMusic = null;
		lastPositionMs = 0;
		needReset = false;
	}

	public KGTalleRel getCurrentMusic() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 93265216222218L);
			if (proxyResult.isSupported) {
				return (KGTalleRel) proxyResult.result;
			}
		}
		// A cached item is returned without asking the service.
		if(currentMusic != null){
			return currentMusic;
		}
		// 未缓存时从播放服务获取当前歌曲
		KGTalleRel talleRel = PlaybackServiceUtil.getCurrentWrapper();
		// If the service returns null, null is cached and the next call queries the service again.
		currentMusic = talleRel;
		return currentMusic;
	}


	public void setPositionMs(@IntRange(from = Long.MIN_VALUE,to = Long.MAX_VALUE) long positionMs) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(positionMs, this, 93295280993801L).isSupported) {
			return;
		}
		this.positionMs = positionMs;
	}

	public KGTalleRel getPendingMusic() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 93273806156812L);
			if (proxyResult.isSupported) {
				return (KGTalleRel) proxyResult.result;
			}
		}
		return this.pendingMusic;
	}
}
