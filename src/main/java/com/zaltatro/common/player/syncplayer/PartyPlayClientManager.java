/*
 * Keeps a client's local audio player in step with a party server's playback timeline. Server
 * packets reach processMessage: clock-sync replies refine a server-to-local time mapping, and
 * play, seek, stop, pause, prepare, channel and effect operations drive the player and notify the
 * party listener. scheduleLocalPlay turns "play pts P at server time T" into a local start time
 * for runDelayPlayLoop, or into a corrective seek. The loop also retries deferred starts, corrects
 * drift and resends join requests. initPlayer must run first, and outgoing messages all pass
 * through sendPartyMsg.
 */
package com.zaltatro.common.player.syncplayer;

import android.os.Environment;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import audioeffect.AudioEffectController;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * State is shared between the background loop, the player callbacks and whoever calls
 * processMessage; the clock pair, the pending play request, the start time and the seek flags are
 * guarded by their own fair locks, while other flags are plain fields.
 */
public class PartyPlayClientManager {
	
	/**
	 * Static, so the resume statistics are shared by every instance; onInfo adds at most a few
	 * samples, and the logged average is resumeTimeNs divided by resumeCount.
	 */
	private static long resumeCount = 0;
	private static long resumeTimeNs = 0;
	private PartyPlayManager player = null;
	private boolean paused = false; 
	private AudioEffectController audioEffects = null;
	private boolean effectsDirty = false;
	
	private boolean channelSet = false;
	/**
	 * Output channel handed to the audio effects at init; later replaced by channel messages
	 * (opera 8 with id 0, opera 19/20 with id 1) and by setSurroundChannel, and reported back when
	 * the server asks with flag 21.
	 */
	private int channel = 4;
	private String placement = "此机摆放位置:中央";
	/**
	 * False only while a seek issued by this class is waiting for onSeekComplete;
	 * scheduleLocalPlay and the loop both hold back while it is false.
	 */
	private boolean seekDone = true;
	/**
	 * currentSeekNs is the position of the seek in flight and newSeekNs the latest position the
	 * server asked for; onSeekComplete compares them so several seek commands arriving mid-seek
	 * collapse into one follow-up seek.
	 */
	private long currentSeekNs = 0;
	/**
	 * Server time carried by the last seek command, echoed back with the client id in a message of
	 * type 18 once seeking settles.
	 */
	private long seekServerTimeNs = 0;
	private long newSeekNs = 0;
	/**
	 * -1 marks the last seek as a server seek command; a non-negative value is the target pts in
	 * ms of a corrective seek chosen by scheduleLocalPlay, which changes which branch
	 * onSeekComplete takes.
	 */
	private long saveAdjustSeekMs = -1;
	/**
	 * Local time of the last start or drift check; the loop checks drift only when more than 3 s
	 * have passed since it.
	 */
	private long lastAdjustNs = 0;
	/**
	 * Lead time in ns added to a corrective seek target so the player has time to seek before that
	 * pts is due; reset to 2 s on prepare, on every play command and whenever a start is handed to
	 * the loop.
	 */
	private long seekDelayTimeNs = 2000000000;
	private int unusedCounter = 0;
	private boolean resuming = false;
	private long prepareStartNs = 0;
	
	private long partyId = 0;
	private long serverRoomId = 0;
	/**
	 * hostUserId, clientId, userName and userIcon hold the identity of the last join sent, and
	 * setConnected copies them into the join fields below on disconnect.
	 */
	private long hostUserId = 0;     // current user id
	private long clientId = 0;      // current client id
	private int currentChannel = 0;
	private int channelMode = 0;
	private String userName = null;
	private String userIcon = null;
	PartyPlayClientService clientService = null;
	
	private boolean joined = false;
	/**
	 * Set when the server answers a join with error 60009; the loop then resends the join once at
	 * least 3 s have passed, and retryCount caps this at 16 tries.
	 */
	private boolean retryJoin = false;
	private int retryCount = 0;
	private long retryTimeNs = 0;
	/**
	 * The join fields hold a join that must be (re)sent once a connection exists; quitParty clears
	 * the ids so no rejoin happens.
	 */
	private long joinPartyId = 0;
	private long joinClientId = 0;
	private long joinUserId = 0;
	private String joinUserName = null;
	private String joinUserIcon = null;
	
	
	private String storageDir = Environment.getExternalStorageDirectory().getPath();
	
	private int unusedIndex = 0;
	
	private String currentFileName = "/data/local/tmp/aa.mp3";
	private String pendingPath = null; 
	
	private String nextSongInfo = null;
	private long fileMixId = 0;
	private String currentSongName = null;
	private long songMixId = 0;
	private String songHash = null;
	private boolean joinedParty = false;
	private boolean playReady = false;
	private boolean connected = false;
	
	
	/**
	 * syncServerTimeNs and syncLocalTimeNs form one matched pair: server time S maps to local time
	 * S - syncServerTimeNs + syncLocalTimeNs. Both are written together under syncLock, and
	 * readers copy them under the same lock.
	 */
	long syncSampleNs = 0;
	long syncServerTimeNs = 0;
	long syncLocalTimeNs = 0;
	long minSyncTimeNs = 0; // round trip time minus the server's processing time
	/**
	 * lastSyncRequestNs and syncPending throttle requestSync; syncPending turns true when a sync
	 * reply arrives and false when a new request goes out.
	 */
	long lastSyncRequestNs = 0;
	boolean syncPending = false;
	private Lock syncLock = new ReentrantLock(true);
	private UdpHelper udpHelper = null;
	
	/**
	 * Last play instruction that could not be acted on yet; the loop takes it under pendingLock
	 * and zeroes it, so each stored request is retried once per storing.
	 */
	long pendingServerTimeNs = 0;
	long pendingServerPts = 0;
	long pendingClientTimeNs = 0;
	private Lock pendingLock = new ReentrantLock(true);
	
	/**
	 * One clock sample: arrival and leave times plus a delay in ns, stored per session key in the
	 * two maps below.
	 */
	public class SyncInfo {
		public long arrivalTimeNs;
		public long leaveTimeNs;
		public long delayTimeNs;
	}
	
	/**
	 * Both maps are keyed by the current session key, so each server address keeps only its latest
	 * entry; syncUpdated is raised on every put.
	 */
	HashMap<String, SyncInfo> delayInfos = new HashMap<String, SyncInfo>();
	HashMap<String, SyncInfo> syncInfos = new HashMap<String, SyncInfo>();
	boolean syncUpdated = false;
	String sessionKey = PartyProtocolCodec.getServerAddress();
	String serverHost = PartyProtocolCodec.getServerHost();
	/**
	 * Last accepted PlayPacket per control slot, with slot numbers from getControlKeyStep or from
	 * a type-15 payload; entries are fresh copies, and slot 62 is read by the drift check.
	 */
	HashMap<Integer, PartyProtocolCodec.PlayPacket> controlKeys = new HashMap<Integer, PartyProtocolCodec.PlayPacket>();
	private long seekStartNs = 0;
	private long seekStartPts = 0;
	private long serverPlayTimeNs = 0;
	private long serverPts = 0;
	/**
	 * localPlayNs is the local time at which the loop should start playback, written by
	 * scheduleLocalPlay under delayLock and zeroed by the loop as it takes it; a positive
	 * playDelayNs marks a corrective seek whose completion should wake the loop.
	 */
	long playDelayNs = 0;
	long localPlayNs = 0;
	boolean running = false;
	
	long msgCount = 0;
	boolean initSyncDone = false;
	/**
	 * Party play state set by the operation handlers: 1 prepare, 2 seek, 3 play, 4 stop or seek
	 * with flag 4, 5 pause. scheduleLocalPlay acts only in state 3, and each change is reported
	 * through onProgress(2, state, 0).
	 */
	private int playState = 2;
	
	private Lock delayLock = new ReentrantLock(true);
	/**
	 * delayCond wakes the loop's idle wait and also cuts short waitAndStartLocalPlay; waitingLocal
	 * is cleared by wakeDelayWaiters so a cut-short wait does not go on to start playback.
	 */
	private Condition delayCond=delayLock.newCondition();
	private boolean waitingLocal = false;
	private boolean prepared = false;
	
	private Lock seekLock = new ReentrantLock(true);
	private Condition seekCond = seekLock.newCondition();
	
	/**
	 * Task submitted by initPlayer; it runs the loop until release clears running and logs any
	 * exception that escapes it.
	 */
	Runnable delayPlayTask = new Runnable() {
		
		@Override
		public void run() {
			DebugLog.logInfoWithStack("PartyPlayClientManager", "====run render start");
			try {
				DebugLog.logInfoWithStack("PartyPlayClientManager", "====call DelayPlayThread");
				runDelayPlayLoop();
				DebugLog.logInfoWithStack("PartyPlayClientManager", "====call DelayPlayThread end");
			} catch  (Exception e) {
				if (DebugLog.anyLogEnabled) {
					DebugLog.logErrorBoth("PartyPlayClientManager", "DelayPlayThread Exception:" + e);
				}
				e.printStackTrace();
			} finally {
				DebugLog.logInfoWithStack("PartyPlayClientManager", "====run render end");
			}
		}
	};
	private PartyPlayerListener playerListener = null;
	private IPartyListener partyListener = null;
	
    /**
     * Runs until running is false; each pass waits up to 500 ms, starts a scheduled local play,
     * retries a deferred play request, corrects drift, marks the first sync done and resends a
     * failed join, in that order.
     */
    private void runDelayPlayLoop() {
		// When SwordSwitches.switches5 is set and the proxy reports the call as supported, the
		// body is skipped; most methods here open with this same check.
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 454648058715695L).isSupported) return;
		if (DebugLog.anyLogEnabled) DebugLog.logErrorBoth("PartyPlayClientManager", "DelayPlayThread start");
		running = true;
		while (running) {
			long localPlaytimeNs = 0;
			try {
				delayLock.lock();
				// Sleeps only when there is nothing to start, a seek is still running or the
				// player is not prepared; a signal on delayCond ends the sleep early.
				if ((localPlayNs <= 0 && playDelayNs <= 0) || 
                		!seekDone || !prepared) {
                    delayCond.awaitNanos(500000000);
        		}
			} catch  (Exception e) {
				if (DebugLog.anyLogEnabled) {
					DebugLog.logErrorBoth("PartyPlayClientManager", "DelayPlayThread Exception:" + e);
				}
				e.printStackTrace();
			} finally {
				// Taking and zeroing localPlayNs in finally consumes a start request even if the
				// wait threw, so each request is started at most once.
				localPlaytimeNs = localPlayNs;
				localPlayNs = 0;
				delayLock.unlock();
			}
			if (localPlaytimeNs > 0) {
				if (DebugLog.anyLogEnabled) {
					DebugLog.logInfoWithStack("PartyPlayClientManager", "localPlayer2 entry localPlaytimeNs" + localPlaytimeNs + "//" + localPlayNs);
				}
				waitAndStartLocalPlay(localPlaytimeNs);
				if (DebugLog.anyLogEnabled) {
					DebugLog.logInfoWithStack("PartyPlayClientManager", "localPlayer2 end");
				}
			}
			// Retries a request scheduleLocalPlay had to defer, but only once the player status is
			// 4 or 6, a clock sample exists and no seek or pause blocks it; the pending fields are
			// cleared under the lock before scheduling so a new deferral can replace them.
			if (pendingServerTimeNs > 0 && player != null) {
				int status = player.getPlayStatus();
				if ((status == 4 || status == 6) && minSyncTimeNs > 0 && seekDone && !paused && prepared) {
					long serverTimeNs;
					long serverPtsMs;
					pendingLock.lock();
					serverTimeNs = pendingServerTimeNs;
					serverPtsMs = pendingServerPts;
					pendingServerTimeNs = 0;
					pendingServerPts = 0;
					pendingClientTimeNs = 0;
					pendingLock.unlock();
			        scheduleLocalPlay(serverTimeNs, serverPtsMs, 1);
				}
			}
			// Drift check, done at most once every 3 s and only while connected, synced, prepared,
			// not seeking and not paused, and only against a slot-62 play entry while player
			// status is 5.
			if (prepared && connected && minSyncTimeNs > 0 && seekDone && !paused && (getSystemTimeNs() - lastAdjustNs) > 3000000000l) {
				PartyProtocolCodec.PlayPacket keyMsg = controlKeys.get(62);
                if (keyMsg != null && keyMsg.type == 1 && player != null && player.getPlayStatus() == 5) {
                    // check play time
                    long currentNs = keyMsg.id;
                    long currentPtsMs = keyMsg.ownerId;
                    long serverTimeNs, clientTimeNs;
                    syncLock.lock();
                    serverTimeNs = syncServerTimeNs;
                    clientTimeNs = syncLocalTimeNs;
                    syncLock.unlock();

                    // convert server time to client time
                    long calculatePtsMs = (getSystemTimeNs() - (currentNs - serverTimeNs) - clientTimeNs)/1000000 + currentPtsMs;
                    long localPtsMs = (getSystemTimeNs() - seekStartNs)/1000000 + seekStartPts;
                    long position = player.getCurrentPosition();

                    long diffTimeMs = calculatePtsMs - position;
                    // A gap above 1 s restarts the sync: setPaused(false) clears the pause flag
                    // and stops the player, then the key's time and pts are rescheduled with flag
                    // 0.
                    if (Math.abs(diffTimeMs) > 1000) {
                    	if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("PartyPlayClientManager", "Need adjust DelayPlayThread diffTimeMs" + diffTimeMs + 
                    			" calculatePtsMs:" + calculatePtsMs +						
                    			" position:" + position +						
                    			" syncServerTimeNs:" + serverTimeNs + 
                    			" syncLocalTimeNs:" + clientTimeNs);
                    	if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("PartyPlayClientManager", "Need adjust DelayPlayThread diffTimeMs2" + (localPtsMs - position) +						
                    			" calculatePtsMs2:" + calculatePtsMs +						
                    			" position:" + position +						
                    			" syncServerTimeNs:" + serverTimeNs + 
                    			" syncLocalTimeNs:" + clientTimeNs);
                    	setPaused(false);
                	    scheduleLocalPlay(currentNs, currentPtsMs, 0);
                    }
                }
                // Stamped even when no correction happened, which is what spaces these checks 3 s
                // apart.
                lastAdjustNs = getSystemTimeNs();
            }
        	// initSyncDone turns true only after a clock sample exists and both the join reply and
        	// the player's prepare have arrived; a successful join reply sets it back to false.
        	if (!initSyncDone && minSyncTimeNs > 0) {
        	    if (joinedParty && playReady) {
        	        initSyncDone = true;
        	    }
        	}
        	// Resends the stored join at most every 3 s while connected; retryJoin is cleared at
        	// once so a later 60009 reply is needed to trigger another try.
        	if (connected && joinPartyId > 0 && joinUserId > 0 && retryJoin && (getSystemTimeNs() - retryTimeNs) > 3000000000l) {
        		retryJoin = false;
        		retryCount++;
        		retryTimeNs = getSystemTimeNs();
        		sendServerMsg(6, joinPartyId, joinUserId, joinClientId, joinUserName, joinUserIcon);
        	} else if ((retryJoin || retryCount > 0) && DebugLog.anyLogEnabled) {
        		DebugLog.logInfoWithStack("PartyPlayClientManager", "DelayPlayThread tryagain count" + retryCount + 
        				" difftime" + (getSystemTimeNs() - retryTimeNs) + 
        				" join_partyid:" + joinPartyId +						
        				" join_userid:" + joinUserId + 
        				" mIsConectServer:" + connected);
        	}
		}
		if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("PartyPlayClientManager", "DelayPlayThread end");
	}
	
	/**
	 * Opera types 1 to 5 (play, seek, stop, pause, prepare) cancel any wait in
	 * waitAndStartLocalPlay by clearing waitingLocal and signalling; other types leave the wait
	 * alone.
	 */
	private void wakeDelayWaiters(int opera) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(opera, this, 454725368128553L).isSupported) return;
		boolean wake = false;
		switch (opera) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                wake = true;
                break;
            default:
                break;
        }
		if (wake) {
            delayLock.lock();
            waitingLocal = false;
            delayCond.signalAll();
            delayLock.unlock();
		}
		
	}
	
	public int getCurrentChannel() {
		if (SwordSwitches.switches5 != null) {
			// With the proxy active and supporting the call, its result is returned instead of the
			// field.
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 454553569434153L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return currentChannel;
	}

	/**
	 * Maps an opera type to the controlKeys slot that stores it: types 1 to 4 share slot 62, so
	 * the newest play, seek, stop or pause replaces the older one. A zero party id or an unlisted
	 * type gives 0, and processMessage stores nothing for slot 0.
	 */
	public int getControlKeyStep(long id, int opera) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(id, opera, this, 454721073161256L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		if (id == 0) {
			DebugLog.logErrorPair("PartyPlayClientManager", "getContorlKeyStep invalid parm partyid:" + id);
			return 0;
		}
		int keyId = 0;
		DebugLog.logErrorPair("PartyPlayClientManager", "getContorlKeyStep partyid:" + id + " operaType:" + opera);
		switch (opera) {
            case 1:
            case 2:
            case 3:
            case 4:
                keyId = 62;
                break;
            case 5:
                keyId = 2;
                break;
            case 6:
                keyId = 4;
                break;
            case 9:
                keyId = 7;
                break;
            case 14:
                keyId = 3;
                break;
            case 15:
                keyId = 6;
                break;
            case 16:
                keyId = 1;
                break;
            case 18:
                keyId = 9;
                break;
            case 20:
                keyId = 10;
                break;
            default:
                break;
        }
		return keyId;
	}

	public long getPartyId() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 454562159368747L);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}
		return partyId;
	}

	/**
	 * All local times in this class come from here, so stored local timestamps and the sync pair
	 * share one clock.
	 */
	public long getSystemTimeNs() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 454626583879210L);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}
		return PartyProtocolCodec.getElapsedNanos();
    }

	/**
	 * Call once before any playback: creates the player and effects, applies the current channel,
	 * installs the player callbacks, derives the UDP peer from the server address, starts UDP and
	 * launches the loop, which needs the player to exist.
	 */
	public void initPlayer() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 454643763748398L).isSupported) return;
		player = new PartyPlayManager();
		player.init();
		audioEffects = new AudioEffectController();
		audioEffects.setChannel(channel, true);
	    channelSet = true;
		player.setPlayerListener(new PartyPlayManager.PlayerListener() {
			
			@Override
			public void onPrepared() {
				if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 455640196175918L).isSupported) return;
				DebugLog.logDebugPair("PartyPlayClientManager", "==== onPrepared========");
				KGTalleRel music = KGPlayerManager.getInstance().getCurrentMedia();
		        if (music != null && music.getMixId() == fileMixId) {
		        	prepared  = true;
		        	DebugLog.logDebugPair("PartyPlayClientManager", "====onPrepared====CurrentMixId:" + music.getMixId() + " mFileMixid:" + fileMixId);
		        } else {
		        	prepared = true;
		        }
		        
				if (playerListener != null) {
					playerListener.onPrepared();
				}
				resuming  = true;
				prepareStartNs = 0;
				playReady = true;
				seekDone = true;
				seekDelayTimeNs = 2000000000;
		        delayLock.lock();
                delayCond.signalAll();
                delayLock.unlock();
		        scheduleLocalPlay(serverPlayTimeNs, serverPts, 2);
			}
			
			@Override
			public void onInfo(int info, int data) {
				if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(info, data, this, 455648786111016L).isSupported) return;
				DebugLog.logInfoWithStack("PartyPlayClientManager", "OnInfo what" + info + " extra " + data);
				// While resuming, info 2 with data 5 adds the time since prepareStartNs to the
				// statistics, only when prepareStartNs is positive; after more than five samples
				// resuming is switched off.
				if (resuming && info == 2 && data == 5) {
					if (resumeCount > 5) {
						resuming = false;
					} else if (prepareStartNs > 0) {
						resumeCount++;
						resumeTimeNs += (getSystemTimeNs() - prepareStartNs);
						DebugLog.logInfoWithStack("PartyPlayClientManager", "OnInfo what" + info + " extra " + data + " ResumCount:" + resumeCount + " resumetime:" + resumeTimeNs/resumeCount);
					}
				}
				// Data 8 clears prepared so the loop and scheduleLocalPlay stop acting, and data 3
				// marks a seek finished.
				if (info == 2 && data == 8) {
					prepared = false;
				}
				if (info == 2 && data == 3) {
					seekDone = true;
				}
				if (info == 2 && data == 6) {
					DebugLog.logInfoWithStack("PartyPlayClientManager", "OnInfo what" + info + " extra " + data + " Position:" + (player == null ? -1 : player.getCurrentPosition()));
				}
				if (playerListener != null) {
					playerListener.onInfo(info, data);
				}
			}
			
			@Override
			public void onError(int what, int extra, String msg) {
				if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(what, extra, msg, this, 455644491143215L).isSupported) return;
				// Setting seekDone on error keeps the loop and scheduleLocalPlay from waiting on a
				// seek that will not complete.
				prepared = false;
				seekDone = true;
				if (playerListener != null) {
					playerListener.onError(what, extra, msg);
				}
			}
			
			@Override
			public void onCompletion() {
				if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 455657376045610L).isSupported) return;
				// Clears prepared after the song ends and frees any seek wait; the listener is
				// told before seekDone is set.
				prepared = false;
				if (playerListener != null) {
					playerListener.onCompletion();
				}
				seekDone = true;
			}
			
			@Override
			public void onSeekComplete() {
				if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 455653081078313L).isSupported) return;
				DebugLog.logInfoWithStack("PartyPlayClientManager", "====onSeekComplete  pts:" + (player == null ? -1 : player.getCurrentPosition()));
				
				DebugLog.logInfoWithStack("PartyPlayClientManager", "====onSeekComplete 2 pts:" + (player == null ? -1 : player.getCurrentPosition()));
				// saveAdjustSeekMs is -1 after a server seek command, so this branch only follows
				// a corrective seek.
				if (saveAdjustSeekMs >= 0 && playDelayNs > 0) {
					seekLock.lock();
					seekDone = true;
					seekCond.signalAll();
					seekLock.unlock();
					
					delayLock.lock();
					delayCond.signalAll();
					delayLock.unlock();
					DebugLog.logInfoWithStack("PartyPlayClientManager", "1 OnSeekComplete time mSaveAdjustSeekMs: " + saveAdjustSeekMs + " Position" + (player != null ? player.getCurrentPosition() : -1));
				} else if (newSeekNs != currentSeekNs && currentSeekNs >= 0) {
					DebugLog.logInfoWithStack("PartyPlayClientManager", "0 OnSeekComplete time mNewSeekNs: " + newSeekNs + " mCurrentSeekNs" + currentSeekNs);
					seekLock.lock();
					currentSeekNs = newSeekNs;
                    seekLock.unlock();
					if (player != null) {
						player.seekTo(currentSeekNs/1000000);
					}
				} else {
					DebugLog.logInfoWithStack("PartyPlayClientManager", "1-3 OnSeekComplete time mNewSeekNs: " + newSeekNs + " mCurrentSeekNs" + currentSeekNs);
					seekLock.lock();
					seekDone = true;
					playReady = true;
					seekCond.signalAll();
					seekLock.unlock();
					// Confirms the seek to the server with a pair of client id and the command's
					// server time, only when that time is positive.
					if (seekServerTimeNs > 0) {
						PartyProtocolCodec.RoomPairPacket replyWrap = new PartyProtocolCodec.RoomPairPacket();
						replyWrap.first = clientId;
						replyWrap.second = seekServerTimeNs;
            			sendPartyMsg(18, partyId, null, 
            					PartyProtocolCodec.serializeChannelPair(replyWrap));
					}
				}
				DebugLog.logInfoWithStack("PartyPlayClientManager", "3 OnSeekComplete time mNewSeekNs: " + newSeekNs + " mCurrentSeekNs" + currentSeekNs);
			}
		});
		setSessionKey(PartyProtocolCodec.getServerAddress());
	    startUdp();
		TaskExecutor.getInstance().execute(delayPlayTask);
	}

	/**
	 * Needs play state 3, a prepared player, a clock sample and player status 4, 5 or 6; otherwise
	 * the request is stored for the loop to retry. If the current position's due time is near, the
	 * start time is handed to the loop; if not, a corrective seek to a pts due seekDelayTimeNs
	 * from now is issued.
	 */
	public void scheduleLocalPlay(final long serverPlaytimeNs, final long serverPts, int arg) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(serverPlaytimeNs, serverPts, arg, this, 454652353683496L).isSupported) return;
		if (player == null || playState != 3 || paused) {
			return;
		}
		int status = player.getPlayStatus(); 
		if (!prepared || minSyncTimeNs == 0 || player == null || 
				(status != 4
    					&& status != 5
    					&& status != 6)) {
			pendingLock.lock();
			pendingServerTimeNs = serverPlaytimeNs;
			pendingServerPts = serverPts;
			pendingClientTimeNs = getSystemTimeNs();
			pendingLock.unlock();
			if (DebugLog.anyLogEnabled) {
				DebugLog.logInfoWithStack("PartyPlayClientManager", "localPlayer not ready,try again, status:" + (player != null ? status : null) + 
						" mIsPrepared:" + prepared + 
						" mMinSyncTimeNs" + minSyncTimeNs);
			}
			return;
		}
		syncLock.lock();
        long serverTimeNs, clientTimeNs;
        serverTimeNs = syncServerTimeNs;
        clientTimeNs = syncLocalTimeNs;
        syncLock.unlock();
        // Maps the server play time to local time, then shifts by the distance from serverPts to
        // the current position. Example: server time maps to local 100 s, serverPts 10000 ms,
        // position 10500 ms, so the position is due at 100.5 s; at 100.2 s waitTimeNs is 0.3 s.
        long serverOffsetNs = serverPlaytimeNs - serverTimeNs;
        long localStartNs = serverOffsetNs + clientTimeNs;
        long localPlayTimeNs = (player.getCurrentPosition() - serverPts) * 1000000 + localStartNs;
        long waitTimeNs = localPlayTimeNs - getSystemTimeNs();
        if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack("PartyPlayClientManager", "localPlayer wait ts:" + (waitTimeNs/1000000) + "." + Math.abs(waitTimeNs%1000000) + " ms");
		}
        // Starts without seeking when the due time is still ahead and either within twice the seek
        // lead time (4 s by default) or the position lies no further past serverPts than the wait
        // in ms.
        if (waitTimeNs >= 0 && (waitTimeNs <= seekDelayTimeNs * 2 || player.getCurrentPosition() <= serverPts + waitTimeNs / 1000000)) {
			delayLock.lock();
        	try {
				playDelayNs = 0;
				seekDelayTimeNs = 2000000000;
				// Same local time as localPlayTimeNs, recomputed from a fresh position; the signal
				// lets the loop pick it up at once.
				localPlayNs = localStartNs + (player.getCurrentPosition() - serverPts) * 1000000;
				DebugLog.logInfoWithStack("PartyPlayClientManager", "localPlayer pts serverPts: " + serverPts + " CurrentPosition:" + player.getCurrentPosition() +
						" localPlaySystemTimeNs:" + localPlayNs + " getSystemTime:" + getSystemTimeNs());
				delayCond.signalAll();				
        	} catch (Exception e) {
        		DebugLog.logInfoWithStack("PartyPlayClientManager", "localPlayer====start Exception " + e);
        	} finally {
    			delayLock.unlock();
    		}
        	return;
        }
        if (DebugLog.anyLogEnabled) {
        	DebugLog.logInfoWithStack("PartyPlayClientManager", "localPlayer getCurrentPosition:" + player.getCurrentPosition() + 
        			" serverPts" + serverPts);	
        }
        DebugLog.logInfoWithStack("PartyPlayClientManager", "localPlayer localPlayTimeNs: " + localPlayTimeNs + "-" + getSystemTimeNs() + 
                " syncServerTimeNs:" + serverTimeNs + " syncLocalTimeNs:" + clientTimeNs + 
                " serverPlaytimeNs:" + serverPlaytimeNs + " serverPts:" + serverPts + 
                " mSeekDelayTimeNs:" + seekDelayTimeNs);
		// Stored as pending so that, once the corrective seek completes, the loop reschedules from
		// the new position and lands in the start branch above.
		pendingLock.lock();
		pendingServerTimeNs = serverPlaytimeNs;
		pendingServerPts = serverPts;
		pendingClientTimeNs = getSystemTimeNs();
        pendingLock.unlock();
		if (player == null) {
			if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("PartyPlayClientManager", "localPlayer mPartyPlayManager is null");
			return;
		}
		if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("PartyPlayClientManager", "localPlayer 1");
		seekLock.lock();
		boolean isSeekDone = seekDone;
		seekLock.unlock();
		// A seek is already in flight; its completion wakes the loop, which retries the stored
		// request.
		if (!isSeekDone) {
			DebugLog.logInfoWithStack("PartyPlayClientManager", "localPlayer seek wait complete and adjust localplaytime:" + (localStartNs - getSystemTimeNs()));
			return;
		}
		if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("PartyPlayClientManager", "localPlayer 2");
		// newPtsMs is only logged.
		long deltaTimeNs = (getSystemTimeNs()- localPlayTimeNs + seekDelayTimeNs);
        long newPtsMs = (deltaTimeNs/1000000) + player.getCurrentPosition();
        // Pts that will be due seekDelayTimeNs from now. Example: now maps to server time
        // serverPlaytimeNs + 3 s, lead time 2 s, serverPts 10000 ms, so the target is 15000 ms.
        saveAdjustSeekMs = ((getSystemTimeNs() - clientTimeNs + serverTimeNs - serverPlaytimeNs  + seekDelayTimeNs) /1000000) + serverPts;
        // Local time at which that target pts is due, roughly now plus the lead time; its being
        // positive lets onSeekComplete take the corrective branch.
        playDelayNs = clientTimeNs - serverTimeNs + (saveAdjustSeekMs - serverPts)*1000000 + serverPlaytimeNs;
        DebugLog.logInfoWithStack("PartyPlayClientManager", "localPlayer delay time: " + (localStartNs - getSystemTimeNs()) + " getCurrentPosition:" + player.getCurrentPosition());
        // A target at or past the duration reports completion to the player listener and seeks to
        // 0 instead.
        if (saveAdjustSeekMs >= player.getDuration()) {
        	if (playerListener != null) {
				playerListener.onCompletion();
			}
        	DebugLog.logInfoWithStack("PartyPlayClientManager", "localPlayer completed, ignore it: " + saveAdjustSeekMs + " getCurrentPosition:" + player.getCurrentPosition() + " getDuration:" + player.getDuration());
        	saveAdjustSeekMs = 0;
        }
        seekLock.lock();
        seekDone = false;
        // A target below zero, when the due time of serverPts lies more than the lead time ahead,
        // is clamped to the start.
        if (saveAdjustSeekMs < 0) {
        	saveAdjustSeekMs = 0;
        }
        seekLock.unlock();
        player.seekTo(saveAdjustSeekMs);
        
        DebugLog.logInfoWithStack("PartyPlayClientManager", "localPlayer mSaveAdjustSeekMs: " + saveAdjustSeekMs + "/" + newPtsMs + 
        		" mSeekDelayTimeNs:" + seekDelayTimeNs +
        		" DelayPlaytime:" + (playDelayNs - getSystemTimeNs()) +
        		" getCurrentPosition:" + player.getCurrentPosition());
	}

    /**
     * Sleeps until playTimeNs in awaitNanos steps, re-reading the clock after each wake; it stops
     * early when wakeDelayWaiters clears waitingLocal. It then re-checks the start time against
     * the latest clock pair and player position before starting.
     */
    public void waitAndStartLocalPlay(final long playTimeNs) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(playTimeNs, this, 454656648650793L).isSupported) return;
		long waittime = playTimeNs - getSystemTimeNs();
		DebugLog.logInfoWithStack("PartyPlayClientManager", "localPlayer2 start waittimeNs: " + waittime + 
		        " nanoTime:" + getSystemTimeNs() + 
		        " mMinSyncTimeNs:" + minSyncTimeNs);
		// Already late: instead of starting, the last server play instruction is rescheduled,
		// which seeks if needed.
		if (waittime < 0) {
		    scheduleLocalPlay(serverPlayTimeNs, serverPts, 0);
			return;
		}
		waitingLocal = true;
		long remainNs = waittime;
		while (remainNs > 0 && waitingLocal) {
    		try {
    			delayLock.lock();
                delayCond.awaitNanos(remainNs);
    		} catch (Exception e) {
                DebugLog.logInfoWithStack("PartyPlayClientManager", "localPlayer2====start Exception " + e);
            }  finally {
    			delayLock.unlock();
    			remainNs = (playTimeNs - getSystemTimeNs());
    		}
        }
		long serverTimeNs, clientTimeNs;
		syncLock.lock();
        serverTimeNs = syncServerTimeNs;
        clientTimeNs = syncLocalTimeNs;
        syncLock.unlock();
        if (player == null) return;
        // Recomputes the due time of the current position, since the sync pair or position may
        // have changed during the wait; more than 10 ms off means rescheduling rather than
        // starting.
        long localPlayTimeNs = serverPlayTimeNs - serverTimeNs + clientTimeNs + (player.getCurrentPosition() - serverPts) * 1000000;
        if (Math.abs(localPlayTimeNs - getSystemTimeNs()) > 10000000) {
            DebugLog.logInfoWithStack("PartyPlayClientManager", "localPlayer2====adjust  difftime:" + Math.abs(localPlayTimeNs - getSystemTimeNs()));
    		scheduleLocalPlay(serverPlayTimeNs, serverPts, 0);
            return;
        }
		// Starts only if no play, seek, stop, pause or prepare command cut the wait short and play
		// state is still 3; the start time and position become the reference for later drift
		// checks.
		if (waitingLocal && player != null && playState == 3) {
			seekStartNs = getSystemTimeNs();
			seekStartPts = player.getCurrentPosition();
			DebugLog.logInfoWithStack("PartyPlayClientManager", "localPlayer2====start pst:" + seekStartPts);						
			player.play();
			lastAdjustNs = seekStartNs;
        }
		DebugLog.logInfoWithStack("PartyPlayClientManager", "localPlayer2 start delayTimeMs: " + (waittime/1000000) + 
		        ",end SystemTimeNs:" + getSystemTimeNs() + 
		        "relativeSystemTimeNs:" + (getSystemTimeNs() - syncLocalTimeNs));
	}

	/**
	 * Command 5 sends the value as an int sequence (message 33) and command 6 as a short (message
	 * 34), cast from the long so higher bits are dropped; other commands send nothing.
	 */
	public void sendChannelMsg(int cmd, long param1, String param2) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(cmd, param1, param2, this, 454639468781101L).isSupported) return;
		if (cmd == 5) {
			PartyProtocolCodec.SequencePacket seqWrap = new PartyProtocolCodec.SequencePacket();
			seqWrap.sequence = (int)param1;
            sendPartyMsg(33, partyId, null, PartyProtocolCodec.serializeSequence(seqWrap));
		} else if (cmd == 6) {
			PartyProtocolCodec.ShortPacket seqWrap = new PartyProtocolCodec.ShortPacket();
			seqWrap.value = (short)(int)param1;
            sendPartyMsg(34, partyId, null, PartyProtocolCodec.serializeShort(seqWrap));
		}
	}
	
	/**
	 * Stores the flag, which blocks scheduling and drift checks when true, and stops the player
	 * for either value.
	 */
	public void setPaused(boolean pause) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(pause, this, 454712483226158L).isSupported) return;
		paused = pause;
		if (player != null) {
			player.stop();
		}
	}

	/**
	 * Dispatches one party packet. Type 1 is a clock-sync reply; types 10, 12 and 15 carry play
	 * operations that update controlKeys and drive the player; other types handle join, quit,
	 * kick, countdown, state and raw data notices. Packets failing the magic check are only
	 * logged.
	 */
	public void processMessage(byte[] data, int msgtype) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(data, msgtype, this, 454729663095850L).isSupported) return;
		if (PartyProtocolCodec.isPatyMagic(data, msgtype)) {
			PartyProtocolCodec.PatyPacket partyMsg = PartyProtocolCodec.parsePatyPacket(data, msgtype);
			if (partyMsg == null) {
				DebugLog.logInfoWithStack("PartyPlayClientManager", "processMessage partymsg: " + partyMsg);
				return;
			}
			// Sync replies are logged only for the first two, to keep the frequent sync traffic
			// out of the log.
			if (msgCount < 2 || partyMsg.type != 1) {
				DebugLog.logInfoWithStack("PartyPlayClientManager", "processMessage msg type:" + partyMsg.type + " " + player);
			}
			if (partyMsg.type == 1) {
		        PartyProtocolCodec.TripleIdPacket replyData = PartyProtocolCodec.parseTripleId(partyMsg.payload, 0);
		        if (replyData != null) {
                    msgCount++;
                    syncPending = true;
                    boolean isTcp;
                    // The UDP callback passes the packet size as msgtype, so a positive value
                    // marks UDP; on the other path the reply's count and index are forwarded as
                    // channel and mode when they change.
                    if (msgtype > 0) {
                    	isTcp = false;
                    } else {
                    	if (partyListener != null) {
                    		if (currentChannel != replyData.count || channelMode != replyData.index) {
                    			try {
                    				currentChannel = replyData.count;
                    				channelMode = replyData.index;
                    				partyListener.onProgress(3, currentChannel, channelMode);
                    			} catch (RemoteException e) {
                    				e.printStackTrace();
                    			}
                    		}
                    	}
                    	isTcp = true;
                    }
                    // Round trip minus server hold time: now - client send time (third) - (server
                    // leave - server arrival). Example: sent at 1000 ms, server got it at 5000 and
                    // sent at 5002, now 1010, so the delay is 8 ms.
                    long delayTime = getSystemTimeNs() - replyData.third - (replyData.second - replyData.first);
                    // If the time since sending, less the server time elapsed since the stored
                    // pair, exceeds 10 s, the minimum is cleared so this sample replaces the old
                    // pair.
                    if (getSystemTimeNs() - replyData.third - (replyData.first - syncServerTimeNs) > 10000000000l) {
                    	minSyncTimeNs = 0;
            		}
                    // Keeps only the fastest round trip, whose midpoint is the most exact; with
                    // the example above local 1004 ms pairs with server 5000 ms.
                    if (delayTime < minSyncTimeNs || minSyncTimeNs == 0) {
                        SyncInfo syncInfo = new SyncInfo();
                        syncLock.lock();
                        minSyncTimeNs = delayTime;
                        syncLocalTimeNs = replyData.third + minSyncTimeNs/2;
                        syncServerTimeNs = replyData.first;
                        syncInfo.arrivalTimeNs = syncServerTimeNs;
                        syncInfo.leaveTimeNs = syncLocalTimeNs;
                        syncInfo.delayTimeNs = delayTime;
                        syncLock.unlock();
                        String key = sessionKey;
                        syncInfos.put(key, syncInfo);
                        syncUpdated = true;
                        DebugLog.logInfoWithStack("PartyPlayClientManager", 
                                (isTcp ? "TCP" : "UDP") + " AAABBB update SYNC time mSyncLocalTimeNs: " + syncLocalTimeNs + 
                                " mSyncServerTimeNs:" + syncServerTimeNs + 
                                " mMinSyncTimeNs:" + minSyncTimeNs + 
                                " delaytimeNs " + delayTime + 
                                " clientIimeNs: " + replyData.third +
                                " serverLeaveTimeNs:" + replyData.second +
                                " serverArrivalTimeNs:" + replyData.first);
                    } else {
                        if (msgCount < 2) {
                            DebugLog.logInfoWithStack("PartyPlayClientManager", 
                                    "ignore SYNC delaytimeNs " + delayTime + 
                                    " clientIimeNs: " + replyData.third +
                                    " serverLeaveTimeNs:" + replyData.second +
                                    " serverArrivalTimeNs:" + replyData.first);
                        }
                    }
		        } else {
		        	DebugLog.logInfoWithStack("PartyPlayClientManager", "invalid SYNC syncReplyData is null");
		        }
			} else if ((partyMsg.type == 12 
					|| partyMsg.type == 10
					|| partyMsg.type == 15) 
					&& player != null) {
                // Play operations arrive as type 12, 10 or 15 and need an existing player; a
                // packet without a play part is dropped.
                PartyProtocolCodec.PlayPacket playMsg = partyMsg.play;
                if (playMsg == null) {
                	DebugLog.logInfoWithStack("PartyPlayClientManager", "processMessage msg: " + playMsg);
                    return;
                }
                // Type 10 must also carry a readable user id payload.
                if (partyMsg.type == 10 && 
                		PartyProtocolCodec.parseUserId(partyMsg.payload, 0) == null) {
		            DebugLog.logErrorPair("PartyPlayClientManager", "processMessage invalid data: " + partyMsg.payload + 
		                    " size:" + (partyMsg.payload != null ? partyMsg.payload.length : 0));
		            return;
                }
                int key = 0;
                // Type 15 names its slot explicitly in the payload; a missing or zero slot drops
                // the packet.
                if (partyMsg.type == 15) {
                	PartyProtocolCodec.StatusCodePacket replyWrap = PartyProtocolCodec.parseStatusCode(partyMsg.payload, 0);
                	if (replyWrap == null || replyWrap.code == 0) {
                		if (replyWrap == null) {
                			DebugLog.logErrorPair("PartyPlayClientManager", "processMessage CONTROL_KEY_UPDATE invalid key data: " + partyMsg.payload + 
       		                     " size:" + (partyMsg.payload != null ? partyMsg.payload.length : 0));
                		} else {
                			DebugLog.logErrorPair("PartyPlayClientManager", "processMessage CONTROL_KEY_UPDATE invalid keyId: " + replyWrap.code);
                		}
       		            return;
                	}
                	key = replyWrap.code;
                	if (key > 0) {
                		// A slot-62 play update while the player is not playing is only logged and
                		// still stored below.
                		if (key == 62 && playMsg.type == 1 
                				&& player != null && !player.isPlaying()) {
                			DebugLog.logErrorPair("PartyPlayClientManager", "processMessage CONTROL_KEY_UPDATE msg. keyId: " + key + 
    		                    		" operaType" + playMsg.type + 
    		                    		" status:" + player.getPlayStatus());
                		} else {
                			PartyProtocolCodec.PlayPacket keyMsg = controlKeys.get(key);
                			if (keyMsg != null) {
                				// An update equal in type, time and pts to the stored one is a
                				// repeat and is dropped before reaching the player.
                				if (keyMsg.type == playMsg.type && keyMsg.id == playMsg.id && keyMsg.ownerId == playMsg.ownerId) {
                					DebugLog.logErrorPair("PartyPlayClientManager", "processMessage CONTROL_KEY_UPDATE repeat key msg. keyId: " + key);
                					return; 
                				}
                				// A play update moving from flag 0 to flag 2 with the same pts,
                				// less than 1 s apart in time, is ignored while the player is
                				// already playing, avoiding a needless restart.
                				if (keyMsg.type == playMsg.type && playMsg.type == 1 && keyMsg.ownerId == playMsg.ownerId && keyMsg.flags == 0 && playMsg.flags == 2) {
                					if (player != null && player.isPlaying() && (Math.abs(keyMsg.id - playMsg.id) < 1000000000)) {
                						DebugLog.logInfoWithStack("PartyPlayClientManager", "processMessage CONTROL_KEY_UPDATE isplaying ignore, operaType:" + keyMsg.type + "=>" + playMsg.type +						
                								" timeNs:" + keyMsg.id + "=>" + playMsg.id +
                								" arg:" + keyMsg.ownerId + "=>" + playMsg.ownerId +
                								" flag:" + keyMsg.flags + "=>" + playMsg.flags);
                						return;
                					}
                				}
                				DebugLog.logInfoWithStack("PartyPlayClientManager", "processMessage CONTROL_KEY_UPDATE operaType:" + keyMsg.type + "=>" + playMsg.type +						
                						" timeNs:" + keyMsg.id + "=>" + playMsg.id +
                						" arg:" + keyMsg.ownerId + "=>" + playMsg.ownerId +
                						" flag:" + keyMsg.flags + "=>" + playMsg.flags);
                			} else {
                				DebugLog.logInfoWithStack("PartyPlayClientManager", "processMessage CONTROL_KEY_UPDATE keymsg:" + keyMsg +						
                						" keyStep:" + key +
                						" keysize" + controlKeys.size());
                			}
                		}
                	}
                } else {
                	// Other types derive the slot from the opera type; slot 0 means the operation
                	// is applied but not remembered.
                	key = getControlKeyStep(partyId, playMsg.type);
                }
                // Stores a copy of the packet rather than the parsed object.
                if (key > 0) {
                	PartyProtocolCodec.PlayPacket msg = new PartyProtocolCodec.PlayPacket();
                	msg.type = playMsg.type;
                	msg.id = playMsg.id;
                	msg.ownerId = playMsg.ownerId;
                	msg.flags = playMsg.flags;
                	msg.data = playMsg.data;
                	msg.extra = playMsg.extra;
                	msg.index = playMsg.index;
                	msg.timestamp = playMsg.timestamp;
                	DebugLog.logInfoWithStack("PartyPlayClientManager", "CONTROL_KEY_UPDATE keyStep:" + key +
                	        " operaType:" + msg.type +						
                			" timeNs:" + msg.id +
                			" arg:" + msg.ownerId +
                			" flag:" + msg.flags);
                	controlKeys.put(key, msg);
                }

                DebugLog.logInfoWithStack("PartyPlayClientManager", "CONTROL msg type:" + partyMsg.type +
                        " operaType:" + playMsg.type +						
                		" timeNs:" + playMsg.id +
                		" arg:" + playMsg.ownerId +
                	    " flag:" + playMsg.flags + 
                	    " oldPlayStatus:" + playState);	
                // Runs before the operation so any wait for an older start ends and cannot start
                // playback after it.
                wakeDelayWaiters(playMsg.type);
                // Play: remembers the server play time and pts, which onPrepared and
                // waitAndStartLocalPlay replay later, then schedules the start with the packet's
                // flags.
                if (playMsg.type == 1) {
                    serverPlayTimeNs = playMsg.id;                	
                    serverPts = playMsg.ownerId;
                	int oldPlayState = playState;
                    playState = 3;
                    seekDelayTimeNs = 2000000000;
                    scheduleLocalPlay(playMsg.id, playMsg.ownerId, playMsg.flags);
                    if (playState != oldPlayState) {
                    	if (partyListener != null) {
                    		try {
								partyListener.onProgress(2, playState, 0);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
                    	}
                    }					
                } else if (playMsg.type == 2) {
                    // seek to the new position	
                    long newTimeNs = playMsg.ownerId;
                    // Seek: ownerId is the target in ns and is divided by 1e6 for the player;
                    // negative targets are rejected before any state changes.
                    if (newTimeNs < 0) {
                        DebugLog.logErrorPair("PartyPlayClientManager", "seek operation failed invalid arg:" + playMsg.ownerId);
                        return; 
                    }
                    int oldPlayState = playState;
                	playState = 2;
                    // Flag 4 leaves the client stopped after the seek instead of in the seek
                    // state.
                    if (playMsg.flags == 4) {
                    	playState = 4;
                    }
                    if (player != null) {
                    	player.stop();
                    }
                    long callSeekTo = -1;
                    seekLock.lock();
                    seekServerTimeNs = playMsg.id;
                    newTimeNs = playMsg.ownerId;
                	newSeekNs = newTimeNs;
                    // Seeks at once only when no seek is running; otherwise the target waits in
                    // newSeekNs for onSeekComplete.
                    if (seekDone) {
               	    	seekDone = false;
                	    currentSeekNs = newTimeNs;                    	
                	    callSeekTo = currentSeekNs/1000000;
                    }
                    seekLock.unlock();
                    if (player != null && callSeekTo >= 0) {
                    	int status = player.getPlayStatus();
                    	DebugLog.logInfoWithStack("PartyPlayClientManager", "SEND_SEEK seek seekMs:" + callSeekTo +
                    			" mCurrentSeekNs:" + currentSeekNs +							
                    			" mNewSeekNs:" + newSeekNs +
                    			" mSaveAdjustSeekMs:" + saveAdjustSeekMs +
                    			" status:" + status
                    			);
                    	// Marks this as a server seek so onSeekComplete does not treat it as a
                    	// corrective seek.
                    	saveAdjustSeekMs = -1;
                    	player.seekTo(callSeekTo);
                    }
                	if (playState != oldPlayState) {
                    	if (partyListener != null) {
                    		try {
								partyListener.onProgress(2, playState, 0);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
                    	}
                    }	
                } else if (playMsg.type == 3) {
                	// Stop: halts the player and moves it to the position given by id, in ns
                	// converted to ms.
                	int oldPlayState = playState;
                    playState = 4;
                    if (player != null) {
                    	player.stop();
                    	player.seekTo(playMsg.id/1000000);
                    }
                	if (playState != oldPlayState) {
                    	if (partyListener != null) {
                    		try {
								partyListener.onProgress(2, playState, 0);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
                    	}
                    }	
                } else if (playMsg.type == 4) {
                	// Pause keeps the position; a later play command reschedules from it.
                	int oldPlayState = playState;
                    playState = 5;
                    if (player != null) {
                    	player.pause();
                    }
                	if (playState != oldPlayState) {
                    	if (partyListener != null) {
                    		try {
								partyListener.onProgress(2, playState, 0);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
                    	}
                    }	
                } else if (playMsg.type == 5) {
                	// Prepare: clears prepared until the player reports ready, and reports a track
                	// change with -1 when id is positive and 0 otherwise.
                	int oldPlayState = playState;
                    playState = 1;
                    int flags = 0;
                    if (playMsg.id > 0) {
                    	flags = 1;
                    }
                    prepared = false;
                    String str = null;
        		    try {
            		    str = playMsg.data != null ? new String(playMsg.data, "UTF-8") : null;		
        		    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
        			long mixId = playMsg.ownerId;
        			if (str == null) {
        				DebugLog.logErrorPair("PartyPlayClientManager", "PARTY_OPERA_TYPE_PREPARE Invalid param songinfo:" + str + " mixid " + mixId);
        			}
        			DebugLog.logInfoWithStack("PartyPlayClientManager", "songinfo:" + str + " mixid " + mixId);
        			String hash = null;
        			String songName = null;
        			// Song info is "hash#:#name"; anything other than exactly two non-empty parts
        			// leaves both null.
        			if (!TextUtils.isEmpty(str)) {
        				String[] myStringArray = str.split("#:#");
        				if (myStringArray.length == 2 && !TextUtils.isEmpty(myStringArray[0])&& !TextUtils.isEmpty(myStringArray[1])) {
        					try {
        						hash = myStringArray[0];
        						songName = myStringArray[1];
        					} catch (NumberFormatException e) {
        						e.printStackTrace();
        					}
        				}
        			}
                    String extra = null;
        		    try {
            		    extra = playMsg.extra != null ? new String(playMsg.extra, "UTF-8") : null;		
        		    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
        			fileMixId = mixId;
        			currentSongName = hash;
        			if (partyListener != null) {
                		try {
                			String trackname = hash;
                			// With extra data and a non-zero index the track name becomes
                			// "hash,extra,index,timestamp".
                			if (playMsg.extra != null && playMsg.index != 0) {
                				trackname = hash + "," + extra + "," + playMsg.index + "," + playMsg.timestamp;
                			}
    						partyListener.onTrackChanged(5, mixId, flags == 1 ? -1 : 0, trackname, songName);
    					} catch (RemoteException e) {
    						e.printStackTrace();
    					}
                	}
                	if (playState != oldPlayState) {
                    	if (partyListener != null) {
                    		try {
								partyListener.onProgress(2, playState, 0);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
                    	}
                    }	
                } else if (playMsg.type == 6) {
                	// Announces the next song; onSyncNextSong ignores it unless the mix id is
                	// positive and both parts parsed.
                	if (playMsg.data == null) {
                		DebugLog.logInfoWithStack("PartyPlayClientManager", "ignore song sunc ,data is null ,currentFileName" + currentFileName);
                		return;
                	}
                	String info = null;
                	try {
        		        info = new String(playMsg.data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                	String hash = null;
                	String songName = null;
                	if (!TextUtils.isEmpty(info)) {
                		String[] myStringArray = info.split("#:#");
                		if (myStringArray.length == 2 && !TextUtils.isEmpty(myStringArray[0]) && !TextUtils.isEmpty(myStringArray[1])) {
                			try {
                				hash = myStringArray[0];
                				songName = myStringArray[1];
                			} catch (NumberFormatException e) {
                				e.printStackTrace();
                			}
                		}
                	}
                	onSyncNextSong(playMsg.ownerId, hash, songName);
                	DebugLog.logInfoWithStack("PartyPlayClientManager", "SYNC_NEXT_SONG mixid:" + playMsg.ownerId + " hash" + info);
                } else if (playMsg.type == 12) {
                	// Delay report stored per session key; flags are multiplied by 1000 to fill
                	// the delay field.
                	SyncInfo syncInfo = new SyncInfo();
                	syncInfo.arrivalTimeNs = playMsg.id;
                	syncInfo.leaveTimeNs = playMsg.ownerId;
                	syncInfo.delayTimeNs = ((long)playMsg.flags) * 1000;
                	String key2 = sessionKey;
                	delayInfos.put(key2, syncInfo);
                	syncUpdated = true;
                } else if (playMsg.type == 13) {
                	// Volume is id divided by ownerId, e.g. 3 and 4 give 0.75; a non-positive
                	// ownerId or negative id is ignored.
                	if (playMsg.ownerId > 0 && playMsg.id >= 0) {
                		double balance = ((double)playMsg.id)/playMsg.ownerId;
                		float fbanl = (float)balance;
                		if (player != null) {
                			player.setVolume(fbanl);
                		}
                	}
                } else if (playMsg.type == 9) {
                	int start = (int)playMsg.id;
                	int end = start + 1;
                	// index 4 toggles effects 1 to 3 together
                	if (start == 4) {
             		   start = 1;
             		   end = 4;
             		}
                	// Bit i of ownerId enables effect i. Example: id 4, ownerId 0b1010 enables
                	// effects 1 and 3 and disables 2; only changed effects are touched, and that
                	// raises effectsDirty.
                	for (int i = start; i < end; i++) {
                		boolean enable = ((playMsg.ownerId>>i)&0x01) != 0;
                		DebugLog.logInfoWithStack("PartyPlayClientManager", "effectTypeIndex:" + i + " enable:" + enable + " " + (playMsg.ownerId>>i)+ " " + ((playMsg.ownerId>>i) &0x01));
                		if (enable != audioEffects.isEffectEnabled(i)) {
                			audioEffects.setEffectEnabled(i, enable);
                			effectsDirty = true;
                		}
                	}
                } else if (playMsg.type == 14) {
                	// Opera 14 passes ownerId to the effects as the surround setting.
                	audioEffects.setSurround((int)playMsg.ownerId);
                } else if (playMsg.type == 15) {
                	if (partyListener != null) {
                		try {
							partyListener.onProgress(4, playMsg.id, playMsg.ownerId);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
                	}
                } else if (playMsg.type == 18) {
                	if (partyListener != null) {
                		try {
							partyListener.onProgress(10, playMsg.id, playMsg.ownerId);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
                	}
                } else if (playMsg.type == 16) {
                	String hash = null;
                	try {
        		        hash = playMsg.data != null ? new String(playMsg.data, "UTF-8") : null;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                	if (hash == null) {
                		DebugLog.logErrorPair("PartyPlayClientManager", "PARTY_OPERA_TYPE_PREPARE Invalid param hash:" + hash);
                		return;
                	}
                	DebugLog.logInfoWithStack("PartyPlayClientManager", "mastinfo:" + hash + " arg1:" + playMsg.id + " arg2:" + playMsg.ownerId);
                } else if (playMsg.type == 8) {
                	// Opera 8 with id 0 sets the channel and reports it with false; the channel is
                	// written before the flag-21 reply so the reply carries the new value.
                	int newChannel = (int) playMsg.ownerId;                	
                	if (playMsg.id == 0) {
                		if (audioEffects != null) {
                			audioEffects.setChannel(newChannel, true);
                		}
                		channelSet = true;
                		channel = newChannel;
                		DebugLog.logInfoWithStack("PartyPlayClientManager", "oldver channel:" + newChannel);
                		if (partyListener != null) {
                			try {
    							partyListener.onMemberChanged(clientId, newChannel, false);
    						} catch (RemoteException e) {
    							e.printStackTrace();
    						}
                		}
                	}
                	// Flag 21 is a query, answered with opera 21 and the current channel in a
                	// message of type 13.
                	if (playMsg.flags == 21) {
                		// response to quest
                		sendClientPlayMsg(21, 1, channel, 
    							0, 13);
                	}
                } else if (playMsg.type == 19
                		|| playMsg.type == 20) {
                	// Opera 19 and 20 set the channel only when id is 1 and report it with true.
                	int newChannel = (int) playMsg.ownerId;
                	if (playMsg.id == 1) {
                		if (audioEffects != null) {
                			audioEffects.setChannel(newChannel, true);
                		}
                		channelSet = true;
                		channel = newChannel;
                		DebugLog.logInfoWithStack("PartyPlayClientManager", "new channel:" + newChannel);
                		if (partyListener != null) {
                			try {
    							partyListener.onMemberChanged(clientId, newChannel, true);
    						} catch (RemoteException e) {
    							e.printStackTrace();
    						}
                		}
                	}
                } 
            } else if (partyMsg.type == 7) {
            	// Join reply: a non-zero code is an error; 60009 after a previous successful join
            	// is retried by the loop up to 16 times, and other errors go to the listener.
            	DebugLog.logInfoWithStack("PartyPlayClientManager", "====processClientMessage join party id:" + partyMsg.id);
        		PartyProtocolCodec.RoomInfoPacket infoWrap = PartyProtocolCodec.parseRoomInfo(partyMsg.payload, 0);
        		if (infoWrap != null) {
        			int errType = infoWrap.code;
        			if (errType != 0) {
        				String errMsg = infoWrap.name;
        				if (errType == 60009 && joined && retryCount < 16) {
        					DebugLog.logInfoWithStack("PartyPlayClientManager", "====processClientMessage join party error:" + infoWrap.code + 
        							" detail[" + infoWrap.name.length() + "]" + errMsg +						
        							" errortype:" + errType + 
        							" errmsg:" + errMsg +
        							"try again " + retryCount);
        					retryJoin = true;
        					return;
        				}
        				DebugLog.logInfoWithStack("PartyPlayClientManager", "====processClientMessage join party error:" + infoWrap.code + 
        						" detail[" + infoWrap.name.length() + "]" + errMsg +						
        						" errortype:" + errType + 
        						" errmsg:" + errMsg);
        				if (partyListener != null) {
        					try {
        						partyListener.onNotice(clientId, errType, errMsg);
        					} catch (RemoteException e) {
        						e.printStackTrace();
        					}
        				}
        			}
        		}
        		// Any reply that was not retried ends retrying, including errors reported to the
        		// listener.
        		retryCount = 0;
        		retryJoin = false;
        		if (infoWrap != null && infoWrap.code == 0) {
        			DebugLog.logInfoWithStack("PartyPlayClientManager", "====processClientMessage success join party id:" + partyMsg.id + " exists:" + infoWrap.flag);
        			// The party id comes from the packet id, or from extraId when that is not
        			// positive.
        			long timeNs = partyMsg.id;
        			if (timeNs <= 0) {
        				timeNs = infoWrap.extraId;
        			}
        			partyId = timeNs;
        			initSyncDone = false;
        		    long clientIid = infoWrap.id;
        			// An infoWrap id equal to this client's id, or zero, is reported as notice 5
        			// and the party is left at once.
        			if (clientId == clientIid || clientIid == 0) {
        				if (partyListener != null) {
        					try {
        						partyListener.onNotice(clientId, 5, null);
        					} catch (RemoteException e) {
        						e.printStackTrace();
        					}
        				}
        				quitParty();
        				return;
        			}
        			serverRoomId = clientIid;
        		    String roomOwner = infoWrap.title;
        		    String roomName = infoWrap.subtitle;
        		    // Room details go to the listener only on the first successful join; later
        		    // rejoins skip them.
        		    if (partyListener != null && !joined) {
            			try {
            				partyListener.onNotice(clientId, 0, String.valueOf(timeNs));
            				partyListener.onTrackChanged(12, infoWrap.extraType, 0, infoWrap.extraName, null);
            				partyListener.onTrackChanged(13, infoWrap.extraType, 0, infoWrap.extraTitle, infoWrap.extraSubtitle);
            				partyListener.onTrackChanged(1, infoWrap.id, 0, roomOwner, roomName);
            				
            				joined = true;
            			} catch (RemoteException e) {
            				e.printStackTrace();
            			}
            		}
        		    // Marks the join done for initSyncDone and announces this client to the party
        		    // with opera 10 in a message of type 17.
        		    joinedParty = true;
            		sendClientPlayMsg(10, 0, 0, 0, 17);
        		}
        		DebugLog.logInfoWithStack("PartyPlayClientManager", "====processClientMessage join party id:" + partyId + " end");
            } else if (partyMsg.type == 9) {
            	// Quit reply: a missing payload or type 0 reports result 0; any other type reports
            	// 4 with an error text built from the payload.
            	DebugLog.logInfoWithStack("PartyPlayClientManager", "====processClientMessage quit party id:" + partyMsg.id + " mypartyid:" + partyId);
            	PartyProtocolCodec.ByteArrayPacket replyData = PartyProtocolCodec.parseByteArray(partyMsg.payload, 0);
            	String msg = null;
            	int  arg1 = 4;
            	joinedParty = false;
            	if (replyData != null && replyData.type == 0) {
            		int order = partyId < partyMsg.id ? -1 : (partyId == partyMsg.id ? 0 : 1);
            		arg1 = 0;
            	} else if (replyData != null) {
        			String detail = null;
            		try {
			            detail = replyData.data != null ? new String(replyData.data, "UTF-8") : null;		
			        } catch (UnsupportedEncodingException e) {
			            e.printStackTrace();
			        }
            		DebugLog.logInfoWithStack("PartyPlayClientManager", "====processClientMessage quit party error:" + replyData.type + " detail[" + (replyData.data != null ? replyData.data.length : 0) + "]" + detail);	
            		msg = "ERROR:" + replyData.type + " detail:" + detail;
            	} else {
            		arg1 = 0;
            	}
            	DebugLog.logInfoWithStack("PartyPlayClientManager", "====processClientMessage quit party id:" + partyId);	
            	if (partyListener != null) {
        			try {
        				partyListener.onCommand(clientId, arg1, msg);
        			} catch (RemoteException e) {
        				e.printStackTrace();
        			}
        		}
        		joined = false;
            } else if (partyMsg.type == 25) {
            	// Kick notice: only a notice naming this client's id is acted on.
            	DebugLog.logInfoWithStack("PartyPlayClientManager", "====processClientMessage kick off party id:" + partyMsg.id + " mypartyid:" + partyId);
            	PartyProtocolCodec.ReplyPacket replyData = PartyProtocolCodec.parseReply(partyMsg.payload, 0);
            	long arg1 = replyData.time;
            	if (arg1 != clientId) {
            		return;
            	}
            	if (partyListener != null) {
        			try {
        				partyListener.onEvent(arg1, 2, replyData.text);
        			} catch (RemoteException e) {
        				e.printStackTrace();
        			}
        		}
        		joined = false;
            } else if (partyMsg.type == 28) {
            	// Countdown: subCode is seconds, split into hours, minutes and seconds, and a unit
            	// is shown once it or a larger one is non-zero. Example: 3725 gives 1 hour, 2
            	// minutes and 5 seconds, while 45 gives only seconds.
            	DebugLog.logInfoWithStack("PartyPlayClientManager", "====processClientMessage kick off party id:" + partyMsg.id + " mypartyid:" + partyId);
            	PartyProtocolCodec.ServerMessagePacket countDownData = PartyProtocolCodec.parseErrorReply(partyMsg.payload, 0);
            	if (countDownData == null) {
            		DebugLog.logInfoWithStack("PartyPlayClientManager", "====processClientMessage down count  party id:" + partyMsg.id + " countDownData is null");
            		return;
            	}
            	if (partyListener != null) {
        			try {
            			String tips = "房间关闭倒计时:";
            			if (countDownData.subCode/3600 > 0) {
            				tips = "房间关闭倒计时:" + countDownData.subCode/3600 + "小时";
            			}
        			    if ((countDownData.subCode%3600)/60 > 0 || countDownData.subCode/3600 > 0) {
        			    	tips = tips + (countDownData.subCode%3600)/60 + "分";
        			    }
        			    if ((countDownData.subCode%60) > 0 || (countDownData.subCode%3600)/60 > 0 || countDownData.subCode/3600 > 0) {
        			    	tips = tips + (countDownData.subCode%60) + "秒";
        			    }
            			DebugLog.logInfoWithStack("PartyPlayClientManager", "====processClientMessage down count error" + countDownData.code + 
        			    		" message:" + tips +						
        		    			" detail:" + countDownData.message);	
        				partyListener.onTrackChanged(9, countDownData.code, countDownData.subCode,  
        						tips, countDownData.message);
        			} catch (RemoteException e) {
        				e.printStackTrace();
        			}
        		}
            } else if (partyMsg.type == 22) {
            	// Forwards the enabled flag and whether status is 0 or 1.
            	PartyProtocolCodec.FlagPacket flagWrap = PartyProtocolCodec.parseFlag(partyMsg.payload, 0);
            	if (flagWrap != null) {
            		if (partyListener != null) {
            			try {
							partyListener.onStateChanged(flagWrap.enabled, flagWrap.status == 0, flagWrap.status == 1);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
            		}
            	}
            } else if (partyMsg.type == 32) {
            	// Type 32 payloads are passed to the listener unchanged as data kind 14.
            	if (partyListener != null) {
        			try {
        				partyListener.onDataReceived(14, 0, 0, partyMsg.payload);
        			} catch (RemoteException e) {
        				e.printStackTrace();
        			}
        		}
            }
            if (partyMsg.type != 1) {
            	DebugLog.logInfoWithStack("PartyPlayClientManager", "processClientMessage end");
            }
		} else {
			DebugLog.logInfoWithStack("PartyPlayClientManager", "invalid msgtype len:" + data.length);
		}
	}

	/**
	 * Clearing running ends the loop after its current pass, up to one 500 ms wait; the player is
	 * released and dropped, and the UDP writer stopped.
	 */
	public void release() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 454776907736621L).isSupported) return;
		running = false;
		if (player != null) {
			player.release(false);
			player = null;
		}
		if (udpHelper != null) {
			udpHelper.stopWriteThread();
		}
	}
	
	/**
	 * Without a connection the join is only stored and notice 3 sent; setConnected(true) later
	 * sends it.
	 */
	public void joinParty(long id, long userid, String user, String icon) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(id, userid, user, icon, this, 454669533552684L).isSupported) return;
		long clientIid = PartyProtocolCodec.adjustClientId(userid);
		if (connected == false) {
			joinPartyId = id;
			joinClientId = clientIid;
			joinUserId = userid;
			joinUserName = user;
			joinUserIcon = icon;
			if (partyListener != null) {
    			try {
    				partyListener.onNotice(clientIid, 3, null);
    			} catch (RemoteException e) {
    				e.printStackTrace();
    			}
    		}
			return;
		}
		sendServerMsg(6, id, userid, clientIid, user, icon);
	}

	/**
	 * Needs a client service; type 0 (sync requests) also goes out over UDP, and every serialized
	 * packet is sent through the service.
	 */
	public void sendPartyMsg(int type, long id, PartyProtocolCodec.PlayPacket play, byte[] data) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(type, id, play, data, this, 454691008389673L).isSupported) return;
		if (clientService != null) {
			if (type != 0) {
				DebugLog.logInfoWithStack("PartyPlayClientManager", "sendPartyMsg msgtype:" + type + " playmsg:" + play + " data:" + data);
			}
			PartyProtocolCodec.PatyPacket msg = new PartyProtocolCodec.PatyPacket();
			msg.type = type;
			msg.id = id;
			msg.payload = data;
			msg.play = play;
			byte[] buff = PartyProtocolCodec.serializePaty(msg);
			if (udpHelper != null && type == 0) {
				udpHelper.sendData(buff);
			}
			if (clientService != null && buff != null) {
				try {
					clientService.sendData(buff);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Type 6 is a join: it records the identity, falls back to a prefixed user id when no name is
	 * given, marks level 1 when the party id is 0 and targets the given id. Type 8 is a quit
	 * carrying the client id and targets the current party.
	 */
	public void sendServerMsg(int type, long id, long userid, long clientIid, String userName, String icon) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy6Arg(type, id, userid, clientIid, userName, icon, this, 454678123487278L).isSupported) return;
		long joinPartyId = partyId;
		long joinUserId = userid;
		byte[] payload = null;
		DebugLog.logInfoWithStack("PartyPlayClientManager", "sendPlartyServerMsg msgtyp:" + type + 
		        " joinPartyId: " + id + 
		        " clientId: " + clientIid +
				" username: " + userName +
				" usericon: " + icon);
		if (type == 6) {
			hostUserId = joinUserId;
			clientId = clientIid;
			if (userName != null) {
				this.userName = userName;
			} else {
				this.userName = "客户" + hostUserId;
			}
			userIcon = icon;
			PartyProtocolCodec.NamedUserPacket userWrap = new PartyProtocolCodec.NamedUserPacket();
			userWrap.userId = clientId;
			userWrap.name = this.userName;
			userWrap.timestamp = hostUserId;
			if (icon != null) {
			    userWrap.nickname = icon;
			}
			if (id == 0) {
			    userWrap.level = 1;
			}
			payload = PartyProtocolCodec.serializeNamedUser(userWrap);
			joinPartyId = id;
		} else if (type == 8) {
			PartyProtocolCodec.RoomIdPacket roomWrap = new PartyProtocolCodec.RoomIdPacket();
			roomWrap.roomId = clientId;
			payload = PartyProtocolCodec.serializeRoomId(roomWrap);
        }
		sendPartyMsg(type, joinPartyId, null, payload);
	}

	/**
	 * Wraps the play operation with this client's id as payload.
	 */
	public void sendClientPlayMsg(int operaType, long timeNs, long arg, int flag, int msgType) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy5Arg(operaType, timeNs, arg, flag, msgType, this, 454682418454575L).isSupported) return;
		PartyProtocolCodec.UserIdPacket payload = new PartyProtocolCodec.UserIdPacket();
		payload.userId = clientId;
		sendPlayMsg(operaType, timeNs, arg, flag, msgType, PartyProtocolCodec.serializeUserId(payload));
	}
	public void sendPlayMsg(int opera, long playtimeNs, long arg, int flag, int msgtype, byte[] data) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy6Arg(opera, playtimeNs, arg, flag, msgtype, data, this, 454686713422376L).isSupported) return;
		DebugLog.logInfoWithStack("PartyPlayClientManager", "sendPlayMsg====start time msgtype:" + msgtype + " operatype:" + opera +
								" arg:" + arg);
		PartyProtocolCodec.PlayPacket msg = new PartyProtocolCodec.PlayPacket();
		msg.type = opera;
		msg.id = playtimeNs;
		msg.ownerId = arg;
		msg.flags = flag;
		sendPartyMsg(msgtype, partyId, msg, data);
	}

	/**
	 * Clears the stored join so the loop and setConnected will not rejoin, then sends the quit.
	 */
	public void quitParty() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 454673828519981L).isSupported) return;
		joined = false;
		joinPartyId = 0;
		joinUserId = 0;
		joinUserName = null;
		sendServerMsg(8, 0, 0, 0, null, null);
	}

	/**
	 * Throttled: at least 1 s between requests, 3 s before the first sample, 10 s if no reply came
	 * since the last request, and 30 s once the minimum delay is under 10 ms. Example: minimum 25
	 * ms, reply received, 1.5 s elapsed, so a request is sent with the current time and minimum.
	 */
	public void requestSync() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 454665238585387L).isSupported) return;
		if (clientService == null) return;
		if (!connected) return;
		long timeDiffNs = getSystemTimeNs() - lastSyncRequestNs;
		if (timeDiffNs < 1000000000) return;
		if (minSyncTimeNs == 0 && timeDiffNs < 3000000000l) return;
		if (!syncPending && timeDiffNs < 10000000000l) return;
		if (minSyncTimeNs < 10000000 && timeDiffNs < 30000000000l) return;
		lastSyncRequestNs = getSystemTimeNs();
		syncPending = false;
        PartyProtocolCodec.UserPairPacket replyWrap = new PartyProtocolCodec.UserPairPacket();
        replyWrap.first = getSystemTimeNs();
        replyWrap.second = minSyncTimeNs;
        sendPartyMsg(0, partyId, null, 
                PartyProtocolCodec.serializeUserPair(replyWrap));
		if (msgCount < 20) DebugLog.logInfoWithStack("PartyPlayClientManager", "Request " + msgCount + " SYNC time: " + timeDiffNs);
	}

	/**
	 * On disconnect the current identity is saved into the join fields, so a later connect rejoins
	 * the same party.
	 */
	public void setConnected(boolean connect) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(connect, this, 454617993944616L).isSupported) return;
		connected = connect;
		if (udpHelper == null) {
			minSyncTimeNs = 0;
		}
		if (connect == false) {
			joinPartyId = partyId;
			joinClientId = clientId;
			joinUserId = hostUserId;
			joinUserName = userName;
			joinUserIcon = userIcon;
		}
		if (connect == true && joinPartyId > 0 && joinUserId > 0) {
			sendServerMsg(6, joinPartyId, joinUserId, joinClientId, joinUserName, joinUserIcon);
		}
	}

	/**
	 * Expects "host:port"; the host part becomes the UDP peer, and other shapes leave serverHost
	 * unchanged.
	 */
	public void setSessionKey(String key) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(key, this, 454557864401450L).isSupported) return;
		sessionKey = key;
		String[] myStringArray = null;
    	myStringArray = sessionKey.split(":");
    	if (myStringArray.length == 2) {
			try {
				serverHost = myStringArray[0];
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
		if (udpHelper != null) {
			udpHelper.setPeerIp(serverHost);
		}
	}

	/**
	 * Ignores entries without a positive mix id, hash and name; otherwise records them and reports
	 * a track change of kind 6.
	 */
	public void onSyncNextSong(long mixId, String hash, String songName) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(mixId, hash, songName, this, 454695303356970L).isSupported) return;
		if (mixId <= 0 || hash == null || songName == null) return;
		try {
			songMixId = mixId;
            songHash = hash;
 		} catch (Exception e) {
			e.printStackTrace();
 		}
		if (partyListener != null) {
			try {
				partyListener.onTrackChanged(6, mixId, 0, hash, songName);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void setPartyListener(IPartyListener listener) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(listener, this, 454785497671215L).isSupported) return;
		partyListener = listener;
	}

	public void setPlayerListener(PartyPlayerListener listener) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(listener, this, 454781202703918L).isSupported) return;
		playerListener = listener;
	}

	/**
	 * Connection state follows the service: a service means connected, null means disconnected.
	 */
	public void setService(PartyPlayClientService listener) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(listener, this, 454613698976815L).isSupported) return;
		DebugLog.logInfoWithStack("PartyPlayClientManager", "====setService service:" + listener);
		clientService = listener;
		if (listener != null) {
			setConnected(true);
		} else {
			setConnected(false);
		}
	}

	/**
	 * Accepts a positive delay lower than the current minimum, or any positive delay when there is
	 * no minimum or the stored pair is more than 1200 s old; unlike sync replies, the given client
	 * time is used unchanged.
	 */
	public void updateSyncTime(long serverTimeNs, long clientTimeNs, long delayNs) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(serverTimeNs, clientTimeNs, delayNs, this, 454660943618090L).isSupported) return;
		syncLock.lock();
		if (delayNs > 0 && (delayNs < minSyncTimeNs || minSyncTimeNs == 0 || 
				clientTimeNs - syncLocalTimeNs > 1200000000000l)) {
			minSyncTimeNs = delayNs;
			syncLocalTimeNs = clientTimeNs;
			syncServerTimeNs = serverTimeNs;
			DebugLog.logInfoWithStack("PartyPlayClientManager", "AAABBB UDP update SYNC time syncLocalTimeNs: " + clientTimeNs + 
    		        " syncServerTimeNs:" + serverTimeNs + 
    		        " minSyncTimeNs:" + delayNs + 
    		        " getSystemTime:" + getSystemTimeNs());
		}
		syncLock.unlock();
	}

	/**
	 * Always applies the channel locally; only with showTips is it stored and announced, as opera
	 * 19 for type 1, or as opera 8 for channels 0 to 3.
	 */
	public void setSurroundChannel(int channel, int type, boolean forceUpdate, boolean showTips) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(channel, type, forceUpdate, showTips, this, 454716778193455L).isSupported) return;
		DebugLog.logDebugPair("PartyPlayClientManager", "setViPERAtomsSurroundChannel localhost clientid" + clientId + "/" + clientId);
		if (audioEffects != null) {
			audioEffects.setChannel(channel, true);
		}
		if (showTips) {
            this.channel = channel;
			if (type == 1) {
				sendClientPlayMsg(19, 1, channel, 
						0, 13);
			} else if (channel >= 0 && channel <= 3) {
                sendClientPlayMsg(8, 1, channel, 
				    0, 13);
			}
		}
	}

	/**
	 * Resets the clock minimum so the first sample is accepted; UDP responses re-enter
	 * processMessage with their size as msgtype, which marks them as UDP.
	 */
	public void startUdp() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 454622288911913L).isSupported) return;
		minSyncTimeNs = 0;
		udpHelper = new UdpHelper(this, new UdpHelper.UDPResponseCallback() {
			
			@Override
			public void onResponse(Object opaque, byte[] data, int size, boolean ok) {
				if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(opaque, data, size, ok, this, 454892871855656L).isSupported) return;
				if (ok) {
                    processMessage(data, size);
				}
			}
		});
		udpHelper.setPeerIp(serverHost);
		udpHelper.startWriteThread();
		TaskExecutor.getInstance().execute(udpHelper);
	}

}
