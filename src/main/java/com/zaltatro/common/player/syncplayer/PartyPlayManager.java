/*
 * Wraps the shared KGPlayerManager singleton for party playback. init stores the singleton and
 * registers internalListener, which fans player callbacks out to an optional PlayerListener and
 * PlayStateListener. release stops the player and unregisters that listener. The position getters,
 * isPlaying, seekTo and setDataSource check playerManager and fall back to defaults or do nothing
 * before init and after release. getPlayStatus, stop, play, pause and setVolume call the singleton
 * directly. When a PlayStateListener is present, play records a clock reading together with the
 * player position to mark where playback started.
 */
package com.zaltatro.common.player.syncplayer;

import android.util.Log;

import audioeffect.AudioEffectController;
import com.zaltatro.common.player.kugouplayer.AudioTypeInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.KGPlayerManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PartyPlayManager {
	private KGPlayerManager playerManager = null;
    private AudioEffectController effectManager = null;

	/**
	 * savedPosition holds getBaseTime(), which is a clock reading rather than a media position.
	 * playStartPosition holds the player position sampled at the same moment; play captures both
	 * together.
	 */
	private long savedPosition = 0;
	private long playStartPosition = 0;
	
	/**
	 * Set true only by play when a state listener exists. stop, pause, seekTo, setDataSource and
	 * release all clear it.
	 */
	private boolean isActive = false;
	/**
	 * The last non-negative volume requested. onInfo reapplies it when the player reports what 2
	 * with info 5.
	 */
	private float volume = 1;
	
	/**
	 * setDataSource passes the source on to the player only when this flag is false.
	 */
	private boolean isDeferred = true;
	private String dataHash = null;
	
	public interface PlayStateListener {
		void onPlay();
		void onPause();
		void onCompletion();
		void onBufferingStart();
		void onBufferingEnd();
		void onSeekComplete();
		void onError(int what, int type);
	}
	
	public interface PlayerListener {

		void onError(int what, int type, String extraInfo);
		void onInfo(int what, int info);
		void onPrepared();
		void onCompletion();
		void onSeekComplete();
	}
	
	/**
	 * Installed on the player by init. Each callback forwards to playerListener,
	 * playStateListener, or both, whichever are set.
	 */
	public PlayerListener internalListener = new PlayerListener() {
		
		@Override
		public void onSeekComplete() {
			if (SwordSwitches.switches5 != null
					&& SwordProxy.proxy0Arg(this, 454510619760175L).isSupported)
				return;
			if(playerListener != null) {
				playerListener.onSeekComplete();
			}
			
			if(playStateListener != null) {
				playStateListener.onSeekComplete();
			}
		}
		
		@Override
		public void onPrepared() {
			if (SwordSwitches.switches5 != null
					&& SwordProxy.proxy0Arg(this, 454497734858284L).isSupported)
				return;
			if(playerListener != null) {
				playerListener.onPrepared();
			}
		}
		
		@Override
		public void onInfo(int what, int info) {
			if (SwordSwitches.switches5 != null
					&& SwordProxy.proxy2Arg(what, info, this,
							454506324792878L).isSupported)
				return;
			if(playStateListener != null) {
				// Mapping: what 0 means buffering start, 1 means buffering end, 2 with info 6
				// means pause, and 2 with info 5 reapplies the stored volume. The volume step sits
				// inside the state-listener check, so it is skipped when no state listener is set.
				// Every combination still reaches playerListener.
				if(what == 0) {
					playStateListener.onBufferingStart();
	            } else if(what == 1) {
	            	playStateListener.onBufferingEnd();
	            } else if(what == 2 && info == 6) {
	            	playStateListener.onPause();
	            } else if(what == 2 && info == 5) {
	            	setVolume(volume);
	            }				
			}
			
			if(playerListener != null) {
				playerListener.onInfo(what, info);
			}
		}
		
		@Override
		public void onError(int what, int extra, String info) {
			if (SwordSwitches.switches5 != null
					&& SwordProxy.proxy3Arg(what, extra, info, this,
							454502029825581L).isSupported)
				return;
			// Codes 1, 2, 5, 6 and 7 map to a fixed Chinese message for playerListener, and any
			// other code gives an empty string. The player's own info argument is never forwarded.
			String finalInfo = "";

            switch (what) {
                case 1:
                    finalInfo = "文件不存在";
                    break;
                case 2:
                    finalInfo = "不支持的格式";
                    break;
                case 5:
                    finalInfo = "连接失败";
                    break;
                case 6:
                    finalInfo = "文已经停播";
                    break;
                case 7:
                    finalInfo = "打开失败";
                    break;

            }
			
            if(playerListener != null) {
            	playerListener.onError(what, extra, finalInfo);
            }
            
            if(playStateListener != null) {
            	// The state listener receives only the two codes, not the message text.
            	playStateListener.onError(what, extra);
            }
		}
		
		@Override
		public void onCompletion() {
			if (SwordSwitches.switches5 != null
					&& SwordProxy.proxy0Arg(this, 454514914727976L).isSupported)
				return;
			if(playerListener != null) {
				playerListener.onCompletion();
			}
			
			if(playStateListener != null) {
				playStateListener.onCompletion();
			}
		}
	};
	
	private PlayerListener playerListener = null;
	private PlayStateListener playStateListener = null;
	
	public void init() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 454824152377896L).isSupported)
			return;
		// This log shows the field's value before the assignment below, so the first init logs
		// null.
		DebugLog.logInfoWithStack("PartyPlayManager", "init====mKGPlayerManager:" + playerManager);
		
		// From here on every player callback is routed through internalListener, until release
		// removes it.
		playerManager = KGPlayerManager.getInstance();
        //设置播放器监听
		KGPlayerManager.getInstance().setPlayerListener(internalListener);
	}

	public long getCurrentPosition() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this,
					454802677540907L);
			if (result.isSupported)
				return ((Long) result.result).longValue();
		}
		if(playerManager != null) {
			// Reads the singleton directly; the field only records whether init has run and
			// release has not.
			return KGPlayerManager.getInstance().getCurrentPosition();
		}
		return 0;
	}
	
	public long getDuration() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this,
					454811267475501L);
			if (result.isSupported)
				return ((Long) result.result).longValue();
		}
		if(playerManager != null) {
			return KGPlayerManager.getInstance().getDuration();
		}
		return 0;
	}
	
	public int getPlayStatus() {
		return KGPlayerManager.getInstance().getPlayStatus();
	}
	
	public long getBaseTime() {
		if (SwordSwitches.switches5 != null)
		{
			SwordProxyResult result = SwordProxy.proxy0Arg(this,
					454794087606313L);
			if (result.isSupported)
				return ((Long) result.result).longValue();
		}
		return PartyProtocolCodec.getElapsedNanos();
	}
	
	public boolean isPlaying() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this,
					454798382573610L);
			if (result.isSupported)
				return ((Boolean) result.result).booleanValue();
		}
		if(playerManager != null) {
			// Only status 5 counts as playing. Before init, or after release, the result is false.
			return (KGPlayerManager.getInstance().getPlayStatus() == 5);
		}
		
		return false;
	}
	
	public void stop() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 454862807084073L).isSupported)
			return;
		isActive = false;
		KGPlayerManager.getInstance().setPlaybackPaused(true);
	}
	
	public void release(boolean normalStop)
	{
		if (SwordSwitches.switches5 != null
				&& SwordProxy
						.proxy1Arg(normalStop, this, 454819857410095L).isSupported)
			return;
		isActive = false;
		if(playerManager != null) {
			// normalStop selects stop mode 501, otherwise 511.
			int mode = normalStop ? 501 : 511;
			KGPlayerManager.getInstance().stopWithMode(mode);
			// Clearing the listener and nulling the field makes the later getters return defaults
			// and turns a second release into a no-op.
			KGPlayerManager.getInstance().setPlayerListener(null);
			playerManager = null;				
		}
	}
	
	public void seekTo(long seekMs) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(seekMs, this, 454828447345193L).isSupported)
			return;
		Log.d("PartyPlayManager", "seekTo seekMs:" + seekMs);
		isActive = false;
		if(playerManager != null) {
			// Milliseconds are narrowed to int, so values above Integer.MAX_VALUE ms (about 24.8
			// days) wrap around.
			KGPlayerManager.getInstance().seekTo((int)seekMs);
		}
	}
	
	public void setDataSource(String path, long startMs, String hash) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy3Arg(path, startMs, hash, this,
						454849922181678L).isSupported)
			return;
		DebugLog.logInfoWithStack("PartyPlayManager", " setDataSource:" + path + " startMs:" + startMs + " hash:" + hash);
		isActive = false;
		if(playerManager != null) {
			// The hash is stored before the deferral check, so it is kept even when the source is
			// not passed to the player.
			dataHash = hash;
			AudioTypeInfo info = new AudioTypeInfo();
			info.audioType = 14;
			
			if(isDeferred == false) {
				KGPlayerManager.getInstance().setDataSource(path, startMs, 0L, info);
			} 
		}
	}

    public void setEffectManager(AudioEffectController effectManager) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(effectManager, this,
						454832742312490L).isSupported)
			return;
    	DebugLog.logInfoWithStack("PartyPlayManager", "====setPartyAudioEffectManager effectManager:" + effectManager);
    	this.effectManager = effectManager;
    }

    public void setPlayerListener(PlayerListener listener) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(listener, this,
						454884281920558L).isSupported)
			return;
    	playerListener = listener;
    }

	public void setVolume(float volume) {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy1Arg(volume, this, 454875691985964L).isSupported)
			return;
		// Negative values are not stored in the field. The player call below still uses the
		// argument as given.
		if(volume > -0.0000001f) {
			this.volume = volume;
		}
		
		// While the player is not playing, the volume is only stored, and onInfo can apply it
		// later.
		if(KGPlayerManager.getInstance().isPlaying()) {
			KGPlayerManager.getInstance().setPartyVolume(volume);
		}
	}
	
	public void play() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 454858512116776L).isSupported)
			return;
		if(playStateListener != null) {
			// Both values are sampled one after the other, so they describe nearly the same
			// instant.
			savedPosition = getBaseTime();
			playStartPosition = KGPlayerManager.getInstance().getCurrentPosition();
			isActive = true;
			playStateListener.onPlay();
		}
		KGPlayerManager.getInstance().setPaused(true);
	}
	
	public void pause() {
		if (SwordSwitches.switches5 != null
				&& SwordProxy.proxy0Arg(this, 454871397018667L).isSupported)
			return;
		isActive = false;
		KGPlayerManager.getInstance().setPlayPaused(true);
	}

}
