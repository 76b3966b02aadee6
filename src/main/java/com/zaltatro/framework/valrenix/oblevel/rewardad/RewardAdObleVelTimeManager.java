/*
 * Tracks how much reward-ad free listening time remains and pushes a countdown to the UI. A local
 * "free_mode_refresh_time" broadcast makes the singleton read the authorization expiry from the
 * server info. While that expiry lies ahead, a 200 ms main-thread interval recomputes the "m:ss"
 * and "mm:ss" texts, posts a StateHolder on EventBus and calls the observers, which are held
 * weakly and keyed by int id. When no time is left, it clears the state, broadcasts
 * "clean_free_mode_record" and stops the interval. Each method first lets SwordProxy take the call
 * when SwordSwitches.switches4 is non-null.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.SparseArray;

import com.zaltatro.android.mymusic.localmusic.staticclass.StaticBroadcastReceiver;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.data.model.StateHolder;

import app.account3.SubscriptionUtils;

import app.braleren.ObleVelAuthUtils;

import app.broadcast.BroadcastUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 激励广告免费听剩余时长管理
 */
public class RewardAdObleVelTimeManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile RewardAdObleVelTimeManager instance;
    private String remainingTimeText;
    private String remainingTimeShort;
    /**
     * Expiry as an absolute time in seconds, compared with server time in seconds; -1 means no
     * active free time.
     */
    private long expireTimeSeconds = -1L;
    /**
     * The running countdown interval. It is unsubscribed before a new one starts and when time
     * runs out, so at most one interval keeps ticking.
     */
    private Subscription refreshSubscription;
    /**
     * Field initializers run before the constructor body, so this receiver already exists when the
     * constructor wraps and registers it.
     */
    private final StaticBroadcastReceiver.StaticBroadcastReceiverCall freeModeReceiver = new StaticBroadcastReceiver.StaticBroadcastReceiverCall() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(context, intent, this, 381994392390179L).isSupported)
                return;
            String action = intent.getAction();
            // Only this action is handled, the one the constructor's IntentFilter registers.
            if ("com.zaltatro.android.free_mode_refresh_time".equals(action)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("RewardAdObleVelTimeManager", "free_mode_refresh_time action:" + action);
                }
                // The extra StateHolder(true) goes out only when time remains. With no time,
                // refreshTimeShow has already posted one itself and returns false.
                if (refreshTimeShow()) {
                    EventBus.getDefault().post(new StateHolder(true));
                }
            }
        }

    };

    /**
     * Observers get refresh() on every countdown tick and once more when the time is cleared.
     */
    public interface RewardAdFreeModeTimeRefreshCall {
        void refresh();
    }

    /**
     * Keyed by caller id. Values are weak references, so a registered observer is not kept alive
     * by this manager, and collected ones are pruned lazily.
     */
    private final SparseArray<WeakReference<RewardAdFreeModeTimeRefreshCall>> refreshCalls;

    private RewardAdObleVelTimeManager() {
        IntentFilter intentFilters = new IntentFilter();
        intentFilters.addAction("com.zaltatro.android.free_mode_refresh_time");
        // Registered for the lifetime of the singleton. The constructor does not unregister it
        // anywhere.
        StaticBroadcastReceiver staticBroadcastReceiver = new StaticBroadcastReceiver(freeModeReceiver);
        BroadcastUtils.registerLocalReceiver(staticBroadcastReceiver, intentFilters);
        refreshCalls = new SparseArray<>();
    }

    /**
     * 清理已经无效的观察者
     *
     * @return 是否可以直接返回的标志位
     */
    private boolean cleanupStaleObservers() {
        if (SwordSwitches.switches4 != null) {
            // When the proxy supports the call, its result replaces the whole method body.
            SwordProxyResult _this = SwordProxy.proxy0Arg(this, 380869110941733L);
            if (_this.isSupported) {
                return (boolean) _this.result;
            }
        }
        // True means there is nothing to notify, which lets notifyObservers return at once.
        if (refreshCalls == null || refreshCalls.size() == 0) {
            return true;
        }
        // Indices are collected first because removing entries while the loop walks them would
        // shift later indices under it.
        ArrayList<Integer> removeIndexList = new ArrayList<>();
        int size = refreshCalls.size();
        for (int index = 0; index < size; index++) {
            WeakReference<RewardAdFreeModeTimeRefreshCall> weakReference = refreshCalls.valueAt(index);
            // 引用已经被回收 移除
            if (weakReference.get() == null) {
                removeIndexList.add(index);
            }
        }
        // 移除引用已经被回收的index，从后往前移除以免下标错位
        for (int i = removeIndexList.size() - 1; i >= 0; i--) {
            // Example: stale entries at indices 1 and 3 are removed as 3, then 1. Removing 1 first
            // would move the old index 3 down to 2.
            refreshCalls.removeAt(removeIndexList.get(i));
        }
        // Reports whether any live observer is left after pruning.
        return refreshCalls.size() == 0;
    }

    public static RewardAdObleVelTimeManager getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult s = SwordProxy.proxy0Arg(null, 380860521007139L);
            if (s.isSupported) {
                return (RewardAdObleVelTimeManager) s.result;
            }
        }
        // The lock is taken only while the instance is still null; the second null check stops two
        // threads from each building one.
        if (instance == null) {
            synchronized (RewardAdObleVelTimeManager.class) {
                if (instance == null) {
                    instance = new RewardAdObleVelTimeManager();
                }
            }
        }
        return instance;
    }

    private void postRefreshEvent(final boolean refreshBar) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(refreshBar, this, 380903470680613L).isSupported) return;
        if (refreshBar && DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("RewardAdObleVelTimeManager", "observerRefresh refreshBar true");
        }
        EventBus.getDefault().post(
                new StateHolder(refreshBar)
        );
        // EventBus subscribers get the StateHolder first, then the observers registered here.
        notifyObservers();
    }

    private void addObserverInternal(int id, RewardAdFreeModeTimeRefreshCall refresh) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(id, refresh, this, 380877700876327L).isSupported) return;
        /*
         * 新增观察者前先清理一下已经无效的观察者
         */
        cleanupStaleObservers();
        // Stale entries are pruned even when the observer passed in is null.
        if (refresh == null) {
            return;
        }
        int index = refreshCalls.indexOfKey(id);
        // A duplicate id keeps the existing entry and ignores the new observer. Stale entries were
        // just pruned, so that existing entry is still live.
        if (index < 0) {
            refreshCalls.put(id, new WeakReference<>(refresh));
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("RewardAdObleVelTimeManager", "registerObserver size:" + refreshCalls.size());
            }
        }
    }

    private boolean refreshTimeShow() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _this = SwordProxy.proxy0Arg(this, 380894880746019L);
            if (_this.isSupported) {
                return (boolean) _this.result;
            }
        }
        // Stops any earlier interval before the expiry is read again, so repeated broadcasts do
        // not stack timers.
        SubscriptionUtils.unsubscribeArray(refreshSubscription);
        // updateCountdown treats this value as seconds and compares it with server time in
        // seconds.
        long expireTime = ObleVelAuthUtils.getAuthorizationExpireTime(FeeSupportServerUtils.getServerInfo());
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("RewardAdObleVelTimeManager", "refreshTimeShow time:" + MsgTimeUtils.formatFullDateTime(expireTime) + " time " + expireTime);
        }
        if (expireTime > 0) {
            this.expireTimeSeconds = expireTime;
            // Fills the text fields before the first tick.
            updateCountdown();
            //刷新界面
            refreshSubscription = Observable.interval(0, 200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Action1<Long>() {
                                // The interval's first tick comes at 0 ms and then one every 200
                                // ms on the main thread. Each tick recounts from server time
                                // rather than subtracting a fixed step.
                                public void call(Long aLong) {
                                    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(aLong, this, 380263520544288L).isSupported)
                                        return;
                                    // True only when the expiry has passed. That tick also clears
                                    // the state and stops this interval, and its StateHolder
                                    // carries true.
                                    boolean lastSecond = updateCountdown();
                                    postRefreshEvent(lastSecond);
                                }
                            }, new Action1<Throwable>() {
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            });
            return true;
        }
        // A zero or negative expiry means no free time: the state is reset to the same empty
        // values updateCountdown uses.
        this.expireTimeSeconds = -1L;
        this.remainingTimeText = null;
        this.remainingTimeShort = null;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("RewardAdObleVelTimeManager", "refreshTimeShow no time");
        }
        // The clean broadcast with from_type 8 goes out only while ServiceBridge reports a
        // connection; otherwise the case is only logged.
        if (ServiceBridge.isConnected()) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair("RewardAdObleVelTimeManager", " refreshTimeShow: isRemoteValidate: ACTION_CLEAN_FREE_MODE_RECORD   8");
            }
            Intent cleanIntent = new KGIntent("com.zaltatro.android.clean_free_mode_record");
            cleanIntent.putExtra("from_type", 8);
            BroadcastUtils.sendBroadcast(cleanIntent);
        } else {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair("RewardAdObleVelTimeManager", " refreshTimeShow: isRemoteValidate: false");
            }
        }
        SubscriptionUtils.unsubscribeArray(refreshSubscription);
        // Anything thrown by the event post or by the observers is printed, and the method still
        // returns false.
        try {
            postRefreshEvent(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    private void sendInfoForAnalysis(final String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(msg, this, 380890585778722L).isSupported) return;
        boolean grayChannel = SystemUtils.isGrayChannel();
        // Outside the gray channel, roughly one call in ten gets past this check (0.1 as a float,
        // widened to double); on the gray channel every call does.
        if (!grayChannel && Math.random() > 0.10000000149011612){
            return;
        }
        // Only a fixed-label exception is sent to KGUncaughtHandler, on a worker thread so the
        // caller is not held up.
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                Exception e = new Exception("TimeManager_sendInfoForAnalysis");
                KGUncaughtHandler.sendCrashToBugTree(e);
            }
        });
    }

    private boolean updateCountdown() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _this = SwordProxy.proxy0Arg(this, 380899175713316L);
            if (_this.isSupported) {
                return (boolean) _this.result;
            }
        }
        // Server time is used instead of the device clock. The milliseconds are truncated to whole
        // seconds.
        long now = TimeUnit.MILLISECONDS.toSeconds(SystemUtils.getServerTime());
        // A past expiry, or the -1 "none" value, clears the texts, sends the clean broadcast with
        // from_type 9 and stops the interval.
        if (this.expireTimeSeconds <= now || this.expireTimeSeconds <= 0) {
            this.expireTimeSeconds = -1L;
            this.remainingTimeText = null;
            this.remainingTimeShort = null;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("RewardAdObleVelTimeManager", "ACTION_CLEAN_FREE_MODE_RECORD  9");
            }
            Intent secondIntent = new KGIntent("com.zaltatro.android.clean_free_mode_record");
            secondIntent.putExtra("from_type", 9);
            BroadcastUtils.sendBroadcast(secondIntent);
            SubscriptionUtils.unsubscribeArray(refreshSubscription);
            return true;
        }
        // Example: expiry 1000 and now 875 give 125 seconds, which is 2 minutes and 5 seconds.
        long seconds = this.expireTimeSeconds - now;
        /**
         * 计算剩余分钟
         */
        seconds = Math.max(seconds, 0);
        long remainingMinutes = seconds / 60;
        /**
         * 计算剩余秒数
         */
        long remainingSeconds = seconds % 60;
        // For 125 seconds this gives "2:05" and the next line "02:05". Minutes are not wrapped
        // into hours, so 3900 seconds give "65:00".
        this.remainingTimeText = String.format(Locale.CHINA, "%1$d:%2$02d", remainingMinutes, remainingSeconds);
        this.remainingTimeShort = String.format(Locale.CHINA, "%1$02d:%2$02d", remainingMinutes, remainingSeconds);
        return false;
    }


    /**
     * 获得剩余秒数
     */
    public long getRemainingSeconds() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _this = SwordProxy.proxy0Arg(this, 380920650550305L);
            if (_this.isSupported) {
                return (long) _this.result;
            }
        }
        long now = TimeUnit.MILLISECONDS.toSeconds(SystemUtils.getServerTime());
        // Recomputed from server time on each call. Between the expiry passing and the next tick
        // that resets the field, this can return a negative number.
        return this.expireTimeSeconds > 0 ? this.expireTimeSeconds - now : 0;
    }

    /**
     * 每次刷新的时候去掉无效的节点
     */
    public void notifyObservers() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _this = SwordProxy.proxy0Arg(this, 380907765647910L);
            if (_this.isSupported) {
                return;
            }
        }
        /*
         * 通知刷新前先清理一下已经无效的观察者
         */
        boolean shouldReturn = cleanupStaleObservers();
        // Stale observers are pruned first, so every remaining entry held a live observer at the
        // moment of the check.
        if (shouldReturn) {
            return;
        }
        int size = refreshCalls.size();
        for (int index = 0; index < size; index++) {
            try {
                WeakReference<RewardAdFreeModeTimeRefreshCall> weakReference = refreshCalls.valueAt(index);
                if (weakReference != null) {
                    RewardAdFreeModeTimeRefreshCall refresh = weakReference.get();

                    if (refresh != null) {
                        refresh.refresh();
                    }
                }
            } catch (Exception e) {
                DebugLog.logErrorPair("RewardAdObleVelTimeManager", "observerRefresh: " + e.getMessage());
                // An exception from one observer is logged and ends this round, so the observers
                // after it skip this tick.
                return;
            }
        }
    }

    public void removeObserverInternal(int id) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(id, this, 380886290811425L).isSupported) return;
        /*
         * 移除观察者前先清理一下已经无效的观察者
         */
        cleanupStaleObservers();
        int index = refreshCalls.indexOfKey(id);
        // An unknown id is ignored. The log below shows the size before the removal.
        if (index < 0) return;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("RewardAdObleVelTimeManager", "removeObserver size:" + refreshCalls.size());
        }
        refreshCalls.remove(id);
    }

    public void registerObserver(final int id, final RewardAdFreeModeTimeRefreshCall refresh) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(id, refresh, this, 380873405909030L).isSupported) return;
        // On the main thread the change applies at once. Calls from other threads are reported and
        // the change is queued to the main thread, so it lands later.
        if (ThreadUtils2.isMainThread()) {
            // On the main thread the observer is added before this call returns.
            addObserverInternal(id, refresh);
        } else {
            sendInfoForAnalysis("RewardAdObleVelTimeManager.registerObserver");
            // Off the main thread, the call is sampled by sendInfoForAnalysis, and
            // addObserverInternal runs later from a Runnable handed to ThreadUtils2.runOnIoThread.
            ThreadUtils2.runOnIoThread(new Runnable() {
                @Override
                public void run() {
                    addObserverInternal(id, refresh);
                }
            });
        }
    }

    public void unregisterObserver(final int id) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(id, this, 380881995844128L).isSupported) return;
        // Same threading rule as registerObserver: immediate on the main thread, otherwise
        // reported and deferred to the main thread.
        if (ThreadUtils2.isMainThread()) {
            removeObserverInternal(id);
        } else {
            sendInfoForAnalysis("RewardAdObleVelTimeManager.removeObserver");
            // Handled the same way as registerObserver: the id is removed later through
            // ThreadUtils2.runOnIoThread, not before this call returns.
            ThreadUtils2.runOnIoThread(new Runnable() {
                @Override
                public void run() {
                    removeObserverInternal(id);
                }
            });
        }
    }
}
