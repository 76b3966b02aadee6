/*
 * Keeps a single push service object that tracks the current user id, drives a delayed check cycle
 * through a named worker, and passes tag, topic, account and real-time push calls on to
 * PushManager. A user change, from a login broadcast or a direct updateUserId call, clears queued
 * work and posts instruction 1 five seconds later. The worker then runs scheduleCheck, which gives
 * TaskExecutor a task that posts instruction 3 back to the worker. Instructions 1, 2 and 3 carry
 * the user id they were made for, and each handler acts only if that id still equals userId under
 * lock, so work queued for an earlier user is dropped. Each method first checks
 * SwordSwitches.switches4 and returns early, or returns the proxy's result, when SwordProxy
 * reports the call as supported.
 */
package com.zaltatro.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;

import app.user.CommonEnvManager;
import app.realtime.ConfigManager2;
import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import user.UserInfo2;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.service.ipc.iservice.globalvalue.GlobalVariateHelper;
import com.zaltatro.framework.service.ipc.iservice.msgpush.IMessagePusherService;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

public class MessagePusher extends IMessagePusherService.Stub {
    private static volatile MessagePusher instance;
    /**
     * Maps each PushType.getKey() string to its PushType and is filled once in the constructor.
     * registerMessageListener and resetPushAccount use it to turn a key into a type, and they
     * ignore keys that are not in it.
     */
    private HashMap<String, PushType> typeMap = new HashMap<>();
    /**
     * Holds at most one listener per PushType, so a second put for a type replaces the first. It
     * is guarded by synchronizing on the map itself, not on lock.
     */
    private HashMap<PushType, IMessageListener> listeners = new HashMap<>();
    /**
     * Zero-length array used only as a monitor. It guards userId, pushInterval and checkDelayMs,
     * and the posting or removing of worker instructions that depend on them.
     */
    private byte[] lock = new byte[0];
    /**
     * -1 means no id has been set yet. updateUserId skips the early return while the old value is
     * -1, so the first call always schedules, even when it passes -1.
     */
    private long userId = -1;
    /**
     * Delay before instruction 3 in scheduleReport. The constructor replaces it with the
     * configured pull interval, at least 300 s, in milliseconds. setPushMode replaces it with any
     * positive interval exactly as given.
     */
    private long checkDelayMs = 10 * 60 * 1000; // 10分钟
    private int status = 0;
    /**
     * Last value passed to setPushMode. A call that repeats it returns without changing anything.
     */
    private int pushInterval = 0;        // 轮询间隔
    private boolean firstRun = true;

    private String settingKey = CommonSettingPrefs.getInstance().getUuid(57);
    private String deviceId = SystemUtils.getAppIdentifier(AppState.getContext());

    private PushWorker worker;

    /**
     * Listens for local logout, auto-login failure and login success broadcasts. On each one it
     * reads the current id from CommonEnvManager rather than from the intent and hands it to
     * updateUserId.
     */
    public static class LoginStateWatcher {
        private BroadcastReceiver receiver;

        public void startWatching() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 405578058163750L).isSupported) {
                return;
            }
            this.receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(context, intent, this, 406041914638882L).isSupported) {
                        return;
                    }
                    long userId = CommonEnvManager.getUserId();
                    MessagePusher.getInstance().updateUserId(userId);
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zaltatro.android.user_logout");
            intentFilter.addAction("com.zaltatro.android.auto_login_faild");
            intentFilter.addAction("com.zaltatro.android.user_login_success");
            BroadcastUtils.registerLocalReceiver(this.receiver, intentFilter);
            // Syncs once right after registering, so the pusher gets the current id even if no
            // login broadcast ever arrives.
            GlobalVariateHelper.postRunnable(new Runnable() {
                @Override
                public void run() {
                    long userId = CommonEnvManager.getUserId();
                    MessagePusher.getInstance().updateUserId(userId);
                }
            });
        }

        /**
         * Unregisters and clears the receiver, so a second call does nothing and a later
         * startWatching registers a new receiver.
         */
        public void stopWatching() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 405582353131047L).isSupported) {
                return;
            }
            BroadcastReceiver broadcastReceiver = this.receiver;
            if (broadcastReceiver != null) {
                BroadcastUtils.unregisterReceiver(broadcastReceiver);
                this.receiver = null;
            }
        }
    }

    /**
     * Runs instructions on the worker named "MessagePusher". what selects the action: 1 is a user
     * change, 2 is a retry of a failed check and 3 is a heartbeat. obj holds the Long user id that
     * the private handlers compare against userId.
     */
    private class PushWorker extends WorkScheduler {
        public PushWorker(String str) {
            super(str);
        }

        @Override
        public void handleInstruction(WorkInstruction workInstruction) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(workInstruction, this, 405586648098848L).isSupported) {
                return;
            }
            int type = workInstruction.what;
            boolean flag = true;
            if (type == 1) {
                Object payload = workInstruction.obj;
                if ((payload instanceof Integer) || (payload instanceof Long)) {
                    MessagePusher.forwardUserChanged(MessagePusher.this, ((Long) payload).longValue());
                }
            } else if (type == 2) {
                Object payload = workInstruction.obj;
                if ((payload instanceof Integer) || (payload instanceof Long)) {
                    MessagePusher.forwardRetry(MessagePusher.this, ((Long) payload).longValue());
                }
            } else if (type == 3) {
                // arg1 of 0 turns the flag off, and any other value leaves it true. Both senders
                // of instruction 3 here, sendInstruction via sendCheckNow and scheduleReport, set
                // arg1 to 0.
                if (workInstruction.arg1 == 0) {
                    flag = false;
                }
                Object payload = workInstruction.obj;
                if ((payload instanceof Integer) || (payload instanceof Long)) {
                    MessagePusher.forwardHeartbeat(MessagePusher.this, ((Long) payload).longValue(), flag);
                }
            }
        }
    }

    /**
     * These static bridges let PushWorker and the anonymous task in scheduleCheck reach the
     * private handlers on a given instance.
     */
    static void forwardHeartbeat(MessagePusher messagePusher, long targetUserId, boolean flag) {
        messagePusher.handleHeartbeat(targetUserId, flag);
    }

    static void forwardRetry(MessagePusher messagePusher, long targetUserId) {
        messagePusher.retryCheck(targetUserId);
    }

    static void forwardSend(MessagePusher messagePusher, long targetUserId) {
        messagePusher.sendCheckNow(targetUserId);
    }

    static void forwardUserChanged(MessagePusher messagePusher, long targetUserId) {
        messagePusher.handleUserChanged(targetUserId);
    }

    /**
     * Creates the instance on first use, under the class monitor, which the synchronized method
     * and the inner block share. The constructor reads the pull interval from ConfigManager2 at
     * that moment.
     */
    public static synchronized MessagePusher getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 406394101962276L);
            if (proxy.isSupported) {
                return (MessagePusher) proxy.result;
            }
        }
        synchronized (MessagePusher.class) {
            if (instance == null) {
                instance = new MessagePusher();
            }
        }
        return instance;
    }

    /**
     * Drops the heartbeat if the user changed after instruction 3 was queued.
     */
    private void handleHeartbeat(long targetUserId, boolean flag) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(targetUserId, flag, this, 406531540917796L).isSupported) {
            return;
        }
        synchronized (this.lock) {
            if (this.userId == targetUserId) {
                doHeartbeat(targetUserId, flag);
            }
        }
    }

    /**
     * Runs for instruction 1, posted by updateUserId after 5 s or by a failed scheduleCheck(true).
     * On a matching id it sets status 5 and passes true, so another failure is retried again as
     * instruction 1.
     */
    private void handleUserChanged(long targetUserId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(targetUserId, this, 406522950983202L).isSupported) {
            return;
        }
        synchronized (this.lock) {
            if (this.userId == targetUserId) {
                this.status = 5;
                scheduleCheck(true);
            }
        }
    }

    /**
     * Runs for instruction 2. Passing false keeps any further executor failure on the retry path,
     * as instruction 2 again.
     */
    private void retryCheck(long targetUserId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(targetUserId, this, 406527245950499L).isSupported) {
            return;
        }
        synchronized (this.lock) {
            if (this.userId == targetUserId) {
                scheduleCheck(false);
            }
        }
    }

    /**
     * Both callers hold lock here. The id is copied into currentUserId so the task carries the
     * user it was scheduled for, and sendInstruction drops it if userId changes before it runs. If
     * execute throws an Error, the same check is retried through the worker 10 s later. For
     * example, fromUserChange true posts what=1, which leads to handleUserChanged and then back
     * here.
     */
    private void scheduleCheck(boolean fromUserChange) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(fromUserChange, this, 406535835885093L).isSupported) {
            return;
        }
        final long currentUserId = this.userId;
        try {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("zlx_fb", "pStartCheckReport");
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("zlx_fb", "status: " + 1);
                    }
                    MessagePusher.forwardSend(MessagePusher.this, currentUserId);
                }
            });
        } catch (Error error) {
            // The executor could not take the task; retry through the worker later
            WorkInstruction workInstruction = new WorkInstruction();
            workInstruction.what = fromUserChange ? 1 : 2;
            workInstruction.obj = Long.valueOf(this.userId);
            this.worker.sendInstructionDelayed(workInstruction, 10000L);
        }
    }

    /**
     * Takes no lock itself; its only caller, setPushMode, already holds it. It posts instruction 3
     * after checkDelayMs, for example 600000 ms for a configured interval of 600.
     */
    private void scheduleReport(long targetUserId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(targetUserId, this, 406578785558567L).isSupported) {
            return;
        }
        if (this.userId != targetUserId) {
            return;
        }
        WorkInstruction workInstruction = new WorkInstruction();
        workInstruction.what = 3;
        workInstruction.obj = Long.valueOf(this.userId);
        workInstruction.arg1 = 0;
        this.worker.sendInstructionDelayed(workInstruction, this.checkDelayMs);
    }

    /**
     * Runs on the TaskExecutor thread. It turns the check into an immediate instruction 3 with
     * arg1 0, so the heartbeat itself runs on the worker.
     */
    private void sendCheckNow(long targetUserId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(targetUserId, this, 406548720787488L).isSupported) {
            return;
        }
        sendInstruction(targetUserId, 0);
    }

    /**
     * Posts without delay, but only while targetUserId is still the current user, checked under
     * lock so updateUserId cannot swap the id in between.
     */
    private void sendInstruction(long targetUserId, int arg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(targetUserId, arg, this, 406557310722082L).isSupported) {
            return;
        }
        synchronized (this.lock) {
            if (this.userId == targetUserId) {
                WorkInstruction workInstruction = new WorkInstruction();
                workInstruction.what = 3;
                workInstruction.obj = Long.valueOf(this.userId);
                workInstruction.arg1 = arg;
                this.worker.sendInstruction(workInstruction);
            }
        }
    }

    private void doHeartbeat(long targetUserId, boolean flag) {
        if (SwordSwitches.switches4 != null) {
            boolean isSupported = SwordProxy.proxy2Arg(targetUserId, flag, this, 406565900656676L).isSupported;
        }
    }

    /**
     * Each tag, alias, account and topic method here forwards its string and callback to one
     * PushManager call. The PushManager method often has a different name, for example addAlias
     * calls unsubscribeTag, so read each mapping from the call.
     */
    @Override
    public void addAlias(String str, ITagOperationCallBack iTagOperationCallBack) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(str, iTagOperationCallBack, this, 406480001309728L).isSupported) {
            return;
        }
        PushManager.getInstance(AppState.getContext()).unsubscribeTag(str, iTagOperationCallBack);
    }

    @Override
    public void addTag(String str, ITagOperationCallBack iTagOperationCallBack) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(str, iTagOperationCallBack, this, 406454231505442L).isSupported) {
            return;
        }
        PushManager.getInstance(AppState.getContext()).subscribeTag(str, iTagOperationCallBack);
    }

    /**
     * Replaces any listener already registered for the same type.
     */
    public void addListener(PushType pushType, IMessageListener iMessageListener) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(pushType, iMessageListener, this, 406406986864167L).isSupported) {
            return;
        }
        synchronized (this.listeners) {
            this.listeners.put(pushType, iMessageListener);
        }
    }

    /**
     * Passes the user info to PushManager.notifyUserChanged; it does not touch the listeners map.
     */
    public void addPushListener(UserInfo2 userInfo2) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(userInfo2, this, 406445641570848L).isSupported) {
            return;
        }
        PushManager.getInstance(AppState.getContext()).notifyUserChanged(userInfo2);
    }

    @Override
    public void bindAccount(String str, ITagOperationCallBack iTagOperationCallBack) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(str, iTagOperationCallBack, this, 406471411374630L).isSupported) {
            return;
        }
        PushManager.getInstance(AppState.getContext()).removeTag(str, iTagOperationCallBack);
    }

    @Override
    public void checkTag(final String str, final ITagOperationCallBack iTagOperationCallBack) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(str, iTagOperationCallBack, this, 406488591244322L).isSupported) {
            return;
        }
        PushManager.getInstance(AppState.getContext()).clearTagAlt(str, iTagOperationCallBack);
    }

    @Override
    public void clearTags(String str, ITagOperationCallBack iTagOperationCallBack) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(str, iTagOperationCallBack, this, 406467116407333L).isSupported) {
            return;
        }
        PushManager.getInstance(AppState.getContext()).addTagAlt(str, iTagOperationCallBack);
    }

    @Override
    public String getClientId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 406501476146213L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Returns the value of PushManager.getServerIp as the client id.
        return PushManager.getInstance(AppState.getContext()).getServerIp();
    }

    @Override
    public int getPushStatus() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 406437051635750L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        return PushManager.getInstance(AppState.getContext()).getConnectStateValue();
    }

    @Override
    public int getPushVersion() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 406441346603047L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        return PushManager.getInstance(AppState.getContext()).getRealTimePushState();
    }

    public boolean isPushConnected() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 406587375493665L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return PushManager.getInstance(AppState.getContext()).isSocketOpen();
    }

    @Override
    public void queryTag(String str, ITagOperationCallBack iTagOperationCallBack) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(str, iTagOperationCallBack, this, 406492886211619L).isSupported) {
            return;
        }
        PushManager.getInstance(AppState.getContext()).clearTag(str, iTagOperationCallBack);
    }

    /**
     * Looks the key up in typeMap and registers the listener for that type. An unknown key is
     * ignored without error.
     */
    @Override
    public void registerMessageListener(String str, IMessageListener iMessageListener) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(str, iMessageListener, this, 406402691896870L).isSupported) {
            return;
        }
        if (this.typeMap.containsKey(str)) {
            addListener(this.typeMap.get(str), iMessageListener);
        }
    }

    public void registerRealTimePush(IRealTimePushListener iRealTimePushListener) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(iRealTimePushListener, this, 406411281831968L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("MessagePusher", "register realtime push");
        }
        PushManager.getInstance(AppState.getContext()).registerRealTimePushListener(iRealTimePushListener);
    }

    @Override
    public void removeAlias(String str, ITagOperationCallBack iTagOperationCallBack) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(str, iTagOperationCallBack, this, 406475706341927L).isSupported) {
            return;
        }
        PushManager.getInstance(AppState.getContext()).unsubscribeTagAlt(str, iTagOperationCallBack);
    }

    public void removeListener(PushType pushType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(pushType, this, 406510066080807L).isSupported) {
            return;
        }
        synchronized (this.listeners) {
            this.listeners.remove(pushType);
        }
    }

    @Override
    public void removeTag(String str, ITagOperationCallBack iTagOperationCallBack) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(str, iTagOperationCallBack, this, 406462821440036L).isSupported) {
            return;
        }
        PushManager.getInstance(AppState.getContext()).subscribeTagAlt(str, iTagOperationCallBack);
    }

    /**
     * Removes the listener for the type the key maps to; an unknown key does nothing.
     */
    @Override
    public void resetPushAccount(String str) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(str, this, 406505771113510L).isSupported) {
            return;
        }
        if (this.typeMap.containsKey(str)) {
            removeListener(this.typeMap.get(str));
        }
    }

    /**
     * Records interval and then stops early if no user is set (userId 0 or less). Only a positive
     * interval changes checkDelayMs, and a zero or negative one keeps the old delay. For example,
     * setPushMode(300000) with userId 42 sets the delay to 300000 ms. If firstRun is false, it
     * removes any pending instruction 3 and posts a new one after 300000 ms.
     */
    @Override
    public void setPushMode(int interval) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(interval, this, 406398396929573L).isSupported) {
            return;
        }
        synchronized (this.lock) {
            if (this.pushInterval == interval) {
                return;
            }
            this.pushInterval = interval;
            if (interval > 0) {
                this.checkDelayMs = interval;
            }
            if (this.userId <= 0) {
                return;
            }
            if (!this.firstRun) {
                this.worker.removeInstructions(3);
                scheduleReport(this.userId);
            }
        }
    }

    @Override
    public void setPushOption(int option, boolean enabled, long value) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(option, enabled, value, this, 406424166733859L).isSupported) {
            return;
        }
        PushManager.getInstance(AppState.getContext()).postEvent(option, enabled, value);
    }

    @Override
    public void setTags(String str, ITagOperationCallBack iTagOperationCallBack) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(str, iTagOperationCallBack, this, 406484296277025L).isSupported) {
            return;
        }
        PushManager.getInstance(AppState.getContext()).addTag(str, iTagOperationCallBack);
    }

    public void startRealTimePush(boolean flag) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(flag, this, 406415576799265L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("MessagePusher", "start realtime push (establish websocket)");
        }
        // Starts the real-time push connection through PushManager.startPush with the caller's
        // flag.
        PushManager.getInstance(AppState.getContext()).startPush(flag);
    }

    public void startRealTimePushDelayed(long delayMs, boolean flag) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(delayMs, flag, this, 406419871766562L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("MessagePusher", "start realtime push (establish websocket) delay");
        }
        PushManager.getInstance(AppState.getContext()).startPushDelayed(delayMs, flag);
    }

    public void stopRealTimePush() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 406428461701156L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("MessagePusher", "stop realtime push (close websocket)");
        }
        PushManager.getInstance(AppState.getContext()).stopPush();
    }

    public void stopRealTimePushDelayed(long delayMs) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(delayMs, this, 406432756668453L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("MessagePusher", "stop realtime push (close websocket) delay");
        }
        PushManager.getInstance(AppState.getContext()).stopPushDelayed(delayMs);
    }

    @Override
    public void subscribeTopic(String str, ITagOperationCallBack iTagOperationCallBack) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(str, iTagOperationCallBack, this, 406449936538145L).isSupported) {
            return;
        }
        PushManager.getInstance(AppState.getContext()).resetTag(str, iTagOperationCallBack);
    }

    @Override
    public void unbindAccount(String str, ITagOperationCallBack iTagOperationCallBack) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(str, iTagOperationCallBack, this, 406497181178916L).isSupported) {
            return;
        }
        PushManager.getInstance(AppState.getContext()).removeTagAlt(str, iTagOperationCallBack);
    }

    @Override
    public void unsubscribeTopic(String str, ITagOperationCallBack iTagOperationCallBack) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(str, iTagOperationCallBack, this, 406458526472739L).isSupported) {
            return;
        }
        PushManager.getInstance(AppState.getContext()).resetTagAlt(str, iTagOperationCallBack);
    }

    /**
     * Ignores a repeat of the current id unless that id is still -1. Otherwise it stores the new
     * id, including 0, and removes every pending instruction 1, 2 and 3 for the old user. It then
     * posts instruction 1 after 5000 ms. For example, going from -1 to 42 posts (1, 42) for 5 s
     * later, and a second call with 42 returns at once.
     */
    public void updateUserId(long newUserId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(newUserId, this, 406514361048608L).isSupported) {
            return;
        }
        synchronized (this.lock) {
            long oldUserId = this.userId;
            if (oldUserId != -1 && oldUserId == newUserId) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("MessagePush", "userID changed from " + oldUserId + " to " + newUserId);
            }
            this.userId = newUserId;
            this.worker.removeInstructions(2);
            this.worker.removeInstructions(1);
            this.worker.removeInstructions(3);
            WorkInstruction workInstruction = new WorkInstruction();
            workInstruction.what = 1;
            workInstruction.obj = Long.valueOf(newUserId);
            workInstruction.arg1 = 0;
            this.worker.sendInstructionDelayed(workInstruction, 5000L);
        }
    }

    /**
     * Fills typeMap from PushType.values(), where a later type with a duplicate key would
     * overwrite an earlier one, and creates the worker before any instruction can be posted. The
     * configured interval is in seconds and is raised to at least 300: a value of 120 gives 300000
     * ms and 900 gives 900000 ms. The multiply uses a long, so large values do not overflow int.
     */
    private MessagePusher() {
        PushType[] values = PushType.values();
        for (PushType pushType : values) {
            this.typeMap.put(pushType.getKey(), pushType);
        }
        this.worker = new PushWorker("MessagePusher");
        int i = ConfigManager2.getInstance().getInt(CommonConfigKeys.pullInterval);
        if (i < 300) {
            i = 300;
        }
        this.checkDelayMs = i * 1000L;
    }
}
