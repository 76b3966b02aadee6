/*
 * Keeps party members playing the same track in step. It drives a local PartyPlayManager, turns
 * local start times into server time using a clock offset learned from sync round trips, and sends
 * play, seek, pause and setting operations through PartyPlayClientService. Incoming packets enter
 * through processMessage, which updates the clock offset, the member tables and the seek
 * confirmations. A background loop started by the constructor waits on delayLock/delayCondition
 * for a scheduled local start time, starts the player at that moment and re-seeks when the
 * position drifts from the shared clock. Operations that can't be sent yet wait in
 * delayedControlKeys until sendDelayControlKeys runs while connected and synced. Call initPlayer
 * before the play and seek methods, because they return early while playManager is null.
 */
package com.zaltatro.common.player.syncplayer;

import android.os.RemoteException;

import audioeffect.AudioEffectController;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PartyPlayControlManager {
    /**
     * Cleared by seekTo and set again by onSeekComplete. checkSeekComplete and the delay loop act
     * on seek completion only while this is true, so no play is sent while the local player is
     * still seeking.
     */
    private boolean seekAllowed = true;
    /**
     * False from seekTo until every entry in pendingSeekClients has confirmed. A client
     * acknowledgement is matched against the current seek only while this is false.
     */
    private boolean localSeekComplete = true;
    /**
     * Local time of the last finished local seek. The delay loop waits 1 s past this before it
     * gives up on unconfirmed clients.
     */
    private long lastSeekNs = 0;
    /**
     * Together with newSeekNs this identifies the current seek. Acknowledgements (type 13 packets
     * with key type 2 and flags 1) and type 11 feedback must echo these exact values to count.
     */
    private long newSeekSystime = 0;
    /**
     * Starts at -1 so that no acknowledgement can match before the first seek. setSongSource
     * resets it to 0 for a new source.
     */
    private long newSeekNs = -1;
    private long pendingSeekId = 0;
    private long lastSyncTime = 0;
    int sessionId = 0;
    long lastLocalTimeNs = 0;
    /**
     * Hand-off slot between localPlay and the delay loop, read and written under delayLock. Zero
     * means nothing is scheduled. The loop takes the value and zeroes it. playAtLocalTime starts
     * the player only if no newer value has arrived meanwhile.
     */
    long pendingLocalPlayNs = 0;
    /**
     * Local time of the last drift check or the last start. The delay loop repeats the drift check
     * only after 2 s have passed since this time.
     */
    long lastAdjustNs = 0;
    /**
     * syncServerTimeNs and syncLocalTimeNs are read as a pair, and their difference is the offset
     * added to a local time to get server time. Zero in either one means no sync yet, so play
     * operations are held back.
     */
    private long syncServerTimeNs = 0;
    private long syncLocalTimeNs = 0;
    /**
     * Smallest round-trip delay accepted so far. A new sample must beat it to replace the clock
     * pair. Zero means no sample yet, and startPlayIfReady won't start playback until it is
     * nonzero.
     */
    private long minSyncTimeNs = 0;
    /**
     * Local time the last sync request was sent. sendSyncRequest uses it to space requests out.
     */
    private long lastHeartbeatNs = 0;
    /**
     * Reset when a sync request goes out and set when a reply arrives. An unanswered request
     * changes how long sendSyncRequest waits before the next one.
     */
    private boolean syncReceived = false;
    /**
     * Set when a start is asked for before the player is ready. The delay loop retries
     * startPlayIfReady each time it wakes with isPrepared true.
     */
    private boolean pendingStart = false;
    /**
     * Master gate for starting playback. startPlayIfReady and checkSeekComplete do nothing until
     * setRealStart(true) has been called.
     */
    private boolean realStart = false;
    /**
     * Written only under delayLock by the player callbacks and playSong. It is true between
     * onPrepared and completion, error, info (2,8) or a new song, and while false no scheduled
     * start goes through.
     */
    private boolean isPrepared = false;
    /**
     * Set by playAtLocalTime while it waits for its start time. pausePlayback, stopPlayback and
     * playSong clear it and signal, which cancels the pending start.
     */
    private boolean isWaitPlayer = false;
    /**
     * Last state reported through onProgress(2, state, 0). playSong, playAtLocalTime,
     * pausePlayback and stopPlayback set 1, 3, 4 and 5, and each compares first so every change is
     * reported once.
     */
    private int playState = 2;
    private long messageCount = 0;
    /**
     * Fair lock that guards the clock pair and minSyncTimeNs while they are updated or read for
     * conversion.
     */
    private Lock syncLock = new ReentrantLock(true);
    /**
     * lastNotifiedSite and lastNotifiedFlag hold the count and index from the last sync reply, so
     * onProgress(3, ...) fires only when one of them changes.
     */
    private int lastNotifiedSite = 0;
    private int lastNotifiedFlag = 0;
    /**
     * Packets that updateControlKeyInfo could not send yet, keyed by control slot. There is at
     * most one per slot, and sendDelayControlKeys drains it.
     */
    HashMap<Integer, PartyProtocolCodec.PlayPacket> delayedControlKeys = new HashMap<>();
    /**
     * Last packet recorded for each control slot, sent or not. The delay loop reads slot 62 to
     * decide whether drift correction applies.
     */
    HashMap<Integer, PartyProtocolCodec.PlayPacket> controlKeyInfos = new HashMap<>();
    /**
     * Member table keyed by client id, including this client once it joins its own party. A
     * non-null name counts as membership for clientJoin, clientQuit and the site and version
     * updates.
     */
    HashMap<Long, String> clientNames = new HashMap<>();
    HashMap<Long, String> clientDetails = new HashMap<>();
    /**
     * Clients that still have to confirm the current seek. seekTo fills it from clientNames, and
     * only the keys are used.
     */
    HashMap<Long, String> pendingSeekClients = new HashMap<>();
    /**
     * Collects paged client-list replies, keyed by partyId plus the index of each entry, so that
     * pages arriving in any order merge before the list is compared with clientNames.
     */
    HashMap<Long, Long> updateClientIds = new HashMap<>();
    HashMap<Long, Integer> clientSiteMap = new HashMap<>();
    HashMap<Long, Integer> clientVersionMap = new HashMap<>();
    /**
     * Join order of remote clients only; this client's own id is never queued. getRecentClientIds
     * rotates through it.
     */
    Queue<Long> clientJoinQueue = new LinkedList<>();
    /**
     * Upper bound on how many ids getRecentClientIds returns in one call.
     */
    private int maxListSize = 5;
    private Lock clientListLock = new ReentrantLock(true);
    private Lock seekLock = new ReentrantLock(true);
    /**
     * Site given to this client and to clients that report a version. It starts at 4, the same
     * value getClientSite returns for an unknown client.
     */
    private int defaultSite = 4;
    /**
     * Mode given to version-0 clients when their stored site is outside 0..3.
     */
    private int defaultSurroundMode = 2;
    /**
     * Keeps delayPlayLoop running until release clears it and signals the condition.
     */
    private boolean delayThreadRunning = false;
    private PartyPlayManager playManager = null;
    /**
     * Fair lock guarding the scheduling and seek flags. delayCondition is signalled on every
     * change, so waits in delayPlayLoop and playAtLocalTime re-check their state.
     */
    private Lock delayLock = new ReentrantLock(true);
    private Condition delayCondition = this.delayLock.newCondition();
    private boolean currentIsPlay = false;
    private long songStartTime = 0;
    private String songUrl = null;
    private boolean songLoop = false;
    private long messageTick = 0;
    private String statusString = null;
    private String songPath = null;
    private String songTitle = null;
    /**
     * lastNanoTime and currentPtsMs form the anchor taken when playback last started. The expected
     * position is currentPtsMs plus the milliseconds elapsed since lastNanoTime.
     */
    private long lastNanoTime = 0;
    private long currentPtsMs = 0;
    /**
     * Last operation broadcast. It is replayed, with the anchor, to any client that asks for the
     * current state with a type 17 message.
     */
    private int currentOperation = 0;
    private String playUrl = null;
    private long partyId = 0;
    private boolean allowSeek = true;
    private long hostUserId = 0;
    private long clientId = 0;
    private String nickname = null;
    private String partyLabel = null;
    private long createdPartyId = 0;
    private boolean partyCreated = false;
    private boolean isConnected = false;
    private boolean unconnectedByUser = false;
    /**
     * Create-party arguments kept while disconnected. setConnected replays them when the
     * connection returns, as long as savedUserId is positive.
     */
    private long savedPartyId = 0;
    private long savedClientId = 0;
    private long savedUserId = 0;
    private String savedNickname = null;
    private String savedLabel = null;
    private String[] savedExtras = null;
    /**
     * Serial of the latest client-list request. Type 20 replies with any other serial are dropped.
     */
    private long clientListSerial = 0;
    /**
     * Serial of the latest user-info request. Type 24 replies with any other serial are dropped.
     */
    private long userInfoSerial = 0;
    private int messageResend = 0;
    HashMap<Integer, Boolean> surroundChannelFlags = new HashMap<>();
    /**
     * Pause or seek position in nanoseconds. updateControlKeyInfo sends it as the time field for
     * operation 3.
     */
    private long pauseSeekNs = 0;
    private long syncedStartNs = 0;
    private int maxSyncTryNum = 0;
    PartyPlayClientService serverService = null;
    AudioEffectController surroundController = null;
    long syncWaitTimeout = 3000;
    /**
     * Body of the background thread started by the constructor. Exceptions from delayPlayLoop are
     * logged here and the thread ends instead of letting them reach the executor.
     */
    Runnable delayPlayTask = new Runnable() {
        @Override
        public void run() {
            try {
                DebugLog.logInfoWithStack("PartyPlayControlManager", "====run render start");
                try {
                    DebugLog.logInfoWithStack("PartyPlayControlManager", "====call DelayPlayThread");
                    PartyPlayControlManager.this.delayPlayLoop();
                    DebugLog.logInfoWithStack("PartyPlayControlManager", "====call DelayPlayThread end");
                } catch (Exception e) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorBoth("PartyPlayControlManager", "DelayPlayThread Exception:" + e);
                    }
                    e.printStackTrace();
                }
            } finally {
                DebugLog.logInfoWithStack("PartyPlayControlManager", "====run render end");
            }
        }
    };
    private PartyPlayerListener playerListener = null;
    private IPartyListener partyListener = null;

    /**
     * Starts delayPlayLoop on a TaskExecutor thread at once. That loop runs until release is
     * called, even before initPlayer has set up a player.
     */
    public PartyPlayControlManager() {
        TaskExecutor.getInstance().execute(this.delayPlayTask);
    }

    /**
     * Reports a create-party result through onChatMessage: 0 on success, or the server's error
     * code, or 4 when the server sent no text. handlePartyRequest uses the same callback with
     * result 3 when it has to wait for a connection.
     */
    private void notifyPartyResult(long partyID, int result, String message) {
        // When a proxy handler is installed and accepts the call, the method returns before its
        // own body runs. Every method here begins with this same check, and the ones that return a
        // value return the handler's result instead.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(Long.valueOf(partyID), Integer.valueOf(result), message, this, 455408267938856L).isSupported) {
            return;
        }
        try {
            this.partyListener.onChatMessage(partyID, result, message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handleControlKeyUpdate(PartyProtocolCodec.PlayPacket keyInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(keyInfo, this, 455386793101867L).isSupported) {
            return;
        }
    }

    /**
     * Scheduler loop. Each pass waits up to 500 ms for a scheduled start, then does one of three
     * things: a deferred start, a timed start through playAtLocalTime, or a drift check. It also
     * releases seeks that have waited too long for confirmations.
     */
    private void delayPlayLoop() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 455373908199976L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorBoth("PartyPlayControlManager", "DelayPlayThread start");
        }
        this.delayThreadRunning = true;
        while (this.delayThreadRunning) {
            PartyPlayManager player = this.playManager;
            long localPlayNs;
            try {
                // The wait happens only when nothing is scheduled. The 500 ms limit still wakes
                // the loop about twice a second, so the drift and seek checks keep running without
                // any signal.
                this.delayLock.lock();
                if (this.pendingLocalPlayNs == 0) {
                    this.delayCondition.awaitNanos(500000000L);
                }
            } catch (Exception e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorBoth("PartyPlayControlManager", "DelayPlayThread Exception:" + e);
                }
                e.printStackTrace();
            } finally {
                // take the pending play request while still holding the lock
                localPlayNs = this.pendingLocalPlayNs;
                this.pendingLocalPlayNs = 0L;
                this.delayLock.unlock();
            }
            // A deferred start takes priority. startPlayIfReady may schedule a time through
            // localPlay, and the next pass picks that time up.
            if (this.pendingStart && this.isPrepared) {
                startPlayIfReady();
            } else if (localPlayNs > 0) {
                // Blocks this thread until the start time arrives or the start is cancelled, so no
                // drift check runs during that wait.
                playAtLocalTime(localPlayNs);
            } else if (this.isConnected && getSystemTimeNs() - this.lastAdjustNs > 2000000000L) {
                // re-seek when the local position drifts too far from the shared play clock
                PartyProtocolCodec.PlayPacket keyInfo = this.controlKeyInfos.get(62);
                // Drift correction runs only when slot 62 last recorded operation type 1 and the
                // player reports status 5.
                if (keyInfo != null && keyInfo.type == 1 && player != null && player.getPlayStatus() == 5) {
                    // Taking and releasing syncLock makes this thread wait for any sync-time
                    // update in progress before it reads the clock.
                    this.syncLock.lock();
                    this.syncLock.unlock();
                    // Example: the anchor was taken 10 s ago at currentPtsMs 30000, so the
                    // expected position is 40000 ms. If the player is at 38500, the difference of
                    // 1500 exceeds 1000 and the player seeks to 40000.
                    long calculatePtsMs = (getSystemTimeNs() - this.lastNanoTime) / 1000000 + this.currentPtsMs;
                    long position = player.getCurrentPosition();
                    long diffTimeMs = calculatePtsMs - position;
                    if (Math.abs(diffTimeMs) > 1000) {
                        // An expected position at or past the end is clamped to 2 s before the
                        // end. For example, a duration of 180000 with an expected 181000 seeks to
                        // 178000.
                        long seekMs = calculatePtsMs >= player.getDuration() ? player.getDuration() - 2000 : calculatePtsMs;
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("PartyPlayControlManager", "Need adjust DelayPlayThread diffTimeMs" + diffTimeMs + " calculatePtsMs:" + calculatePtsMs + " position:" + position);
                        }
                        seekTo(seekMs);
                    }
                }
                // Set even when no seek happens, so the drift check runs at most once every 2 s.
                this.lastAdjustNs = getSystemTimeNs();
            }
            // Once the local seek has finished and more than 1 s has passed with confirmations
            // still missing, they are dropped and checkSeekComplete runs again, so the play
            // broadcast doesn't wait forever on silent clients.
            if (this.seekAllowed && this.pendingSeekClients.size() > 0 && getSystemTimeNs() - this.lastSeekNs > 1000000000L) {
                this.seekLock.lock();
                this.pendingSeekClients.clear();
                this.seekLock.unlock();
                checkSeekComplete();
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("PartyPlayControlManager", "DelayPlayThread end");
        }
    }

    /**
     * Builds a new PartyPlayManager with its own AudioEffectController and registers callbacks on
     * it. The callbacks update isPrepared and the seek state under the same locks the scheduler
     * uses, then forward events to playerListener.
     */
    public void initPlayer() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 455459807546924L).isSupported) {
            return;
        }
        DebugLog.logInfoWithStack("PartyPlayControlManager", "initPlayer====mPartyPlayManager:" + this.playManager);
        PartyPlayManager playManager = new PartyPlayManager();
        playManager.init();
        this.surroundController = new AudioEffectController();
        playManager.setEffectManager(this.surroundController);
        playManager.setPlayerListener(new PartyPlayManager.PlayerListener() {
            @Override
            public void onCompletion() {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 454046763285547L).isSupported) {
                    return;
                }
                // Clearing isPrepared and signalling ends any wait in playAtLocalTime without
                // starting the player.
                PartyPlayControlManager.this.delayLock.lock();
                PartyPlayControlManager.this.isPrepared = false;
                PartyPlayControlManager.this.delayCondition.signalAll();
                PartyPlayControlManager.this.delayLock.unlock();
                if (PartyPlayControlManager.this.playerListener != null) {
                    PartyPlayControlManager.this.playerListener.onCompletion();
                }
            }

            @Override
            public void onPrepared() {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 454029583415855L).isSupported) {
                    return;
                }
                // Clears lastSyncTime, then marks the player prepared and wakes the waiting
                // threads. startPlayIfReady then either starts playback or leaves pendingStart set
                // for the delay loop.
                PartyPlayControlManager.this.lastSyncTime = 0L;
                if (PartyPlayControlManager.this.playerListener != null) {
                    PartyPlayControlManager.this.playerListener.onPrepared();
                }
                PartyPlayControlManager.this.delayLock.lock();
                PartyPlayControlManager.this.isPrepared = true;
                PartyPlayControlManager.this.delayCondition.signalAll();
                PartyPlayControlManager.this.delayLock.unlock();
                PartyPlayControlManager.this.startPlayIfReady();
            }

            @Override
            public void onError(int what, int extra, String msg) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(Integer.valueOf(what), Integer.valueOf(extra), msg, this, 454033878383656L).isSupported) {
                    return;
                }
                PartyPlayControlManager.this.delayLock.lock();
                PartyPlayControlManager.this.isPrepared = false;
                PartyPlayControlManager.this.delayCondition.signalAll();
                PartyPlayControlManager.this.delayLock.unlock();
                if (PartyPlayControlManager.this.playerListener != null) {
                    PartyPlayControlManager.this.playerListener.onError(what, extra, msg);
                }
                if (PartyPlayControlManager.this.partyListener != null) {
                    try {
                        // Player errors also go to partyListener as event 1, with the what, extra
                        // and message values joined into one string.
                        PartyPlayControlManager.this.partyListener.onEvent(PartyPlayControlManager.this.clientId, 1, "what:" + what + ",extra:" + extra + ",reason:" + msg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onInfo(int what, int extra) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(Integer.valueOf(what), Integer.valueOf(extra), this, 454038173350953L).isSupported) {
                    return;
                }
                // Info (2, 8) is handled like completion: the player is marked not prepared so no
                // scheduled start goes through.
                if (what == 2 && extra == 8) {
                    PartyPlayControlManager.this.delayLock.lock();
                    PartyPlayControlManager.this.isPrepared = false;
                    PartyPlayControlManager.this.delayCondition.signalAll();
                    PartyPlayControlManager.this.delayLock.unlock();
                }
                if (what == 2 && extra == 6 && PartyPlayControlManager.this.playManager != null) {
                    DebugLog.logInfoWithStack("PartyPlayControlManager", "OnInfo what" + what + " extra " + extra + " Position:" + PartyPlayControlManager.this.playManager.getCurrentPosition());
                }
                if (PartyPlayControlManager.this.playerListener != null) {
                    PartyPlayControlManager.this.playerListener.onInfo(what, extra);
                }
            }

            @Override
            public void onSeekComplete() {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 454042468318250L).isSupported) {
                    return;
                }
                // This client's own seek has finished, so its id leaves pendingSeekClients. The
                // seek counts as complete only once no other client is still pending.
                PartyPlayControlManager.this.seekLock.lock();
                PartyPlayControlManager.this.pendingSeekClients.remove(Long.valueOf(PartyPlayControlManager.this.clientId));
                if (PartyPlayControlManager.this.pendingSeekClients.size() == 0) {
                    PartyPlayControlManager.this.localSeekComplete = true;
                }
                PartyPlayControlManager.this.seekLock.unlock();
                PartyPlayControlManager.this.delayLock.lock();
                // Re-allows seek completion and stamps lastSeekNs, which starts the 1 s timeout in
                // the delay loop, then asks checkSeekComplete to broadcast play if everything has
                // been confirmed.
                PartyPlayControlManager.this.seekAllowed = true;
                PartyPlayControlManager.this.lastSeekNs = PartyPlayControlManager.this.getSystemTimeNs();
                boolean clientSeekComplete = PartyPlayControlManager.this.localSeekComplete;
                PartyPlayControlManager.this.delayLock.unlock();
                if (PartyPlayControlManager.this.playManager != null) {
                    DebugLog.logInfoWithStack("PartyPlayControlManager", "====onSeekComplete clientSeekComplete:" + clientSeekComplete + " pts:" + PartyPlayControlManager.this.playManager.getCurrentPosition());
                }
                PartyPlayControlManager.this.checkSeekComplete();
            }
        });
        // The field is assigned only after the listener is attached, so other methods never see a
        // player without callbacks.
        this.playManager = playManager;
    }

    /**
     * Schedules a start at the given local time by handing it to the delay loop. A newer call
     * before the loop runs replaces the older time, and the lock is released on every path.
     */
    public void localPlay(long localPlayNs) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Long.valueOf(localPlayNs), this, 455515642122793L).isSupported) {
            return;
        }
        DebugLog.logInfoWithStack("PartyPlayControlManager", "localPlayer====entry localPlaytimeNs " + localPlayNs);
        this.delayLock.lock();
        try {
            try {
                this.pendingLocalPlayNs = localPlayNs;
                this.delayCondition.signalAll();
                DebugLog.logInfoWithStack("PartyPlayControlManager", "localPlayer====end localPlaySystemTimeNs " + this.pendingLocalPlayNs);
            } catch (Exception e) {
                DebugLog.logInfoWithStack("PartyPlayControlManager", "localPlayer====start Exception " + e);
                DebugLog.logInfoWithStack("PartyPlayControlManager", "localPlayer====end localPlaySystemTimeNs " + this.pendingLocalPlayNs);
            }
            this.delayLock.unlock();
        } catch (Throwable th) {
            DebugLog.logInfoWithStack("PartyPlayControlManager", "localPlayer====end localPlaySystemTimeNs " + this.pendingLocalPlayNs);
            this.delayLock.unlock();
            throw th;
        }
    }

    /**
     * Runs on the delay thread. It waits until localPlayNs, starts the player, records the anchor
     * for drift checks and reports state 3. For example, a time of now plus 1e9 means a wait of
     * about one second.
     */
    public void playAtLocalTime(long localPlayNs) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Long.valueOf(localPlayNs), this, 455519937090090L).isSupported) {
            return;
        }
        PartyPlayManager playManager = this.playManager;
        if (playManager == null) {
            return;
        }
        long nanoTime = getSystemTimeNs();
        long waitNs = localPlayNs - nanoTime;
        DebugLog.logInfoWithStack("PartyPlayControlManager", "localPlayer2====start wait " + waitNs + "ns,nanoTime\uff1a" + nanoTime + " mMinSyncTimeNs:" + this.minSyncTimeNs);
        this.delayLock.lock();
        this.isWaitPlayer = true;
        // wait until the scheduled start time unless playback gets cancelled
        while (waitNs > 0 && this.isPrepared && this.isWaitPlayer) {
            try {
                this.delayCondition.awaitNanos(waitNs);
            } catch (Exception e) {
                DebugLog.logInfoWithStack("PartyPlayControlManager", "localPlayer====start Exception " + e);
                break;
            } finally {
                waitNs = localPlayNs - getSystemTimeNs();
            }
        }
        // The start goes ahead only if the player is still prepared, no pause, stop or new song
        // has cancelled the wait, and no newer start time has been scheduled meanwhile.
        if (this.isPrepared && this.isWaitPlayer && this.pendingLocalPlayNs <= 0) {
            // delayLock is released before any call into the player, so it is not held during
            // play().
            this.delayLock.unlock();
            this.lastNanoTime = getSystemTimeNs();
            this.currentPtsMs = playManager.getCurrentPosition();
            playManager.play();
            DebugLog.logInfoWithStack("PartyPlayControlManager", "====localPlayer2 wait " + (localPlayNs - this.lastNanoTime) + "ns end mCurrentlocalPlayPtsMs:" + this.currentPtsMs);
            // Records the start as control slot 62 with the local time. updateControlKeyInfo
            // converts it to server time or queues it until a clock pair exists.
            updateControlKeyInfo(this.partyId, 1, this.lastNanoTime, this.currentPtsMs, null);
            this.lastAdjustNs = getSystemTimeNs();
            if (this.playState != 3) {
                this.playState = 3;
                IPartyListener listener = this.partyListener;
                if (listener != null) {
                    try {
                        listener.onProgress(2, 3L, 0L);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            return;
        }
        DebugLog.logInfoWithStack("PartyPlayControlManager", "====localPlayer2 ignore localPlaytimeNs " + this.pendingLocalPlayNs + " mIsPrepared:" + this.isPrepared + " mIsWaitPlayer:" + this.isWaitPlayer);
        this.delayLock.unlock();
    }

    /**
     * Returns up to maxListSize ids from the head of the join queue, or null when the queue is
     * empty, and moves them to the tail in reverse order. For example, with queue A,B,C,D and a
     * limit of 3 it returns A,B,C and leaves D,C,B,A.
     */
    public long[] getRecentClientIds() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 455330958525998L);
            if (proxyOneArg.isSupported) {
                return (long[]) proxyOneArg.result;
            }
        }
        this.clientListLock.lock();
        long[] clientIds = null;
        int listSize = this.maxListSize > this.clientJoinQueue.size() ? this.clientJoinQueue.size() : this.maxListSize;
        if (listSize > 0) {
            clientIds = new long[listSize];
            for (int i = 0; i < listSize; i++) {
                Long clientId = this.clientJoinQueue.poll();
                if (clientId == null) {
                    clientIds[i] = 0;
                } else {
                    clientIds[i] = clientId.longValue();
                }
            }
            for (int i2 = listSize - 1; i2 >= 0; i2--) {
                // Zero slots are not re-queued, so an id that could not be polled doesn't become a
                // member of the queue.
                if (clientIds[i2] != 0) {
                    this.clientJoinQueue.add(Long.valueOf(clientIds[i2]));
                }
            }
        }
        this.clientListLock.unlock();
        return clientIds;
    }

    public void setMaxListSize(int size) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Integer.valueOf(size), this, 455326663558701L).isSupported) {
            return;
        }
        // Zero or negative sizes are ignored, so the limit is always at least 1.
        if (size > 0) {
            this.maxListSize = size;
        }
    }

    /**
     * Maps a parameter id to a broadcast. Ids 1 and 3 become operations 15 and 18, which
     * updateControlKeyInfo records in slots 6 and 9. Ids 4, 5 and 6 become raw party messages 31,
     * 33 and 34. Any other id is ignored.
     */
    public void setPlayerParam(int id, long newvalue, String strvalue) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(Integer.valueOf(id), Long.valueOf(newvalue), strvalue, this, 455335253493295L).isSupported) {
            return;
        }
        if (id == 1) {
            sendOperation(15, id, newvalue);
            return;
        }
        if (id == 3) {
            sendOperation(18, id, newvalue);
            return;
        }
        if (id == 4) {
            PartyProtocolCodec.CountPacket message = new PartyProtocolCodec.CountPacket();
            // The long is cast to int and the upper bits are lost. The same happens below for the
            // sequence value.
            message.count = (int) newvalue;
            byte[] data = PartyProtocolCodec.serializeCount(message);
            sendPartyMsg(null, 31, this.partyId, null, data);
            return;
        }
        if (id == 5) {
            PartyProtocolCodec.SequencePacket message2 = new PartyProtocolCodec.SequencePacket();
            message2.sequence = (int) newvalue;
            byte[] data2 = PartyProtocolCodec.serializeSequence(message2);
            sendPartyMsg(null, 33, this.partyId, null, data2);
            return;
        }
        if (id == 6) {
            // Only the low 16 bits survive. For example, 70000 becomes 4464.
            short shortValue = (short) newvalue;
            PartyProtocolCodec.ShortPacket message3 = new PartyProtocolCodec.ShortPacket();
            message3.value = shortValue;
            byte[] data3 = PartyProtocolCodec.serializeShort(message3);
            sendPartyMsg(null, 34, this.partyId, null, data3);
        }
    }

    /**
     * Cancels any scheduled start first. The rest runs only when the player reports status 5: it
     * broadcasts operation 3, stops the player, sends the current position as an operation 2 with
     * flags 4, seeks the player to that position and reports state 4.
     */
    public void pausePlayback() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 455567181730861L).isSupported) {
            return;
        }
        this.delayLock.lock();
        this.isWaitPlayer = false;
        this.delayCondition.signalAll();
        this.delayLock.unlock();
        PartyPlayManager playManager = this.playManager;
        if (playManager != null && playManager.getPlayStatus() == 5) {
            this.currentOperation = 3;
            // This runs before pauseSeekNs is updated below, so the operation 3 entry that
            // updateControlKeyInfo records carries the pauseSeekNs from before this call.
            sendOperation(3, 0L, 0L);
            playManager.stop();
            this.currentIsPlay = false;
            long nowms = playManager.getCurrentPosition();
            // Milliseconds to nanoseconds. For example, position 61234 ms gives 61234000000 ns,
            // the value that goes out with the operation 2 packet.
            long nowns = 1000000 * nowms;
            this.pauseSeekNs = nowns;
            sendOperationToClient(0L, 2, getSystemTimeNs(), this.pauseSeekNs, 4);
            DebugLog.logDebugPair("PartyPlayControlManager", "pause seekMs:" + nowms);
            playManager.seekTo(nowms);
            if (this.playState != 4) {
                this.playState = 4;
                if (this.partyListener != null) {
                    try {
                        this.partyListener.onProgress(2, 4, 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Sends the last song from playSong again as operation 5, with the loop flag as 1 or 0.
     * Nothing is sent after setSongSource, which clears songUrl.
     */
    public void resendSongInfo() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 455550001861673L).isSupported) {
            return;
        }
        PartyPlayManager playManager = this.playManager;
        if (playManager != null && this.songUrl != null) {
            this.currentOperation = 5;
            sendSyncPlayer(0L, this.currentOperation, this.songLoop ? 1L : 0L, this.songStartTime, 0, this.songUrl.getBytes());
        }
    }

    /**
     * Entry point for every packet from the server. Data without the party magic is ignored.
     * Otherwise the packet is parsed and dispatched on its type, and each branch parses its own
     * payload and returns early on missing or invalid data.
     */
    public void processMessage(String ipaddr, byte[] partymsg) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(ipaddr, partymsg, this, 455391088069164L).isSupported) {
            return;
        }
        if (partymsg == null || partymsg.length == 0) {
            DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage invalid data:" + partymsg);
            return;
        }
        boolean isParty = PartyProtocolCodec.isPatyMagic(partymsg, 0);
        if (isParty) {
            PartyProtocolCodec.PatyPacket message = PartyProtocolCodec.parsePatyPacket(partymsg, 0);
            if (message == null) {
                DebugLog.logInfoWithStack("PartyPlayControlManager", "processMessage partymsg: " + message);
                return;
            }
            PartyProtocolCodec.PlayPacket keyInfo = message.play;
            // Sync replies are frequent, so only every twentieth one (by messageCount) is logged.
            // Every other type is logged each time.
            if (message.type != 1 || this.messageCount % 20 == 0) {
                DebugLog.logInfoWithStack("PartyPlayControlManager", "processMessage msg type:" + message.type);
            }
            if (message.type == 1) {
                PartyProtocolCodec.TripleIdPacket replyData = PartyProtocolCodec.parseTripleId(message.payload, 0);
                if (replyData != null) {
                    this.messageCount++;
                    this.syncReceived = true;
                    long endTimeNs = getSystemTimeNs();
                    long originateTime = replyData.third;
                    // The round trip minus the time the reply stayed on the server. Example: sent
                    // at 1000, server arrival 5000, server leave 5200, received at 1600 gives
                    // (1600 − 1000) − (5200 − 5000) = 400.
                    long delayTimeNs = (endTimeNs - originateTime) - (replyData.second - replyData.first);
                    long minSyncNs = this.minSyncTimeNs;
                    // A sample is kept only when no sample exists yet or when its delay beats the
                    // best so far. Slower samples are skipped because their timing is less
                    // precise.
                    if (delayTimeNs >= minSyncNs && minSyncNs != 0) {
                        if (this.messageCount < 5) {
                            DebugLog.logInfoWithStack("PartyPlayControlManager", "ignore SYNC delaytimeNs " + delayTimeNs + " clientIimeNs: " + replyData.third + " serverLeaveTimeNs:" + replyData.second + " serverArrivalTimeNs:" + replyData.first);
                        }
                    } else {
                        this.syncLock.lock();
                        boolean updateDelayKey = this.syncLocalTimeNs == 0 || this.syncServerTimeNs == 0;
                        this.minSyncTimeNs = delayTimeNs;
                        // Assumes the delay is split evenly, so server arrival time is matched
                        // with send time plus half the delay. In the example, local 1200 pairs
                        // with server 5000, an offset of 3800.
                        this.syncLocalTimeNs = originateTime + (delayTimeNs / 2);
                        this.syncServerTimeNs = replyData.first;
                        this.syncLock.unlock();
                        DebugLog.logInfoWithStack("PartyPlayControlManager", "update SYNC time mSyncLocalTimeNs: " + this.syncLocalTimeNs + " mSyncServerTimeNs:" + this.syncServerTimeNs + " mMinSyncTimeNs:" + this.minSyncTimeNs + " delaytimeNs " + delayTimeNs + " clientIimeNs: " + replyData.third + " serverLeaveTimeNs:" + replyData.second + " serverArrivalTimeNs:" + replyData.first);
                        // The first usable clock pair releases any play keys held back for lack of
                        // sync.
                        if (updateDelayKey) {
                            sendDelayControlKeys();
                        }
                    }
                    if (this.partyListener != null && (this.lastNotifiedSite != replyData.count || this.lastNotifiedFlag != replyData.index)) {
                        try {
                            this.lastNotifiedSite = replyData.count;
                            this.lastNotifiedFlag = replyData.index;
                            this.partyListener.onProgress(3, this.lastNotifiedSite, this.lastNotifiedFlag);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    DebugLog.logInfoWithStack("PartyPlayControlManager", "invalid SYNC syncReplyData is null");
                }
            } else if (message.type == 0) {
                PartyProtocolCodec.UserPairPacket syncData = PartyProtocolCodec.parseUserPair(message.payload, 0);
                if (syncData == null) {
                    DebugLog.logInfoWithStack("PartyPlayControlManager", "invalid SYNC request data is null");
                    return;
                }
                // Answers a sync request by echoing its send time, with both server timestamps set
                // to this device's current time and the member count in count. The reply goes back
                // to the address the request came from.
                PartyProtocolCodec.TripleIdPacket replyMessage = new PartyProtocolCodec.TripleIdPacket();
                replyMessage.first = getSystemTimeNs();
                replyMessage.second = getSystemTimeNs();
                replyMessage.third = syncData.first;
                replyMessage.count = this.clientNames.size();
                sendPartyMsg(ipaddr, 1, this.partyId, null, PartyProtocolCodec.serializeTripleId(replyMessage));
            } else if (message.type == 13) {
                if (keyInfo == null) {
                    DebugLog.logInfoWithStack("PartyPlayControlManager", "processClientMessage msg: " + keyInfo);
                    return;
                }
                boolean valid = false;
                PartyProtocolCodec.UserIdPacket clientData = PartyProtocolCodec.parseUserId(message.payload, 0);
                if (clientData != null && clientData.userId > 0) {
                    valid = true;
                }
                if (!valid) {
                    if (clientData != null) {
                        DebugLog.logErrorPair("PartyPlayControlManager", "processClientMessage invalid clientid: " + clientData.userId);
                    } else {
                        DebugLog.logErrorPair("PartyPlayControlManager", "processClientMessage invalid data: " + message.payload + " size:" + (message.payload == null ? 0 : message.payload.length));
                    }
                    return;
                }
                // A seek acknowledgement from a client. It counts only while a seek is pending and
                // only when its time and position match the current seek. Once the last one
                // arrives, checkSeekComplete can broadcast play.
                if (valid && keyInfo.type == 2 && keyInfo.flags == 1) {
                    this.delayLock.lock();
                    if (!this.localSeekComplete && keyInfo.id == this.newSeekSystime && keyInfo.ownerId == this.newSeekNs) {
                        this.pendingSeekClients.remove(Long.valueOf(clientData.userId));
                        this.localSeekComplete = this.pendingSeekClients.size() == 0;
                        this.delayLock.unlock();
                        DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage mLocalSeekComplete:" + this.seekAllowed + "SeekSystime:" + keyInfo.id + "seekNs:" + keyInfo.ownerId + "seeknotcompleteSize:" + this.pendingSeekClients.size());
                        checkSeekComplete();
                        return;
                    }
                    this.delayLock.unlock();
                    DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage ignore SeekSystime:" + keyInfo.id + "!=" + this.newSeekSystime + "seekNs" + keyInfo.ownerId + "!=" + this.newSeekNs);
                    return;
                }
                // Key type 7 is dropped. Types 10 and 11 join or remove the sending client. Types
                // 8 and 19 change its site, but only for a known member and with id 0 or 1
                // respectively. Type 21 records its version and assigns the default site.
                if (keyInfo.type != 7) {
                    if (keyInfo.type == 10 && valid) {
                        clientJoin(clientData.userId, null, null, false);
                    } else if (keyInfo.type == 11 && valid) {
                        clientQuit(clientData.userId);
                    } else if (keyInfo.type == 8 && valid) {
                        long roomId = clientData.userId;
                        int clientSite = (int) keyInfo.ownerId;
                        DebugLog.logInfoWithStack("PartyPlayControlManager", " clientId" + roomId + " site:" + clientSite);
                        if (this.clientNames.get(Long.valueOf(roomId)) == null || keyInfo.id != 0) {
                            DebugLog.logErrorPair("PartyPlayControlManager", "site updata client alread quit " + roomId);
                        } else {
                            this.clientSiteMap.put(Long.valueOf(roomId), Integer.valueOf(clientSite));
                            if (this.partyListener != null) {
                                try {
                                    this.partyListener.onMemberChanged(roomId, clientSite, false);
                                } catch (RemoteException e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                    } else if (keyInfo.type == 19 && valid) {
                        long roomId2 = clientData.userId;
                        int clientSite2 = (int) keyInfo.ownerId;
                        DebugLog.logInfoWithStack("PartyPlayControlManager", "new clientId" + roomId2 + " site:" + clientSite2);
                        if (this.clientNames.get(Long.valueOf(roomId2)) == null || keyInfo.id != 1) {
                            DebugLog.logErrorPair("PartyPlayControlManager", "site updata client alread quit " + roomId2);
                        } else {
                            this.clientSiteMap.put(Long.valueOf(roomId2), Integer.valueOf(clientSite2));
                            if (this.partyListener != null) {
                                try {
                                    this.partyListener.onMemberChanged(roomId2, clientSite2, true);
                                } catch (RemoteException e3) {
                                    e3.printStackTrace();
                                }
                            }
                        }
                    } else if (keyInfo.type == 21 && valid) {
                        long roomId3 = clientData.userId;
                        int clientVersion = (int) keyInfo.id;
                        DebugLog.logInfoWithStack("PartyPlayControlManager", "clientId" + roomId3 + " ver:" + clientVersion + " flag:" + keyInfo.flags);
                        if (this.clientNames.get(Long.valueOf(roomId3)) == null) {
                            DebugLog.logErrorPair("PartyPlayControlManager", "version updata client alread quit " + roomId3);
                        } else {
                            int clientSite3 = this.defaultSite;
                            this.clientVersionMap.put(Long.valueOf(roomId3), Integer.valueOf(clientVersion));
                            this.clientSiteMap.put(Long.valueOf(roomId3), Integer.valueOf(clientSite3));
                            // A client that reports a version is given defaultSite and told about
                            // it with operation 19.
                            sendOperationToClient(roomId3, 19, 1L, clientSite3, 0);
                        }
                    }
                } else {
                    return;
                }
            } else if (message.type == 6) {
                PartyProtocolCodec.NamedUserPacket clientData2 = PartyProtocolCodec.parseNamedUser(message.payload, 0);
                if (clientData2 != null) {
                    // A join that carries the client's name and details, passed to clientJoin
                    // without force.
                    clientJoin(clientData2.userId, clientData2.name, clientData2.nickname, false);
                }
            } else if (message.type == 8) {
                PartyProtocolCodec.RoomIdPacket roomEvent = PartyProtocolCodec.parseRoomId(message.payload, 0);
                if (roomEvent != null) {
                    clientQuit(roomEvent.roomId);
                }
            } else if (message.type == 25) {
                PartyProtocolCodec.ReplyPacket kickOffEvent = PartyProtocolCodec.parseReply(message.payload, 0);
                if (kickOffEvent == null) {
                    DebugLog.logInfoWithStack("PartyPlayControlManager", "====processMessage kick off party id:" + message.id + " data is null");
                    return;
                }
                DebugLog.logInfoWithStack("PartyPlayControlManager", "====processMessage kick off party id:" + message.id + " mypartyid:" + this.partyId + "mClientId:" + this.clientId + " clientId:" + kickOffEvent.time + "kick off by " + kickOffEvent.nonce);
                // A kick applies only when the packet's target id equals this client's id. Then
                // partyListener gets event 2 with the server's text.
                if (kickOffEvent.time != this.clientId) {
                    return;
                }
                if (this.partyListener != null) {
                    try {
                        this.partyListener.onEvent(kickOffEvent.time, 2, kickOffEvent.text);
                    } catch (RemoteException e4) {
                        e4.printStackTrace();
                    }
                }
            } else if (message.type == 28) {
                DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage down count  party id:" + message.id + " mypartyid:" + this.partyId);
                PartyProtocolCodec.ServerMessagePacket countDownData = PartyProtocolCodec.parseErrorReply(message.payload, 0);
                if (countDownData == null) {
                    DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage down count  party id:" + message.id + " countDownData is null");
                    return;
                }
                if (this.partyListener != null) {
                    try {
                        String downcountmessage = "房间关闭倒计时:";
                        // subCode is a count of seconds split into hours, minutes and seconds.
                        // Smaller units are shown whenever a larger one is. For example, 3725
                        // shows 1 h 2 min 5 s, and 3605 shows 1 h 0 min 5 s.
                        int hour = countDownData.subCode / 3600;
                        if (hour > 0) {
                            downcountmessage = downcountmessage + hour + "小时";
                        }
                        int minute = (countDownData.subCode % 3600) / 60;
                        if (minute > 0 || hour > 0) {
                            downcountmessage = downcountmessage + minute + "分";
                        }
                        int second = countDownData.subCode % 60;
                        if (second > 0 || minute > 0 || hour > 0) {
                            downcountmessage = downcountmessage + second + "秒";
                        }
                        DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage down count party id:" + message.id + " message:" + downcountmessage + " eta:" + countDownData.subCode);
                        this.partyListener.onTrackChanged(9, countDownData.code, countDownData.subCode, downcountmessage, countDownData.message);
                    } catch (RemoteException e5) {
                        e5.printStackTrace();
                    }
                }
            } else if (message.type == 32) {
                // The parse result is discarded. The raw payload goes to the listener with code
                // 14.
                PartyProtocolCodec.parseMediaInfo(message.payload, 0);
                if (this.partyListener != null) {
                    try {
                        this.partyListener.onDataReceived(14, 0L, 0L, message.payload);
                    } catch (RemoteException e6) {
                        e6.printStackTrace();
                    }
                }
            } else if (message.type == 22) {
                PartyProtocolCodec.FlagPacket flagData = PartyProtocolCodec.parseFlag(message.payload, 0);
                if (flagData != null && this.partyListener != null) {
                    try {
                        // status 0 gives (false-side flag true, second false) → the second and
                        // third arguments are status == 0 and status == 1, so any other status
                        // reports both as false.
                        this.partyListener.onStateChanged(flagData.enabled, flagData.status == 0, flagData.status == 1);
                    } catch (RemoteException e7) {
                        e7.printStackTrace();
                    }
                }
            } else if (message.type == 11) {
                PartyProtocolCodec.ProgressPacket feedbackData = PartyProtocolCodec.parseProgress(message.payload, 0);
                // Seek feedback counts only when it names the current seek by newSeekSystime. All
                // clients count as confirmed when the total (timestamp) is 0 or the count has
                // reached it, for example count 3 of 3.
                if (feedbackData == null || feedbackData.version != this.newSeekSystime) {
                    if (feedbackData != null) {
                        DebugLog.logInfoWithStack("PartyPlayControlManager", "processClientMessage feedbackData feedbackId:" + feedbackData.version + " != mNewSeekSystime: " + this.newSeekSystime);
                    } else {
                        DebugLog.logInfoWithStack("PartyPlayControlManager", "processClientMessage feedbackData is " + feedbackData);
                    }
                } else {
                    if (feedbackData.timestamp == 0 || feedbackData.count >= feedbackData.timestamp) {
                        this.seekLock.lock();
                        this.pendingSeekClients.clear();
                        this.seekLock.unlock();
                    }
                    DebugLog.logInfoWithStack("PartyPlayControlManager", "processClientMessage feedbackData feedbackCount:" + feedbackData.count + " clientCount: " + feedbackData.timestamp + " feedbackId:" + feedbackData.version + " mNewSeekSystime: " + this.newSeekSystime);
                    checkSeekComplete();
                }
            } else if (message.type == 17) {
                boolean valid2 = false;
                PartyProtocolCodec.UserIdPacket clientData3 = PartyProtocolCodec.parseUserId(message.payload, 0);
                if (clientData3 != null && clientData3.userId > 0) {
                    valid2 = true;
                }
                if (valid2) {
                    // A client asking for the current state gets the last operation and the
                    // playback anchor, sent to it alone with flags 1.
                    sendOperationToClient(clientData3.userId, this.currentOperation, this.lastNanoTime, this.currentPtsMs, 1);
                } else {
                    if (clientData3 != null) {
                        DebugLog.logErrorPair("PartyPlayControlManager", "processClientMessage invalid clientid: " + clientData3.userId);
                    } else {
                        DebugLog.logErrorPair("PartyPlayControlManager", "processClientMessage invalid data: " + message.payload + " size:" + (message.payload == null ? 0 : message.payload.length));
                    }
                }
            } else if (message.type == 3) {
                PartyProtocolCodec.BytesPacket createReplyData = PartyProtocolCodec.parseBytesPacket(message.payload, 0);
                DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage success create party id:" + message.id + " createReplyData:" + createReplyData);
                if (createReplyData == null) {
                    return;
                }
                String notice = null;
                if (createReplyData.data != null) {
                    try {
                        notice = new String(createReplyData.data, "UTF-8");
                    } catch (UnsupportedEncodingException e8) {
                        e8.printStackTrace();
                    }
                }
                // On a create error, the server text is used when present. Otherwise result 4 is
                // reported with the codec's message for the error code.
                if (createReplyData.type != 0) {
                    DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage create party error:" + createReplyData.type + " " + notice);
                    int result = createReplyData.type;
                    if (notice == null) {
                        result = 4;
                        notice = PartyProtocolCodec.getErrorMessage(createReplyData.type);
                    }
                    notifyPartyResult(message.id, result, notice);
                    return;
                }
                DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage success create party id:" + message.id);
                this.partyId = message.id;
                // Success is reported only once per distinct party id, so repeated create replies
                // for the same party don't notify again.
                if (!this.partyCreated || this.createdPartyId != this.partyId) {
                    notifyPartyResult(this.partyId, 0, notice);
                    this.partyCreated = true;
                    this.createdPartyId = message.id;
                }
                // Without a nickname, a default name built from the client id is used.
                if (this.nickname == null) {
                    this.nickname = "主控" + this.clientId;
                }
                PartyProtocolCodec.NamedUserPacket clientName = new PartyProtocolCodec.NamedUserPacket();
                clientName.userId = this.clientId;
                clientName.name = this.nickname;
                if (this.partyLabel != null) {
                    clientName.nickname = this.partyLabel;
                }
                clientName.timestamp = this.hostUserId;
                // After creating the party it announces itself (message 6) and asks for the member
                // list with a fresh serial (message 19). It clears the old page buffer, flushes
                // queued control keys and, if it has no control state of its own, asks for the
                // current state (message 17).
                sendMsg(6, PartyProtocolCodec.serializeNamedUser(clientName));
                PartyProtocolCodec.ClientPairPacket clientList = new PartyProtocolCodec.ClientPairPacket();
                this.clientListSerial = getSystemTimeNs();
                clientList.first = this.clientId;
                clientList.second = this.clientListSerial;
                this.updateClientIds.clear();
                sendMsg(19, PartyProtocolCodec.serializeClientPair(clientList));
                DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage create party id:" + this.partyId + " exists:" + createReplyData.flag);
                sendDelayControlKeys();
                PartyProtocolCodec.UserIdPacket replyDateil = new PartyProtocolCodec.UserIdPacket();
                replyDateil.userId = this.clientId;
                byte[] bytes = PartyProtocolCodec.serializeUserId(replyDateil);
                if (this.controlKeyInfos.size() == 0) {
                    sendMsg(17, bytes);
                }
            } else if (message.type == 7) {
                DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage join party id:" + message.id + " == " + this.partyId + "?");
                boolean roomExist = false;
                PartyProtocolCodec.RoomInfoPacket roomInfoData = PartyProtocolCodec.parseRoomInfo(message.payload, 0);
                // A join reply with code 0 sets the party id and allowSeek and adds this client to
                // the member table. A nonzero code is only logged.
                if (roomInfoData != null && roomInfoData.code == 0) {
                    roomExist = roomInfoData.flag;
                    DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage success join party id:" + message.id + " exists:" + roomExist);
                    this.partyId = message.id;
                    this.allowSeek = roomInfoData.extraFlag;
                    clientJoin(this.clientId, this.nickname, this.partyLabel, true);
                } else if (roomInfoData != null) {
                    DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage join party error:" + roomInfoData.code + " detail[" + roomInfoData.name.length() + "]" + roomInfoData.name);
                }
                DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage join party id:" + this.partyId + " end");
            } else if (message.type == 20) {
                PartyProtocolCodec.PartyListPacket clientListData = PartyProtocolCodec.parsePartyList(message.payload, 0);
                if (clientListData != null && clientListData.clientIds != null) {
                    // Replies whose serial is not the latest request's belong to an older request
                    // and are dropped.
                    if (clientListData.id != this.clientListSerial) {
                        DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage get client list is invalid,ignore,  serial:" + clientListData.id + " currentserial:" + this.clientListSerial);
                        return;
                    }
                    int index = clientListData.type;
                    int receiveCount = clientListData.clientIds.length;
                    DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage get client list index:" + index + " new count" + clientListData.clientIds.length + " currentCount:" + this.updateClientIds.size() + " total:" + clientListData.flags);
                    for (int i = 0; i < receiveCount; i++) {
                        DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage mUpdateClientIdLists put index:" + this.partyId + "+ " + (index + i) + " new count" + clientListData.clientIds[i]);
                        // Pages merge by absolute position. For example, with a total of 5, a page
                        // at index 0 with 3 ids and a page at index 3 with 2 ids fill keys
                        // partyId+0 to partyId+4.
                        this.updateClientIds.put(Long.valueOf(this.partyId + index + i), Long.valueOf(clientListData.clientIds[i]));
                    }
                    DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage get client list index:" + index + " new count" + clientListData.clientIds.length + " recvCount:" + this.updateClientIds.size() + " total:" + clientListData.flags);
                    // Returns until all pages have arrived, meaning the number of collected
                    // entries has reached the total in flags.
                    if (this.updateClientIds.size() < clientListData.flags) {
                        DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage get client list index:" + index + " count" + clientListData.clientIds.length + " recvCount:" + this.updateClientIds.size() + " total:" + clientListData.flags);
                        return;
                    }
                    HashMap<Long, String> leavedClients = new HashMap<>();
                    List<Long> newlyClients = new ArrayList<>();
                    DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage get client list party id:" + this.partyId + " " + message.payload + " size:" + (message.payload == null ? 0 : message.payload.length) + " clientCount:" + (this.updateClientIds == null ? 0 : this.updateClientIds.size()));
                    HashMap<Long, Long> hashMap = this.updateClientIds;
                    // Every known member except this client that is missing from the server list
                    // is treated as having left. An empty list makes every member except this
                    // client leave.
                    if (hashMap != null && hashMap.size() > 0) {
                        DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage alive client count:" + this.updateClientIds.size());
                        leavedLoop:
                        for (Long clientId : this.clientNames.keySet()) {
                            long client_id = clientId.longValue();
                            if (client_id != this.clientId) {
                                for (Long key : this.updateClientIds.keySet()) {
                                    Long recvClientId = this.updateClientIds.get(key);
                                    if (recvClientId != null && client_id == recvClientId.longValue()) {
                                        continue leavedLoop;
                                    }
                                }
                                leavedClients.put(clientId, "");
                            }
                        }
                    } else {
                        leavedClients.putAll(this.clientNames);
                        leavedClients.remove(Long.valueOf(this.clientId));
                    }
                    for (Long clientId2 : leavedClients.keySet()) {
                        clientQuit(clientId2.longValue());
                    }
                    HashMap<Long, Long> hashMap2 = this.updateClientIds;
                    if (hashMap2 != null && hashMap2.size() > 0) {
                        DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage alive client count:" + this.updateClientIds.size() + " mClientIdssize" + this.clientNames.size());
                        newlyLoop:
                        for (Long indexKey : this.updateClientIds.keySet()) {
                            long newIndex = indexKey.longValue();
                            Long recvClientId2 = this.updateClientIds.get(indexKey);
                            DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage alive mUpdateClientIdLists get indexkey:" + newIndex + " client_id" + recvClientId2);
                            // Ids that are positive, not this client's and not yet known are new.
                            // Their names are then asked for with a fresh user-info serial.
                            if (recvClientId2 != null && recvClientId2.longValue() > 0 && recvClientId2.longValue() != this.clientId) {
                                for (Long clientId3 : this.clientNames.keySet()) {
                                    long oldClient_id = clientId3.longValue();
                                    if (oldClient_id == recvClientId2.longValue()) {
                                        continue newlyLoop;
                                    }
                                }
                                newlyClients.add(recvClientId2);
                            }
                        }
                    }
                    if (newlyClients.size() <= 0) {
                        return;
                    }
                    PartyProtocolCodec.IdListPacket userInfo = new PartyProtocolCodec.IdListPacket();
                    this.userInfoSerial = getSystemTimeNs();
                    userInfo.id = this.userInfoSerial;
                    // The new ids are listed only when clientNames has more than one entry.
                    // Otherwise the request is sent with a null id list.
                    if (this.clientNames.size() > 1) {
                        userInfo.ids = new long[newlyClients.size()];
                        for (int i2 = 0; i2 < newlyClients.size(); i2++) {
                            userInfo.ids[i2] = newlyClients.get(i2).longValue();
                        }
                    } else {
                        userInfo.ids = null;
                    }
                    byte[] userInfoData = PartyProtocolCodec.serializeIdList(userInfo);
                    sendMsg(23, userInfoData);
                    return;
                }
                DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage get client list is null ");
            } else if (message.type == 24) {
                // Member details sent in reply to the user-info request. The serial must match,
                // and each listed id is joined with its name and tag.
                PartyProtocolCodec.UserInfoListPacket userInfoData2 = PartyProtocolCodec.parseUserInfoList(message.payload, 0);
                if (userInfoData2 == null || userInfoData2.clientIds == null) {
                    DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage get client info is null ");
                } else if (userInfoData2.id != this.userInfoSerial) {
                    DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage get client info is invalid, ignore it,  serial:" + userInfoData2.id + " currentserial:" + this.userInfoSerial);
                } else {
                    String[] scNames = userInfoData2.clientNames;
                    String[] scTags = userInfoData2.clientInfos;
                    HashMap<Long, String> leavedClients2 = new HashMap<>();
                    List<Long> newlyClients2 = new ArrayList<>();
                    DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage get user info list party id:" + this.partyId + " " + message.payload + " size:" + (message.payload == null ? 0 : message.payload.length) + " clientCount:" + (userInfoData2.clientIds == null ? 0 : userInfoData2.clientIds.length));
                    if (userInfoData2.clientIds != null && userInfoData2.clientIds.length > 0) {
                        DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage update client count:" + userInfoData2.clientIds.length);
                        // name and tag carry over to later ids when the arrays are shorter
                        String scName = null;
                        String scTag = null;
                        for (int i3 = 0; i3 < userInfoData2.clientIds.length; i3++) {
                            if (scNames != null && i3 < scNames.length) {
                                scName = scNames[i3];
                            }
                            if (scTags != null && i3 < scTags.length) {
                                scTag = scTags[i3];
                            }
                            clientJoin(userInfoData2.clientIds[i3], scName, scTag, false);
                        }
                    }
                }
            } else if (message.type == 15) {
                PartyProtocolCodec.StatusCodePacket hildInfos = PartyProtocolCodec.parseStatusCode(message.payload, 0);
                boolean keyExists = false;
                // Only a nonzero key code counts as a valid control-key update. Zero or missing
                // data is only logged.
                if (hildInfos != null && hildInfos.code != 0) {
                    keyExists = true;
                }
                if (!keyExists) {
                    if (hildInfos != null) {
                        DebugLog.logErrorPair("PartyPlayControlManager", "processMessage CONTROL_KEY_UPDATE invalid keyId: " + hildInfos.code);
                    } else {
                        DebugLog.logErrorPair("PartyPlayControlManager", "processMessage CONTROL_KEY_UPDATE invalid key data: " + message.payload + " size:" + (message.payload == null ? 0 : message.payload.length));
                    }
                } else {
                    handleControlKeyUpdate(keyInfo);
                }
            } else if (message.type == 5) {
                DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage delete party id:" + message.id + " mypartyid:" + this.partyId);
                PartyProtocolCodec.TypedBytesPacket deleteReplyData = PartyProtocolCodec.parseTypedBytes(message.payload, 0);
                if (deleteReplyData != null && deleteReplyData.type == 0) {
                    // A successful delete of this party removes this client, which still triggers
                    // its quit notice. It then clears the party id, the created flag, the site
                    // table and the member table.
                    if (this.partyId == message.id) {
                        clientQuit(this.clientId);
                        this.partyId = 0L;
                        this.partyCreated = false;
                        this.clientSiteMap.clear();
                        this.clientNames.clear();
                    }
                } else if (deleteReplyData != null) {
                    String notice2 = null;
                    if (deleteReplyData.bytes != null) {
                        try {
                            notice2 = new String(deleteReplyData.bytes, "UTF-8");
                        } catch (UnsupportedEncodingException e9) {
                            e9.printStackTrace();
                        }
                    }
                    DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage delete party error:" + deleteReplyData.type + " " + notice2);
                }
                DebugLog.logInfoWithStack("PartyPlayControlManager", "====processClientMessage delete party id:" + this.partyId);
            } else if (message.type == 21) {
                PartyProtocolCodec.ClientStatusChangePacket replyDateil2 = PartyProtocolCodec.parseClientStatusChange(message.payload, 0);
                if (replyDateil2 != null && replyDateil2.count > 0 && replyDateil2.clientIds != null) {
                    // The count is capped at the array length. Every listed client except this one
                    // is removed.
                    int changedCount = Math.min(replyDateil2.count, replyDateil2.clientIds.length);
                    for (int i4 = 0; i4 < changedCount; i4++) {
                        long id = replyDateil2.clientIds[i4];
                        if (id != this.clientId) {
                            clientQuit(id);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only a true value triggers startPlayIfReady. Setting false just blocks later starts and
     * leaves a scheduled start in place.
     */
    public void setRealStart(boolean start) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(start), this, 455558591796267L).isSupported) {
            return;
        }
        this.realStart = start;
        if (start) {
            startPlayIfReady();
        }
    }

    /**
     * Detaches the player before releasing it, so other methods see null and return early. It then
     * stops delayPlayLoop, and a second call finds no player and only signals again.
     */
    public void release() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 455455512579627L).isSupported) {
            return;
        }
        PartyPlayManager playManager = this.playManager;
        this.playManager = null;
        if (playManager != null) {
            playManager.release(true);
        }
        this.delayLock.lock();
        this.delayThreadRunning = false;
        this.delayCondition.signalAll();
        this.delayLock.unlock();
    }

    /**
     * Once every client has confirmed the seek and the local seek has finished, it broadcasts play
     * from the current position, scheduled 1 s ahead, and schedules the local start for the same
     * moment. This needs realStart and a player.
     */
    public void checkSeekComplete() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 455378203167273L).isSupported) {
            return;
        }
        this.seekLock.lock();
        boolean isAllCompleted = this.pendingSeekClients.size() == 0 && this.seekAllowed;
        this.seekLock.unlock();
        // The 1 s lead gives clients time to receive the play command. For example, if now is 50e9
        // ns, play is set for 51e9 ns local, which sendSyncPlayer converts to server time.
        long nanoTime = getSystemTimeNs() + 1000000000;
        PartyPlayManager playManager = this.playManager;
        if (isAllCompleted && playManager != null && this.realStart) {
            this.currentOperation = 1;
            long seekMs = playManager.getCurrentPosition();
            sendOperation(this.currentOperation, nanoTime, seekMs);
            localPlay(nanoTime);
            return;
        }
        DebugLog.logInfoWithStack("PartyPlayControlManager", "====seekComplete not seek complete size:" + this.pendingSeekClients.size() + " mCurrentIsPlay:" + this.currentIsPlay + " mRealStart:" + this.realStart);
    }

    /**
     * Starts a coordinated seek. It records the seek's identity, requires a confirmation from
     * every member (including this client, which confirms in onSeekComplete), stops the player and
     * broadcasts the target as operation 2 with flags 3. For example, 45000 ms becomes 45e9 ns.
     */
    public void seekTo(long seekMs) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Long.valueOf(seekMs), this, 455472692448815L).isSupported) {
            return;
        }
        PartyPlayManager playManager = this.playManager;
        if (playManager == null) {
            return;
        }
        long nanoTime = getSystemTimeNs();
        long seekNs = seekMs * 1000000;
        this.delayLock.lock();
        this.seekAllowed = false;
        this.localSeekComplete = false;
        this.newSeekSystime = nanoTime;
        this.newSeekNs = seekNs;
        this.delayLock.unlock();
        // every connected client has to confirm the seek
        this.seekLock.lock();
        this.pendingSeekClients.clear();
        this.pendingSeekClients.putAll(this.clientNames);
        this.seekLock.unlock();
        // Records whether the player reported status 5 before it was stopped.
        this.currentIsPlay = playManager.getPlayStatus() == 5;
        playManager.stop();
        this.pauseSeekNs = this.newSeekNs;
        sendOperationToClient(0L, 2, nanoTime, seekNs, 3);
        DebugLog.logDebugPair("PartyPlayControlManager", "onStopTrackingTouch seekMs:" + seekMs);
        playManager.seekTo(seekMs);
    }

    public void sendDelayControlKeys() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 455399678003758L).isSupported) {
            return;
        }
        // Flushing needs a connection and either a service or a party id. An empty queue does
        // nothing.
        if (this.isConnected && (this.serverService != null || this.partyId != 0)) {
            if (this.delayedControlKeys.size() == 0) {
                DebugLog.logDebugPair("PartyPlayControlManager", "sendDelayControlKeyInfo ignore size:" + this.delayedControlKeys.size());
                return;
            }
            DebugLog.logDebugPair("PartyPlayControlManager", "sendDelayControlKeyInfo size:" + this.delayedControlKeys.size());
            // Scans every slot from 1 to 63, which covers slot 62 and all other slots
            // updateControlKeyInfo uses. Each entry is removed once sent.
            for (int i = 1; i < 64; i++) {
                PartyProtocolCodec.PlayPacket keyInfo = this.delayedControlKeys.get(Integer.valueOf(i));
                if (keyInfo != null) {
                    if (keyInfo.type == 1) {
                        // a play key stays queued until the clock sync is known
                        if (this.syncLocalTimeNs <= 0 || this.syncServerTimeNs <= 0) {
                            continue;
                        }
                        // Converts the held local start time to server time. For example, local
                        // 1200 with server 5000 and local 1200 in the pair gives 1200 + 3800 =
                        // 5000.
                        keyInfo.id += this.syncServerTimeNs - this.syncLocalTimeNs;
                        DebugLog.logErrorPair("PartyPlayControlManager", "AAABBB sendDelayControlKeyInfo partyid:" + this.partyId + " operaType:" + keyInfo.type + " serverPlaytimeNs:" + keyInfo.id + " currentpts:" + keyInfo.ownerId);
                    }
                    PartyProtocolCodec.StatusCodePacket message = new PartyProtocolCodec.StatusCodePacket();
                    message.code = i;
                    byte[] userInfoData = PartyProtocolCodec.serializeStatusCode(message);
                    // Each key goes out twice: as message 15 with its slot code and as message 12
                    // with the packet alone.
                    sendPartyMsg(null, 15, this.partyId, keyInfo, userInfoData);
                    sendPartyMsg(null, 12, this.partyId, keyInfo, null);
                    this.delayedControlKeys.remove(Integer.valueOf(i));
                }
            }
            return;
        }
        DebugLog.logDebugPair("PartyPlayControlManager", "sendDelayControlKeyInfo ignore, isConnectPartyServer:" + this.isConnected + " mPartyId:" + this.partyId);
    }

    /**
     * Wraps a payload and optional play packet into a party packet and sends it through the
     * service. While disconnected or without a service the message is only logged, and
     * RemoteException is caught.
     */
    public void sendPartyMsg(String addr, int msgId, long parytId, PartyProtocolCodec.PlayPacket keyInfo, byte[] data) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy5Arg(addr, Integer.valueOf(msgId), Long.valueOf(parytId), keyInfo, data, this, 455511347155496L).isSupported) {
            return;
        }
        try {
            if (msgId != 0) {
                DebugLog.logInfoWithStack("PartyPlayControlManager", "sendPlartyMsg msgtype:" + msgId + " partyId:" + parytId + " playType:" + (keyInfo == null ? null : Integer.valueOf(keyInfo.type)) + " data:" + data);
            }
            PartyProtocolCodec.PatyPacket message = new PartyProtocolCodec.PatyPacket();
            message.type = msgId;
            message.id = parytId;
            message.payload = data;
            message.play = keyInfo;
            if (this.isConnected && this.serverService != null) {
                byte[] msg = PartyProtocolCodec.serializePaty(message);
                this.serverService.sendData(msg);
                return;
            }
            DebugLog.logInfoWithStack("PartyPlayControlManager", "sendPlartyMsg disconnect isConnectPartyServer:" + this.isConnected + " mServerService:" + this.serverService);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles party requests from the caller. Operation 2 creates or rejoins a party. Operation 4
     * clears the saved create arguments and sends this client's id. Operation 8 sends this
     * client's id as a room id. Every other operation is sent with no payload.
     */
    public void handlePartyRequest(int operation, long param1, long param2, String param3, String param4, String[] sessParam) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy6Arg(Integer.valueOf(operation), Long.valueOf(param1), Long.valueOf(param2), param3, param4, sessParam, this, 455485577351210L).isSupported) {
            return;
        }
        byte[] messageData = null;
        if (operation == 2) {
            long adjustClientId = PartyProtocolCodec.adjustClientId(param2);
            DebugLog.logInfoWithStack("PartyPlayControlManager", "CREATE_PARTY msgtyp:" + operation + " partyId:" + param1 + " userId:" + param2 + " clientId:" + adjustClientId);
            // While disconnected the create arguments are saved and result 3 is reported.
            // setConnected replays them once the connection is back.
            if (!this.isConnected) {
                this.savedUserId = param2;
                this.savedClientId = adjustClientId;
                this.savedPartyId = param1;
                this.savedNickname = param3;
                this.savedLabel = param4;
                this.savedExtras = sessParam;
                if (this.partyListener != null) {
                    try {
                        this.partyListener.onChatMessage(param2, 3, null);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            PartyProtocolCodec.SessionPacket message = new PartyProtocolCodec.SessionPacket();
            message.id = adjustClientId;
            message.prefixData = ("Party_" + param1).getBytes();
            message.timestamp = param2;
            if (sessParam != null) {
                for (int i = 0; i < sessParam.length; i++) {
                    // Entries are key=value with keys matched case-insensitively. Entries without
                    // '=' are skipped, and only the text between the first and second '=' is used,
                    // so "a=b=c" yields "b".
                    if (sessParam[i] != null && sessParam[i].split("=").length > 1) {
                        String[] extras = sessParam[i].split("=");
                        if (extras[0].equalsIgnoreCase("publicState")) {
                            try {
                                message.flag = (byte) Integer.parseInt(extras[1]);
                            } catch (NumberFormatException e2) {
                                // malformed values are skipped
                            }
                        } else if (extras[0].equalsIgnoreCase("coverUrl")) {
                            message.firstData = extras[1].getBytes();
                        } else if (extras[0].equalsIgnoreCase("baseImageName")) {
                            message.secondData = extras[1].getBytes();
                        } else if (extras[0].equalsIgnoreCase("baseGifName")) {
                            message.thirdData = extras[1].getBytes();
                        } else if (extras[0].equalsIgnoreCase("imageName")) {
                            message.fourthData = extras[1].getBytes();
                        } else if (extras[0].equalsIgnoreCase("appId")) {
                            try {
                                message.firstValue = Integer.parseInt(extras[1]);
                            } catch (NumberFormatException e3) {
                                // malformed values are skipped
                            }
                        } else if (extras[0].equalsIgnoreCase("clientVer")) {
                            try {
                                message.secondValue = Integer.parseInt(extras[1]);
                            } catch (NumberFormatException e4) {
                                // malformed values are skipped
                            }
                        } else if (extras[0].equalsIgnoreCase("songCount")) {
                            try {
                                message.thirdValue = Integer.parseInt(extras[1]);
                            } catch (NumberFormatException e5) {
                                // malformed values are skipped
                            }
                        } else if (extras[0].equalsIgnoreCase("partyname")) {
                            // A partyname entry replaces the default "Party_" plus id prefix.
                            message.prefixData = extras[1].getBytes();
                        }
                    }
                }
            }
            messageData = PartyProtocolCodec.serializeSession(message);
            // Party state is taken from the request before sending, so the packet below already
            // carries param1 as the party id.
            this.partyId = param1;
            this.nickname = param3;
            this.partyLabel = param4;
            this.savedExtras = sessParam;
            this.hostUserId = param2;
            this.clientId = adjustClientId;
        } else if (operation == 4) {
            // Zeroing savedUserId stops setConnected from re-creating the party after a reconnect.
            this.savedUserId = 0L;
            this.savedPartyId = 0L;
            this.partyCreated = false;
            PartyProtocolCodec.ClientIdPacket message2 = new PartyProtocolCodec.ClientIdPacket();
            message2.clientId = this.clientId;
            messageData = PartyProtocolCodec.serializeClientId(message2);
        } else if (operation == 8) {
            PartyProtocolCodec.RoomIdPacket message3 = new PartyProtocolCodec.RoomIdPacket();
            message3.roomId = this.clientId;
            messageData = PartyProtocolCodec.serializeRoomId(message3);
        }
        sendPartyMsg(null, operation, this.partyId, null, messageData);
    }

    /**
     * Sends to the current party with no play packet.
     */
    public void sendMsg(int msgType, byte[] msgData) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(msgType, msgData, this, 455489872318507L).isSupported) {
            return;
        }
        sendPartyMsg(null, msgType, this.partyId, null, msgData);
    }

    /**
     * Sends a sync request (type 0) with the send time and the best delay so far, but only after
     * enough time has passed. With minSyncTimeNs below 10 ms (zero included), requests are at
     * least 30 s apart. Otherwise they are 1 s apart after an answered request and 10 s apart
     * after an unanswered one.
     */
    public void sendSyncRequest() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 455481282383913L).isSupported) {
            return;
        }
        long tickNs = getSystemTimeNs();
        if (tickNs - this.lastHeartbeatNs < 1000000000) {
            return;
        }
        if (this.minSyncTimeNs == 0 && tickNs - this.lastHeartbeatNs < 3000000000L) {
            return;
        }
        if (!this.syncReceived && tickNs - this.lastHeartbeatNs < 10000000000L) {
            return;
        }
        if (this.minSyncTimeNs < 10000000 && tickNs - this.lastHeartbeatNs < 30000000000L) {
            return;
        }
        this.lastHeartbeatNs = getSystemTimeNs();
        // Cleared here so that the next reply sets it. Without a reply the interval grows to 10 s.
        this.syncReceived = false;
        PartyProtocolCodec.UserPairPacket message = new PartyProtocolCodec.UserPairPacket();
        message.first = getSystemTimeNs();
        message.second = this.minSyncTimeNs;
        if (this.serverService != null) {
            byte[] msg = PartyProtocolCodec.serializeUserPair(message);
            sendPartyMsg(null, 0, this.partyId, null, msg);
        }
    }

    /**
     * Going offline saves the party, host id and names. Reconnecting with a positive savedUserId
     * sends the create request again.
     */
    public void setConnected(boolean connect) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(connect), this, 455369613232175L).isSupported) {
            return;
        }
        this.isConnected = connect;
        if (!connect) {
            this.savedPartyId = this.partyId;
            this.savedUserId = this.hostUserId;
            this.savedNickname = this.nickname;
            this.savedLabel = this.partyLabel;
        }
        if (connect && this.savedUserId > 0) {
            handlePartyRequest(2, this.savedPartyId, this.savedUserId, this.savedNickname, this.savedLabel, this.savedExtras);
        }
    }

    /**
     * Loads a local source from position 0 and clears songUrl, so resendSongInfo does nothing
     * until playSong is called. Playback starts later through onPrepared and startPlayIfReady.
     */
    public void setSongSource(String path, long position, long timestamp) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(path, Long.valueOf(position), Long.valueOf(timestamp), this, 455537116959278L).isSupported) {
            return;
        }
        PartyPlayManager playManager = this.playManager;
        if (playManager == null) {
            return;
        }
        this.newSeekNs = 0L;
        this.songPath = path;
        this.songUrl = null;
        playManager.setDataSource(path, 0L, null);
    }

    public void setSurroundEnabled(int surroundId, boolean enabled) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(Integer.valueOf(surroundId), Boolean.valueOf(enabled), this, 455584361600553L).isSupported) {
            return;
        }
        AudioEffectController audioEffectController = this.surroundController;
        if (audioEffectController != null) {
            // Turns the channel into a bit. For example, surroundId 2 enabled gives 4, and
            // disabled gives 0. The controller's current effect mask goes in the flags field of
            // operation 9.
            int newvalue = enabled ? 1 << surroundId : 0;
            sendOperationToClient(0L, 9, surroundId, newvalue, audioEffectController.getEffectMask());
        }
    }

    public void setSurroundMode(int mode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Integer.valueOf(mode), this, 455588656567850L).isSupported) {
            return;
        }
        AudioEffectController audioEffectController = this.surroundController;
        if (audioEffectController != null) {
            // Broadcasts the mode as operation 14, recorded in slot 3. It is sent only after
            // initPlayer has created the effect controller.
            sendOperationToClient(0L, 14, 0L, mode, 0);
        }
    }

    public void setSongTitle(String title, int bpm) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(title, Integer.valueOf(bpm), this, 455528527024684L).isSupported) {
            return;
        }
        setSongTitleNotify(title, bpm, true);
    }

    public void setSongTitleNotify(String title, int bpm, boolean notify) {
        // A null title returns here without any change. A call from setSongTitle always
        // broadcasts.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(title, Integer.valueOf(bpm), Boolean.valueOf(notify), this, 455532821991981L).isSupported || title == null) {
            return;
        }
        this.songTitle = title;
        if (notify) {
            // The title goes out as operation 6 with bpm as its value and the title bytes as data,
            // recorded in slot 4.
            sendSyncPlayer(0L, 6, 0L, bpm, 0, title.getBytes());
        }
    }

    public void setPartyListener(IPartyListener listener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(listener, this, 455601541469741L).isSupported) {
            return;
        }
        this.partyListener = listener;
    }

    public void setPlayerListener(PartyPlayerListener listener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(listener, this, 455597246502444L).isSupported) {
            return;
        }
        this.playerListener = listener;
    }

    /**
     * A non-null service marks the connection up and replays any saved create request. Null marks
     * it down and saves the party state.
     */
    public void setService(PartyPlayClientService service) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(service, this, 455382498134570L).isSupported) {
            return;
        }
        DebugLog.logInfoWithStack("PartyPlayControlManager", "====setService service:" + service);
        this.serverService = service;
        if (service != null) {
            setConnected(true);
        } else {
            setConnected(false);
        }
    }

    /**
     * Takes a clock sample from another path. It is accepted when its delay is positive and beats
     * the best so far, or when no sample exists yet, or when the stored pair is more than 1200 s
     * older than this sample.
     */
    public void updateSyncTime(long serverTimeNs, long clientTimeNs, long delayTimeNs) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(Long.valueOf(serverTimeNs), Long.valueOf(clientTimeNs), Long.valueOf(delayTimeNs), this, 455476987416616L).isSupported) {
            return;
        }
        this.syncLock.lock();
        // Decided before the update: only the first valid pair flushes the queued control keys.
        boolean updateDelayKey = (this.syncLocalTimeNs == 0 || this.syncServerTimeNs == 0) && serverTimeNs > 0 && clientTimeNs > 0;
        if (delayTimeNs > 0 && (delayTimeNs < this.minSyncTimeNs || this.minSyncTimeNs == 0 || clientTimeNs - this.syncLocalTimeNs > 1200000000000L)) {
            this.minSyncTimeNs = delayTimeNs;
            this.syncLocalTimeNs = clientTimeNs;
            this.syncServerTimeNs = serverTimeNs;
            DebugLog.logInfoWithStack("PartyPlayControlManager", "UDP update SYNC time syncLocalTimeNs: " + this.syncLocalTimeNs + " syncServerTimeNs:" + serverTimeNs + " minSyncTimeNs:" + this.minSyncTimeNs + " getSystemTime:" + getSystemTimeNs());
        }
        this.syncLock.unlock();
        if (updateDelayKey) {
            sendDelayControlKeys();
        }
    }

    public void setClientSurroundChannel(int surround, long clientId, int clientVer, boolean channelEnabled, boolean notifyRemote) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy5Arg(Integer.valueOf(surround), Long.valueOf(clientId), Integer.valueOf(clientVer), Boolean.valueOf(channelEnabled), Boolean.valueOf(notifyRemote), this, 455592951535147L).isSupported) {
            return;
        }
        // Client id 0 changes the defaults. With version 1 it sends operation 20 carrying the
        // previous defaultSite before storing the new one, then sets that site for clients with a
        // version above 0. With version 0 and a mode from 0 to 3 it updates version-0 clients and
        // sends each of them operation 8.
        if (clientId == 0) {
            if (clientVer == 1) {
                sendOperation(20, 1L, this.defaultSite);
                this.defaultSite = surround;
                for (Long jkey : this.clientSiteMap.keySet()) {
                    long jclientId = jkey.longValue();
                    Integer version = this.clientVersionMap.get(jkey);
                    if (version != null && version.intValue() > 0) {
                        this.clientSiteMap.put(Long.valueOf(jclientId), Integer.valueOf(surround));
                    }
                }
                return;
            }
            if (clientVer == 0 && surround >= 0 && surround <= 3) {
                this.defaultSurroundMode = surround;
                for (Long jkey2 : this.clientSiteMap.keySet()) {
                    long jclientId2 = jkey2.longValue();
                    Integer version2 = this.clientVersionMap.get(jkey2);
                    if (version2 == null || version2.intValue() == 0) {
                        this.clientSiteMap.put(Long.valueOf(jclientId2), Integer.valueOf(surround));
                        sendOperationToClient(jclientId2, 8, 1L, surround, 0);
                    }
                }
                return;
            }
            return;
        }
        // Another client is told only when its id is positive and notifyRemote is true: operation
        // 19 for version 1, or operation 8 for a mode from 0 to 3.
        if (clientId != this.clientId) {
            if (clientId > 0 && notifyRemote) {
                DebugLog.logDebugPair("PartyPlayControlManager", "setViPERAtomsSurroundChannel client mainclientid" + this.clientId + " clientid " + clientId + " type:" + clientVer);
                if (clientVer == 1) {
                    this.clientSiteMap.put(Long.valueOf(clientId), Integer.valueOf(surround));
                    sendOperationToClient(clientId, 19, 1L, surround, 0);
                    return;
                } else if (surround >= 0 && surround <= 3) {
                    sendOperationToClient(clientId, 8, 1L, surround, 0);
                    return;
                } else {
                    return;
                }
            }
            return;
        }
        DebugLog.logDebugPair("PartyPlayControlManager", "setViPERAtomsSurroundChannel localhost clientid" + this.clientId + "/" + clientId);
        // This client's own id applies the channel to the local effect controller instead of
        // sending anything.
        this.clientSiteMap.put(Long.valueOf(clientId), Integer.valueOf(surround));
        if (this.surroundController != null) {
            this.surroundController.setChannelSurround(surround, channelEnabled);
        }
    }

    public void setVolume(float gain) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Float.valueOf(gain), this, 455464102514221L).isSupported) {
            return;
        }
        // The gain is sent in thousandths. For example, 0.75 goes out as 750 over 1000, recorded
        // in slot 5, and is broadcast even when no local player exists.
        sendOperation(13, (long) (1000.0f * gain), 1000L);
        PartyPlayManager playManager = this.playManager;
        if (playManager != null) {
            DebugLog.logInfoWithStack("PartyPlayControlManager", "====setVolume volume:" + gain);
            playManager.setVolume(gain);
        }
    }

    /**
     * Starts playback 1 s from now when the player is prepared, a sync sample exists and the
     * player status is 4, 5 or 6. Otherwise pendingStart is left set for the delay loop. Nothing
     * happens without realStart or a player.
     */
    public void startPlayIfReady() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 455562886763564L).isSupported) {
            return;
        }
        if (!this.realStart) {
            return;
        }
        long localPlayTimeNs = getSystemTimeNs() + 1000000000;
        PartyPlayManager playManager = this.playManager;
        if (playManager != null) {
            int playState = playManager.getPlayStatus();
            if (this.isPrepared && this.minSyncTimeNs != 0 && (playState == 4 || playState == 5 || playState == 6)) {
                this.pendingStart = false;
                this.currentOperation = 1;
                sendOperation(1, localPlayTimeNs, playManager.getCurrentPosition());
                localPlay(localPlayTimeNs);
                return;
            }
            this.pendingStart = true;
        }
    }

    /**
     * Cancels any scheduled start, broadcasts operation 4, pauses the local player and reports
     * state 5. Unlike pausePlayback, this doesn't depend on the player's status.
     */
    public void stopPlayback() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 455575771665455L).isSupported) {
            return;
        }
        this.delayLock.lock();
        this.isWaitPlayer = false;
        this.delayCondition.signalAll();
        this.delayLock.unlock();
        this.currentOperation = 4;
        sendOperation(4, 0L, 0L);
        PartyPlayManager playManager = this.playManager;
        if (playManager != null) {
            playManager.pause();
        }
        if (this.playState != 5) {
            this.playState = 5;
            if (this.partyListener != null) {
                try {
                    this.partyListener.onProgress(2, 5, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Begins a new song. It clears isPrepared and cancels any waiting start, keeps the arguments
     * for resendSongInfo, broadcasts operation 5 with the loop flag and start timestamp, and
     * reports state 1.
     */
    public void playSong(long timestamp, String path, boolean locked) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(Long.valueOf(timestamp), path, Boolean.valueOf(locked), this, 455541411926575L).isSupported) {
            return;
        }
        this.delayLock.lock();
        this.isPrepared = false;
        this.isWaitPlayer = false;
        this.delayCondition.signalAll();
        this.delayLock.unlock();
        this.songStartTime = timestamp;
        this.songUrl = path;
        this.songLoop = locked;
        sendSyncPlayer(0L, 5, locked ? 1L : 0L, timestamp, 0, path != null ? path.getBytes() : null);
        if (this.playState != 1) {
            this.playState = 1;
            if (this.partyListener != null) {
                try {
                    this.partyListener.onProgress(2, 1, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Broadcast form of sendOperationToClient, with client id 0 and flags 0.
     */
    public void sendOperation(int operaType, long localPlaytimeNs, long arg) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(Integer.valueOf(operaType), Long.valueOf(localPlaytimeNs), Long.valueOf(arg), this, 455494167285804L).isSupported) {
            return;
        }
        sendOperationToClient(0L, operaType, localPlaytimeNs, arg, 0);
    }

    public void sendOperationToClient(long clientId, int operaType, long localPlaytimeNs, long arg, int flags) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy5Arg(Long.valueOf(clientId), Integer.valueOf(operaType), Long.valueOf(localPlaytimeNs), Long.valueOf(arg), Integer.valueOf(flags), this, 455498462253101L).isSupported) {
            return;
        }
        sendSyncPlayer(clientId, operaType, localPlaytimeNs, arg, flags, null);
    }

    /**
     * Builds a play packet. A positive clientId sends it to that client alone as message 10, and
     * it is not recorded in the control slots. Client id 0 broadcasts it as message 12, adds a
     * time packet for operations 2 and 5 and records it in updateControlKeyInfo.
     */
    public void sendSyncPlayer(long clientId, int operaType, long localPlaytimeNs, long arg, int flags, byte[] arg3) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy6Arg(Long.valueOf(clientId), Integer.valueOf(operaType), Long.valueOf(localPlaytimeNs), Long.valueOf(arg), Integer.valueOf(flags), arg3, this, 455502757220398L).isSupported) {
            return;
        }
        DebugLog.logInfoWithStack("PartyPlayControlManager", "syncPlayer====start time clientId:" + clientId + " type:" + operaType + " timeNs:" + localPlaytimeNs + " arg:" + arg);
        PartyProtocolCodec.PlayPacket message = new PartyProtocolCodec.PlayPacket();
        message.type = operaType;
        message.id = localPlaytimeNs;
        message.ownerId = arg;
        message.flags = flags;
        message.data = arg3;
        byte[] bytes = null;
        int msgType = 0;
        if (clientId > 0) {
            PartyProtocolCodec.UserIdPacket userId = new PartyProtocolCodec.UserIdPacket();
            userId.userId = clientId;
            bytes = PartyProtocolCodec.serializeUserId(userId);
            msgType = 10;
        } else {
            if (operaType == 2) {
                PartyProtocolCodec.MixedIdPacket unixtime = new PartyProtocolCodec.MixedIdPacket();
                unixtime.id = localPlaytimeNs;
                unixtime.shortValue = 0;
                unixtime.byteValue = 0;
                bytes = PartyProtocolCodec.serializeMixedId(unixtime);
            } else if (operaType == 5) {
                PartyProtocolCodec.MixedIdPacket unixtime2 = new PartyProtocolCodec.MixedIdPacket();
                unixtime2.id = localPlaytimeNs;
                unixtime2.shortValue = 0;
                unixtime2.byteValue = 1;
                bytes = PartyProtocolCodec.serializeMixedId(unixtime2);
            }
            // Recording happens before the sync check below, so an operation 1 that is dropped for
            // lack of sync still gets stored or queued by updateControlKeyInfo.
            updateControlKeyInfo(this.partyId, operaType, localPlaytimeNs, arg, arg3);
            msgType = 12;
        }
        boolean ready = true;
        // While connected, operation 1 needs a clock pair. Without one the packet is dropped, and
        // otherwise its time becomes server time.
        if (this.isConnected && operaType == 1) {
            this.syncLock.lock();
            ready = this.syncLocalTimeNs > 0 && this.syncServerTimeNs > 0;
            if (!ready) {
                this.syncLock.unlock();
                DebugLog.logErrorPair("PartyPlayControlManager", "AAABBB syncPlayer==ignore mSyncLocalTimeNs:" + this.syncLocalTimeNs + " mSyncServerTimeNs:" + this.syncServerTimeNs + "==start time clientId:" + clientId + " type:" + operaType + " serverPlaytimeNs:" + message.id + " arg:" + arg);
                return;
            }
            // convert the local start time to server time
            message.id = localPlaytimeNs - this.syncLocalTimeNs + this.syncServerTimeNs;
            // Example: local 2,000,000,000 with pair local 1,500,000,000 and server 9,000,000,000
            // gives 9,500,000,000.
            this.syncedStartNs = message.id;
            this.syncLock.unlock();
            DebugLog.logInfoWithStack("PartyPlayControlManager", "AAABBB syncPlayer====start time clientId:" + clientId + " type:" + operaType + " serverPlaytimeNs:" + message.id + " arg:" + arg);
        }
        sendPartyMsg(null, msgType, this.partyId, message, bytes);
    }

    /**
     * Keeps the latest state of each control in its own slot and sends it to the server as message
     * 15 when possible. Otherwise it stays in delayedControlKeys, and controlKeyInfos always
     * records it.
     */
    public void updateControlKeyInfo(long partyId, int operaType, long localPlaytimeNs, long arg, byte[] arg3) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy5Arg(Long.valueOf(partyId), Integer.valueOf(operaType), Long.valueOf(localPlaytimeNs), Long.valueOf(arg), arg3, this, 455395383036461L).isSupported) {
            return;
        }
        DebugLog.logErrorPair("PartyPlayControlManager", "updateContorlKeyInfo partyid:" + partyId + " operaType:" + operaType + " localPlaytimeNs:" + localPlaytimeNs + " arg:" + arg);
        PartyProtocolCodec.PlayPacket message = new PartyProtocolCodec.PlayPacket();
        message.type = operaType;
        message.id = localPlaytimeNs;
        message.ownerId = arg;
        message.flags = 2;
        message.data = arg3;
        int controls = 0;
        // Operations 1 to 4 share slot 62, so only the latest transport operation is kept.
        // Operations with no case here, such as 8 and 19, are neither recorded nor sent.
        switch (operaType) {
            case 1:
                controls = 62;
                break;
            case 2:
                controls = 62;
                break;
            case 3:
                controls = 62;
                break;
            case 4:
                controls = 62;
                break;
            case 5:
                controls = 2;
                message.type = 5;
                break;
            case 6:
                controls = 4;
                break;
            case 9:
                controls = 7;
                message.id = 4L;
                AudioEffectController audioEffectController = this.surroundController;
                if (audioEffectController != null) {
                    // Adds the bits for enabled channels 1 to 3 to the value passed in. For
                    // example, arg 0 with channels 1 and 3 enabled gives 2 | 8 = 10.
                    for (int i = 1; i < 4; i++) {
                        message.ownerId = (audioEffectController.isChannelEnabled(i) ? 1 << i : 0) | message.ownerId;
                    }
                    break;
                }
                break;
            case 13:
                controls = 5;
                break;
            case 14:
                controls = 3;
                break;
            case 15:
                controls = 6;
                break;
            case 16:
                controls = 1;
                break;
            case 18:
                controls = 9;
                break;
            case 20:
                controls = 10;
                break;
            default:
                break;
        }
        if (controls > 0) {
            // Removed first so the slot holds at most one queued packet and an older queued one
            // never goes out after this newer one.
            this.delayedControlKeys.remove(Integer.valueOf(controls));
            if (this.isConnected && this.serverService != null && partyId > 0) {
                PartyProtocolCodec.StatusCodePacket controlKeyInfo = new PartyProtocolCodec.StatusCodePacket();
                controlKeyInfo.code = controls;
                byte[] playerData = PartyProtocolCodec.serializeStatusCode(controlKeyInfo);
                if (operaType == 1) {
                    if (this.syncLocalTimeNs <= 0 || this.syncServerTimeNs <= 0) {
                        DebugLog.logErrorPair("PartyPlayControlManager", "updateContorlKeyInfo syntime not ready,delay send the message: operaType:" + operaType + " mSyncLocalTimeNs:" + this.syncLocalTimeNs + " mSyncServerTimeNs:" + this.syncServerTimeNs);
                        this.delayedControlKeys.put(Integer.valueOf(controls), message);
                    } else {
                        // Converted the same way as in sendDelayControlKeys. The stored packet
                        // then holds server time.
                        message.id += this.syncServerTimeNs - this.syncLocalTimeNs;
                        sendPartyMsg(null, 15, partyId, message, playerData);
                        DebugLog.logErrorPair("PartyPlayControlManager", "AAABBB updateContorlKeyInfo partyid:" + partyId + " operaType:" + operaType + " serverPlaytimeNs:" + message.id + " currentpts:" + arg);
                    }
                } else {
                    if (operaType == 3) {
                        // Operation 3 carries the stored pause or seek position instead of its own
                        // time argument.
                        message.id = this.pauseSeekNs;
                    }
                    sendPartyMsg(null, 15, partyId, message, playerData);
                }
            } else {
                DebugLog.logErrorPair("PartyPlayControlManager", "updateContorlKeyInfo disconect or not create party,delay send the message: operaType:" + operaType + " isConnectPartyServer:" + this.isConnected + " partyid:" + partyId);
                this.delayedControlKeys.put(Integer.valueOf(controls), message);
            }
            DebugLog.logErrorPair("PartyPlayControlManager", "mSaveControlKeyInfos step:" + controls + " operaType:" + operaType + " timeNs:" + message.id + " arg:" + message.ownerId + " ");
            this.controlKeyInfos.put(Integer.valueOf(controls), message);
        }
    }

    /**
     * Adds a member and sets its site. This client gets version 1 and defaultSite. A remote client
     * gets version 0, its stored mode if that is between 0 and 3 or defaultSurroundMode otherwise,
     * and is told its mode with operation 8 and flags 21.
     */
    public void clientJoin(long remoteClientId, String remoteClientName, String remoteClientDetail, boolean force) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(Long.valueOf(remoteClientId), remoteClientName, remoteClientDetail, Boolean.valueOf(force), this, 455412562906153L).isSupported) {
            return;
        }
        DebugLog.logInfoWithStack("PartyPlayControlManager", "clientJoin " + remoteClientId);
        // Ids of zero or below are ignored.
        if (remoteClientId <= 0) {
            return;
        }
        Integer site = this.clientSiteMap.get(Long.valueOf(remoteClientId));
        int mode = this.defaultSurroundMode;
        if (remoteClientId == this.clientId) {
            if (site == null) {
                site = Integer.valueOf(this.defaultSite);
            }
            this.clientVersionMap.put(Long.valueOf(remoteClientId), 1);
            mode = site.intValue();
        } else {
            if (site != null && site.intValue() >= 0 && site.intValue() <= 3) {
                mode = site.intValue();
            } else {
                site = Integer.valueOf(mode);
            }
            this.clientVersionMap.put(Long.valueOf(remoteClientId), 0);
            sendOperationToClient(remoteClientId, 8, 1L, site.intValue(), 21);
        }
        // The site is written before the duplicate check, so repeating a join still updates the
        // site even though it doesn't notify again.
        this.clientSiteMap.put(Long.valueOf(remoteClientId), Integer.valueOf(mode));
        if (this.clientNames.get(Long.valueOf(remoteClientId)) != null) {
            DebugLog.logErrorPair("PartyPlayControlManager", "clientJoin alread add join" + remoteClientId);
            return;
        }
        this.seekLock.lock();
        // Written under seekLock because seekTo copies clientNames into pendingSeekClients under
        // that lock.
        this.clientNames.put(Long.valueOf(remoteClientId), remoteClientName);
        this.clientDetails.put(Long.valueOf(remoteClientId), remoteClientDetail);
        this.seekLock.unlock();
        this.clientListLock.lock();
        if (remoteClientId != this.clientId) {
            this.clientJoinQueue.add(Long.valueOf(remoteClientId));
        }
        this.clientListLock.unlock();
        DebugLog.logInfoWithStack("PartyPlayControlManager", "clientJoin " + remoteClientId + " client count" + this.clientNames.size());
        if (this.partyListener != null) {
            try {
                // The listener gets the name and details joined by "#:#". A missing value appears
                // as the text "null".
                this.partyListener.onNotice(remoteClientId, 0, remoteClientName + "#:#" + remoteClientDetail);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes a member from every table and notifies onCommand. If confirmations are pending for a
     * seek, the member no longer has to confirm, and checkSeekComplete runs so playback can
     * resume.
     */
    public void clientQuit(long remoteClientId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Long.valueOf(remoteClientId), this, 455416857873450L).isSupported) {
            return;
        }
        DebugLog.logInfoWithStack("PartyPlayControlManager", "clientQuit " + remoteClientId);
        if (remoteClientId <= 0) {
            return;
        }
        if (this.clientNames.get(Long.valueOf(remoteClientId)) == null) {
            DebugLog.logErrorPair("PartyPlayControlManager", "clientQuit alread quit join " + remoteClientId);
            return;
        }
        this.seekLock.lock();
        this.clientNames.remove(Long.valueOf(remoteClientId));
        boolean seekCompleted = false;
        // seekCompleted becomes true whenever confirmations were pending, even if this client
        // wasn't among them, so the re-check always runs in that case.
        if (this.pendingSeekClients.size() > 0) {
            this.pendingSeekClients.remove(Long.valueOf(remoteClientId));
            seekCompleted = true;
        }
        this.clientVersionMap.remove(Long.valueOf(remoteClientId));
        this.clientSiteMap.remove(Long.valueOf(remoteClientId));
        this.seekLock.unlock();
        this.clientListLock.lock();
        this.clientJoinQueue.remove(Long.valueOf(remoteClientId));
        this.clientListLock.unlock();
        DebugLog.logInfoWithStack("PartyPlayControlManager", "clientQuit " + remoteClientId + " client count" + this.clientNames.size());
        if (this.partyListener != null) {
            try {
                this.partyListener.onCommand(remoteClientId, 0, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (seekCompleted) {
            checkSeekComplete();
        }
    }

    /**
     * Counts this client too once it has joined its own party.
     */
    public int getClientCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 455313778656810L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return this.clientNames.size();
    }

    public long getMyClientId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 455309483689513L);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        return this.clientId;
    }

    public long[] getOtherClientIds() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 455322368591404L);
            if (proxyOneArg.isSupported) {
                return (long[]) proxyOneArg.result;
            }
        }
        // Returns every member except this client, or null when at most one member is known. The
        // loop fills at most size − 1 entries.
        if (this.clientNames != null && this.clientNames.size() > 1) {
            int count = this.clientNames.size() - 1;
            long[] clientIds = new long[count];
            int i = 0;
            for (Long clientId : this.clientNames.keySet()) {
                long client_id = clientId.longValue();
                if (i < count && client_id != this.clientId) {
                    clientIds[i] = client_id;
                    i++;
                }
            }
            return clientIds;
        }
        return null;
    }

    public int getClientSite(long jclientId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(Long.valueOf(jclientId), this, 455343843428393L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // Unknown clients report site 4, the same value defaultSite starts with.
        Integer site = this.clientSiteMap.get(Long.valueOf(jclientId));
        if (site != null) {
            return site.intValue();
        }
        return 4;
    }

    public HashMap<Long, Integer> getClientSiteMap() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 455339548461096L);
            if (proxyOneArg.isSupported) {
                return (HashMap) proxyOneArg.result;
            }
        }
        // Returns the live table, so a caller that changes it changes the site table here as well.
        return this.clientSiteMap;
    }

    public int getClientVersion(long jclientId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(Long.valueOf(jclientId), this, 455352433362987L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // A stored version wins. Otherwise this client counts as 1 and every other client as 0,
        // the same values clientJoin stores.
        Integer version = this.clientVersionMap.get(Long.valueOf(jclientId));
        if (version != null) {
            return version.intValue();
        }
        if (jclientId == this.clientId) {
            return 1;
        }
        return 0;
    }

    public long getSystemTimeNs() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 455292303819821L);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        // Source of every timestamp in this class. Sync pairs, start times and throttles all
        // compare values from this single clock.
        return PartyProtocolCodec.getElapsedNanos();
    }

    public String[] getClientDetails(long id) {
        int index;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(Long.valueOf(id), this, 455361023297581L);
            if (proxyOneArg.isSupported) {
                return (String[]) proxyOneArg.result;
            }
        }
        // A positive id gives one "id#:#detail" entry, with the text "null" if unknown. Otherwise
        // every member except this client is listed, in an array sized to the whole table. For
        // example, members {self, A, B} give [A, B, null].
        if (id > 0) {
            String[] detailArray = {id + "#:#" + this.clientDetails.get(Long.valueOf(id))};
            return detailArray;
        }
        if (this.clientDetails.size() != 0) {
            int index2 = 0;
            String[] detailArray2 = new String[this.clientDetails.size()];
            for (Long jiterator : this.clientDetails.keySet()) {
                long jclientId = jiterator.longValue();
                if (jclientId != this.clientId && (index = index2) < detailArray2.length) {
                    detailArray2[index] = jclientId + "#:#" + this.clientDetails.get(Long.valueOf(jclientId));
                    index2 = index + 1;
                }
            }
            return detailArray2;
        }
        return null;
    }

    public String[] getClientNames(long id) {
        int index;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(Long.valueOf(id), this, 455356728330284L);
            if (proxyOneArg.isSupported) {
                return (String[]) proxyOneArg.result;
            }
        }
        // Same layout as getClientDetails but taken from the name table: one entry for a positive
        // id, otherwise all others with a trailing null slot when this client is a member.
        if (id > 0) {
            String[] clientArray = {id + "#:#" + this.clientNames.get(Long.valueOf(id))};
            return clientArray;
        }
        if (this.clientNames.size() != 0) {
            int index2 = 0;
            String[] clientArray2 = new String[this.clientNames.size()];
            for (Long jiterator : this.clientNames.keySet()) {
                long jclientId = jiterator.longValue();
                if (jclientId != this.clientId && (index = index2) < clientArray2.length) {
                    clientArray2[index] = jclientId + "#:#" + this.clientNames.get(Long.valueOf(jclientId));
                    index2 = index + 1;
                }
            }
            return clientArray2;
        }
        return null;
    }
}
