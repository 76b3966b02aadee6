package com.zaltatro.common.msgcenter;

import android.os.RemoteException;
import android.util.Pair;

import com.zaltatro.common.msgcenter.entity.IMsgCallback;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgMultiListEntity;
import com.zaltatro.common.push.MessagePusher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.ipc.iservice.msgcenter.MsgManagerUtil;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.chat.db.ChatCacheCleaner;
import app.message2.MsgFetchTask;
import app.user.CommonEnvManager;

/**
 * Service-side message manager: holds the sync state of the message channel, the callbacks
 * registered per tag, and hands new messages to them. The static setters taking the instance
 * are used by MsgEventReceiver on login/logout/network broadcasts.
 */
public class MsgManager {

    /** Calls one callback of a queue and returns the flag passed on to the next one. */
    public interface IHandleEachCallback {
        int handle(IMsgCallback callback, int msgFlag) throws RemoteException;
    }

    /** Newest first by addtime, then by msgid. */
    public static final Comparator<MsgEntity> MSG_COMPARATOR = new Comparator<MsgEntity>() {
        @Override
        public int compare(MsgEntity a, MsgEntity b) {
            if (a.addtime != b.addtime) {
                return a.addtime > b.addtime ? -1 : 1;
            }
            return a.msgid == b.msgid ? 0 : (a.msgid > b.msgid ? -1 : 1);
        }
    };

    private static volatile MsgManager instance;

    private final ConcurrentHashMap<String, ConcurrentLinkedQueue<IMsgCallback>> callbacksByTag =
            new ConcurrentHashMap<String, ConcurrentLinkedQueue<IMsgCallback>>();

    private long lastSyncTime = -1L;
    private long lastConnectTime = -1L;
    private long lastMsgId = -1L;
    private long lastPullTime = -1L;
    private boolean enabled = true;
    private boolean paused;
    private boolean offline;
    private MsgFetchTask pendingFetch;

    public static MsgManager getInstance() {
        if (instance == null) {
            synchronized (MsgManager.class) {
                if (instance == null) {
                    instance = new MsgManager();
                }
            }
        }
        return instance;
    }

    // ---- state used by MsgEventReceiver ----

    public static void setLastSyncTime(MsgManager manager, long time) {
        manager.lastSyncTime = time;
    }

    public static void setLastConnectTime(MsgManager manager, long time) {
        manager.lastConnectTime = time;
    }

    public static void setLastMsgId(MsgManager manager, long msgId) {
        manager.lastMsgId = msgId;
    }

    public static void setLastPullTime(MsgManager manager, long time) {
        manager.lastPullTime = time;
    }

    public static void setEnabled(MsgManager manager, boolean enabled) {
        manager.enabled = enabled;
    }

    public static boolean isPaused(MsgManager manager) {
        return manager.paused;
    }

    /** The network is back: leave offline mode and reconnect if enabled. */
    public static void exitOfflineMode(MsgManager manager) {
        manager.offline = false;
        if (manager.enabled) {
            requestConnect(manager, false);
        }
    }

    /** Starts the realtime push channel; paused ends here. */
    public static void requestConnect(MsgManager manager, boolean flag) {
        if (manager.offline || !manager.enabled) {
            return;
        }
        manager.paused = false;
        manager.lastConnectTime = System.currentTimeMillis();
        MessagePusher.getInstance().startRealTimePush(flag);
    }

    /** Resets the per-user sync state for the (new) current user. */
    public static void refreshLocalState(MsgManager manager) {
        manager.lastSyncTime = -1L;
        manager.lastMsgId = -1L;
        manager.lastPullTime = -1L;
    }

    /** Drops a fetch that was scheduled and has not run yet. */
    public static void cancelPendingTasks(MsgManager manager) {
        MsgFetchTask task = manager.pendingFetch;
        manager.pendingFetch = null;
        if (task != null) {
            TaskExecutor.cancelTask(task);
        }
    }

    /** Reloads after login: fetches the offline messages now. */
    public static void runReloadState(MsgManager manager) {
        if (!manager.enabled) {
            return;
        }
        manager.lastPullTime = System.currentTimeMillis();
        new MsgFetchTask(manager).run();
    }

    /** Stops talking to the server: the push channel is closed and the manager paused. */
    public void stopPushTask() {
        paused = true;
        cancelPendingTasks(this);
        MessagePusher.getInstance().stopRealTimePush();
    }

    public void scheduleFetchDelayed(long delayMillis) {
        cancelPendingTasks(this);
        MsgFetchTask task = new MsgFetchTask(this);
        pendingFetch = task;
        TaskExecutor.postTask(task, delayMillis);
    }

    // ---- messages ----

    public boolean hasMsgRecord(String tag, long msgid) {
        return ChatCacheCleaner.getMsgRecordId(tag, CommonEnvManager.getUserId(), msgid) > -1;
    }

    /** One tag's offline messages were saved during a reconnect fetch. */
    public void notifyReconnectTagDone(String tag, MsgEntity[] msgs) {
        notifyNewMsgs(tag, msgs, 0, 0);
    }

    /** The reconnect fetch ended; every tag's saved list goes to the TAG_ALL callbacks. */
    public void notifyReconnectAllDone(MsgMultiListEntity result) {
        lastSyncTime = System.currentTimeMillis();
        if (result == null) {
            return;
        }
        int flag = 0;
        for (MsgEntity[] list : result.msgLists) {
            flag = notifyNewMsgs("TAG_ALL", list, flag, 0);
        }
    }

    /** A group chat message: kept in the local chat cache. */
    public void handleGfmMsg(MsgEntity entity) {
        if (entity != null) {
            ChatCacheCleaner.saveMsg(entity);
        }
    }

    /** Hands one filtered message to the callbacks of its tag. */
    public int dispatchToCallbacks(String tag, long msgid, MsgEntity msgEntity, int operationResult) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MsgManager", "dispatch tag:" + tag + ", msgid:" + msgid);
        }
        return notifyNewMsgs(tag, new MsgEntity[]{msgEntity}, operationResult, 0);
    }

    /**
     * Calls onNewMsgs on every callback registered for the tag; the flag each one returns is passed
     * to the next. Returns the last flag, or the given one when nobody listens.
     */
    public int notifyNewMsgs(String tag, final MsgEntity[] msgs, int flag, int from) {
        if (tag == null || msgs == null || msgs.length == 0) {
            return flag;
        }
        return handleCallbackQueue(callbacksByTag.get(tag), flag, new IHandleEachCallback() {
            @Override
            public int handle(IMsgCallback callback, int msgFlag) throws RemoteException {
                return callback.onNewMsgs(msgs, false, msgFlag);
            }
        });
    }

    /** Callbacks whose call fails (dead remote side) are removed from the queue. */
    public int handleCallbackQueue(ConcurrentLinkedQueue<IMsgCallback> queue, int flag, IHandleEachCallback handler) {
        if (queue == null || handler == null) {
            return flag;
        }
        int msgFlag = flag;
        for (IMsgCallback callback : queue) {
            try {
                msgFlag = handler.handle(callback, msgFlag);
            } catch (RemoteException e) {
                queue.remove(callback);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("MsgManager", "callback removed: " + e);
                }
            }
        }
        return msgFlag;
    }

    // ---- queries ----

    /** The user's latest message per tag with its unread count. */
    public static List<Pair<MsgEntity, Integer>> getMsgsByUser(long userId, boolean sticky) {
        return MsgManagerUtil.getLatestMsgs(userId, sticky, null);
    }

    /** Same list; newMode only changes how the caller filters read messages. */
    public static List<Pair<MsgEntity, Integer>> getMsgsByFlags(long userId, boolean newMode, boolean sticky) {
        return getMsgsByUser(userId, sticky);
    }
}
