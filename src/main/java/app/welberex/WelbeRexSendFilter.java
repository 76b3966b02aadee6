/*
 * Decides whether local playback changes (seek, play state, track switch and queue) should be
 * sent, by keeping sync flags for the current mixId. Only one SyncState exists at a time, because
 * every insert clears the map first, so a new mixId discards the old flags. The mark methods set
 * flags that make the matching needSend checks return false: isLoading and isPlaying suppress one
 * check, and isReady suppresses checks until it is cleared. Every needSend returns false while
 * blockAction(false) is true. The queue is compared through a WrapperListDiff that needSendQueue
 * or setQueue keeps current.
 */
package app.welberex;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zaltatro.android.welberex.helper.WelbeRexController;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.annotation.DontCheck;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;

import java.util.HashMap;

import playlist.SyncState;
import playlist.WrapperListDiff;

public class WelbeRexSendFilter {
    private static volatile WelbeRexSendFilter instance;
    /**
     * Holds at most one entry, since each insert is preceded by clear().
     */
    private final HashMap<String, SyncState> states = new HashMap<>();
    /**
     * The last stored queue; null until needSendQueue or setQueue first runs, and again after
     * reset.
     */
    private WrapperListDiff queue;


    public static WelbeRexSendFilter getInstance() {
        if (instance == null) {
            synchronized (WelbeRexSendFilter.class) {
                if (instance == null) {
                    instance = new WelbeRexSendFilter();
                }
            }
        }
        return instance;
    }

    /**
     * A new mixId replaces the stored state, so the previous track's flags are lost.
     */
    private SyncState getOrCreateState(String mixId) {
        SyncState syncState = states.get(mixId);
        if (syncState == null) {
            states.clear();
            syncState = new SyncState();
            states.put(mixId, syncState);
        }
        return syncState;
    }

    /**
     * True when no state exists or when the timestamp set by markPlaying(true) is more than 1500
     * ms away; for example, marked 1200 ms ago gives false and 1600 ms ago gives true.
     */
    public boolean isOffsetExceeded(String mixId) {
        if (TextUtils.isEmpty(mixId)) {
            return false;
        }
        SyncState syncState = states.get(mixId);
        if (syncState != null) {
            long timestampOffset = SystemClock.elapsedRealtime() - syncState.timestamp;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("WelbeRexSenderFilter", "timestampOffset:" + timestampOffset);
            }
            return Math.abs(timestampOffset) > 1500L;
        }
        return true;
    }

    public void reset() {
        states.clear();
        queue = null;
    }

    public KGTalleRel[] getQueue() {
        return queue != null ? queue.currentWrappers : null;
    }

    public SyncState getState(String mixId) {
        return states.get(mixId);
    }

    public WrapperListDiff.DiffResult getQueueSyncState(KGTalleRel[] newWrappers) {
        WrapperListDiff.DiffResult diffResult = queue != null ? queue.computeDiff(newWrappers) : null;
        // Never returns null: with no queue, or a null diff, an empty DiffResult is returned.
        return diffResult != null ? diffResult : new WrapperListDiff.DiffResult();
    }

    /**
     * @return true - 需要阻塞事件发送
     */
    public synchronized boolean isSendBlocked(String mixId) {
        // True while markPlaying(true) has marked this track and nothing has cleared it; a new id
        // creates a fresh state and drops the old one.
        return getOrCreateState(mixId).isReady;
    }

    /**
     * 检查是否可以发送修改播放进度请求
     */
    public boolean needSendSeek(String mixId, @DontCheck int currentPosition) {
        if (WelbeRexComUtils.blockAction(false)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("WelbeRexSenderFilter", "检查是否可以发送修改播放进度请求：多人模式非房主不发送");
            }
            return false;
        }
        if (TextUtils.isEmpty(mixId)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("WelbeRexSenderFilter", "检查是否可以发送修改播放进度请求：mixId 为空");
            }
            return false;
        }
        SyncState syncState = states.get(mixId);
        // A new track gets a fresh state, and a position of 0 or less is recorded as not sent.
        if (syncState == null) {
            states.clear();
            syncState = new SyncState();
            states.put(mixId, syncState);
            if (currentPosition <= 0) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("WelbeRexSenderFilter", "检查是否可以发送修改播放进度请求：切歌播放进度一开始是0");
                }
                return false;
            }
        }

        // While isReady is set, seeks are never sent; only needSendState with state 1 or
        // markPlaying(false) clears it.
        if (syncState.isReady) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("WelbeRexSenderFilter", "检查是否可以发送修改播放进度请求：切歌强制不发送请求");
            }
            return false;
        }

        // A seek marked by markSeekPending suppresses just this one check, and the reported
        // position becomes the new baseline.
        if (syncState.isLoading) {
            syncState.position = currentPosition;
            syncState.isLoading = false;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("WelbeRexSenderFilter", "检查是否可以发送修改播放进度请求：播放进度改变强制不发送请求");
            }
            return false;
        }

        // Moves smaller than the controller's getState() value are dropped without moving the
        // baseline. For example, with 2000, going from 30000 to 31000 is dropped and the baseline
        // stays 30000, so a later 32500 is sent.
        if (Math.abs(syncState.position - currentPosition) < WelbeRexController.getInstance().getState()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("WelbeRexSenderFilter", "检查是否可以发送修改播放进度请求：改变播放进度在误差范围内 --->" + syncState.position + " " + currentPosition);
            }
            return false;
        }

        // The baseline moves only when a seek is sent.
        syncState.position = currentPosition;
        return true;
    }

    /**
     * 检查是否可以发送修改播放状态请求
     */
    public boolean needSendState(String mixId, @DontCheck int state) {
        if (WelbeRexComUtils.blockAction(false)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("WelbeRexSenderFilter", "检查是否可以发送修改播放状态请求：多人模式非房主不发送");
            }
            return false;
        }
        if (TextUtils.isEmpty(mixId)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("WelbeRexSenderFilter", "检查是否可以发送修改播放状态请求：mixId 为空");
            }
            return false;
        }
        SyncState syncState = states.get(mixId);
        // For a new track, state 2 is stored and not sent; other values fall through to the checks
        // below.
        if (syncState == null) {
            states.clear();
            syncState = new SyncState();
            states.put(mixId, syncState);
            if (state == 2) {
                syncState.retryCount = state;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("WelbeRexSenderFilter", "检查是否可以发送修改播放状态请求：切歌播放状态从暂停到播放");
                }
                return false;
            }
        }
        // Nothing is sent while isReady is set; state 1 clears it and is stored, so a later
        // different state can be sent.
        if (syncState.isReady) {
            if (state == 1) {
                syncState.isReady = false;
                syncState.retryCount = state;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("WelbeRexSenderFilter", "检查是否可以发送修改播放状态请求：正在播放");
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("WelbeRexSenderFilter", "检查是否可以发送修改播放状态请求：切歌强制不发送请求");
            }
            return false;
        }
        // A markStatePending flag suppresses just this one check and stores the reported state.
        if (syncState.isPlaying) {
            syncState.retryCount = state;
            syncState.isPlaying = false;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("WelbeRexSenderFilter", "检查是否可以发送修改播放状态请求：播放状态改变强制不发送请求");
            }
            return false;
        }
        // retryCount holds the last state seen, so a repeated state is not sent again.
        if (syncState.retryCount == state) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("WelbeRexSenderFilter", "检查是否可以发送修改播放状态请求：播放状态一致");
            }
            return false;
        }

        syncState.retryCount = state;
        return true;
    }

    /**
     * 检查是否可以发送切歌请求
     */
    public synchronized boolean needSendSwitch(String mixId) {
        if (WelbeRexComUtils.blockAction(false)) {
            return false;
        }
        if (TextUtils.isEmpty(mixId)) {
            return false;
        }
        // A switch is sent unless markPlaying(true) has set isReady; a new id first replaces the
        // stored state.
        boolean needSend = !getOrCreateState(mixId).isReady;
        if (!needSend) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("WelbeRexSenderFilter", "检查是否发送切歌请求：否");
            }
        }
        return needSend;
    }


    public synchronized boolean needSendQueue(KGTalleRel[] newWrappers) {
        boolean send = false;
        if (WelbeRexComUtils.blockAction(false)) {
            return false;
        }
        // The first queue is stored and not sent.
        if (queue == null) {
            queue = new WrapperListDiff();
            queue.currentWrappers = newWrappers;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("WelbeRexSenderFilter-needSendSyncQueueReq", "playerCurQueue0: " + (queue.currentWrappers == null ? "-1" : String.valueOf(queue.currentWrappers.length)));
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("WelbeRexSenderFilter-needSendSyncQueueReq", "playerCurQueue1: " + (queue.currentWrappers == null ? "-1" : String.valueOf(queue.currentWrappers.length)));
            }
            /*
             * any invalid wrapper forces a send
             */
            if (newWrappers != null) {
                // Any non-null entry rejected by isWelbeRexWrapper returns true at once, without
                // storing the new queue.
                for (KGTalleRel wrapper : newWrappers) {
                    if (wrapper != null && !WelbeRexComUtils.isWelbeRexWrapper(wrapper)) {
                        return true;
                    }
                }
            }
            boolean sameOrInit = queue.isSameOrInit(newWrappers);
            boolean removal = queue.isRemovalOf(newWrappers);
            boolean sameContent = queue.isSameContent(newWrappers);
            // Sends only when none of the three comparisons match; the stored queue is not updated
            // here, so callers use setQueue for that.
            send = !(sameOrInit || removal || sameContent);

        }
        DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor", "needSend: " + send);
        return send;
    }

    public synchronized void setQueue(KGTalleRel[] newWrappers) {
        if (queue == null) {
            queue = new WrapperListDiff();
        }
        queue.currentWrappers = newWrappers;
    }

    /**
     * Sets the flag that makes the next needSendSeek return false and take its position as the
     * baseline.
     */
    public synchronized void markSeekPending(String mixId, @DontCheck int position) {
        if (TextUtils.isEmpty(mixId)) {
            return;
        }
        SyncState syncState = getOrCreateState(mixId);
        syncState.isLoading = true;
        syncState.position = position;
    }

    public synchronized void clearSeekPending(String mixId) {
        if (TextUtils.isEmpty(mixId)) {
            return;
        }
        SyncState state = getState(mixId);
        if (state != null) {
            state.isLoading = false;
        }
    }

    /**
     * Stores status as the last seen state, so an equal needSendState call returns false.
     */
    public synchronized void updateStatus(String mixId, @DontCheck int status) {
        if (TextUtils.isEmpty(mixId)) {
            return;
        }
        SyncState syncState = getOrCreateState(mixId);
        if (syncState != null) {
            syncState.retryCount = status;
        }
    }

    /**
     * Makes the next needSendState return false once and store its state.
     */
    public synchronized void markStatePending(String mixId, @DontCheck int state) {
        if (TextUtils.isEmpty(mixId)) {
            return;
        }
        SyncState syncState = getOrCreateState(mixId);
        syncState.isPlaying = true;
        syncState.retryCount = state;
    }

    public synchronized void markPlaying(String mixId, boolean playing) {
        if (TextUtils.isEmpty(mixId)) {
            return;
        }
        // true sets isReady and the timestamp read by isOffsetExceeded; false only clears an
        // existing state and never creates one.
        if (playing) {
            SyncState syncState = getOrCreateState(mixId);
            syncState.isReady = true;
            syncState.timestamp = SystemClock.elapsedRealtime();
        } else {
            SyncState syncState = states.get(mixId);
            if (syncState != null) {
                syncState.isReady = false;
            }
        }
    }
}
