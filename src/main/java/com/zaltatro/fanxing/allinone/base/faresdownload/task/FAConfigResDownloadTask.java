/*
 * Keeps resources that depend on a fetched config downloading. Each requested target is remembered
 * with its highest priority, and the config is refreshed on the main-looper handler when it is
 * missing, expired or forced. After the refresh, the subclass turns each target into download
 * items for the scheduler. Refreshes go through emitUpdateConfigMsg as MSG_UPDATE_CONFIG messages.
 * handleUpdateConfig starts fetchConfig only when no fetch is already running and parks other
 * callers in pendingCallbacks. When the expiry duration is positive, each finished fetch schedules
 * a periodic refresh that re-queues every remembered target. Until a download has been started,
 * both message paths fail with code 4.
 */
package com.zaltatro.fanxing.allinone.base.faresdownload.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.fanxing.allinone.base.faresdownload.callback.IFAResDownloadOuterCallback;
import com.zaltatro.fanxing.allinone.base.faresdownload.entity.FAResDownloadItem;
import com.zaltatro.fanxing.allinone.base.faresdownload.scheduler.IFAResDownloadScheduler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.logging.Logger2;

/**
 * 依赖于下载配置的下载任务
 * <p>
 * 在知道目标之后，根据目标生成下载条目，并放入队列进行下载
 */
public abstract class FAConfigResDownloadTask implements IFAResDownloadTask {

    private static final String LOG_TAG = "FAConfigResDownloadTask";

    /**
     * The only message code the handler acts on; its arg1 is 1 to force a fetch and 0 to fetch
     * only when needUpdateConfig() says so.
     */
    private static final int MSG_UPDATE_CONFIG = 1;

    /**
     * The request paths in this class run their download step from both methods, so a failed
     * config fetch still lets the download go ahead with whatever config exists.
     */
    public interface ConfigUpdateCallback {

        void complete();

        void onFailure(int code, String msg);
    }

    /**
     * onMessageHandled runs after every message, including ones whose what is not
     * MSG_UPDATE_CONFIG.
     */
    private class UpdateHandler extends Handler {

        public UpdateHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_CONFIG:
                    handleUpdateConfig(msg);
                    break;
                default:
                    break;
            }
            onMessageHandled(msg);
            super.handleMessage(msg);
        }
    }

    /**
     * Used for refreshes that follow a fetch: on success it re-queues every remembered target at
     * its highest recorded priority; on failure nothing is queued.
     */
    private class PeriodicConfigUpdateCallback implements ConfigUpdateCallback {

        @Override
        public void complete() {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 603520215812149L).isSupported) {
                return;
            }
            if (configVersions.isEmpty()) {
                return;
            }
            Logger2.log(LOG_TAG, "FAConfigResDownloadTask PeriodicityConfigUpdateCallback complete");
            for (Map.Entry<String, Integer> entry : configVersions.entrySet()) {
                if (entry == null || null == entry.getKey() || null == entry.getValue()) {
                    continue;
                }
                addDownloadItemsToQueue(entry.getKey(), entry.getValue());
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(errorCode, errorMsg, this, 603524510779446L).isSupported) {
                return;
            }
        }
    }

    /**
     * Bound to the main looper, so handleUpdateConfig and the fetchConfig call it makes run on the
     * main thread whatever thread emitted the message.
     */
    protected final Handler handler = new UpdateHandler(Looper.getMainLooper());

    /**
     * Maps each requested target, with null stored as "", to the highest priority ever requested
     * for it; no code in this class removes entries.
     */
    private final Map<String, Integer> configVersions = new ConcurrentHashMap<>();

    /**
     * Callbacks waiting on the fetch in flight. A copy-on-write list iterates over a snapshot, so
     * the loops that run callbacks work on a fixed set of entries.
     */
    private final List<ConfigUpdateCallback> pendingCallbacks = new CopyOnWriteArrayList<>();
    /**
     * True from the start of fetchConfig until its callback reports success or failure, so only
     * one fetch runs at a time.
     */
    private volatile boolean updatingConfig;

    protected boolean hasStartDownload;
    /**
     * elapsedRealtime deadline for the current config; 0 means no fetch has succeeded yet, which
     * makes needUpdateConfig() return true.
     */
    protected long configExpirationTime;
    protected IFAResDownloadScheduler scheduler;

    public abstract List<FAResDownloadItem> createDownloadItems(String target, int priority);

    /**
     * Implementations must report through the callback once. Otherwise updatingConfig stays true,
     * and later refresh requests only pile up in pendingCallbacks.
     */
    public abstract void fetchConfig(ConfigUpdateCallback callback);

    /**
     * Milliseconds a fetched config stays valid; zero or less turns off expiry and periodic
     * refresh after the first successful fetch.
     */
    public abstract long getConfigExpireDuration();

    /**
     * Hook that does nothing here and is called after each handled message.
     */
    public void onMessageHandled(Message msg) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(msg, this, 603571755420721L).isSupported) {
            return;
        }
    }

    private void updateConfigExpirationTime() {
        // When SwordSwitches.switches6 is set and SwordProxy reports isSupported, this method and
        // the others guarded the same way return early without doing their own work.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 603563165485623L).isSupported) {
            return;
        }
        // Example: elapsedRealtime 10000 with a duration of 60000 gives a deadline of 70000.
        configExpirationTime = SystemClock.elapsedRealtime() + getConfigExpireDuration();
        Logger2.log(LOG_TAG, "FAConfigResDownloadTask updateConfigExpirationTime mConfigExpirationTime:" + configExpirationTime);
    }

    @Override
    public void setScheduler(IFAResDownloadScheduler scheduler) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(scheduler, this, 603528805746743L).isSupported) {
            return;
        }
        this.scheduler = scheduler;
    }

    /**
     * 开始加入对指定目标资源的下载，该资源依赖于配置。
     * <p>
     * 记录目标及其最高优先级，必要时先更新配置，再根据目标生成下载条目并放入队列
     *
     * @param input    指定待下载目标
     * @param priority 优先级
     */
    @Override
    public void requestTargetDownload(final String input, final int priority) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(input, priority, this, 603533100714544L).isSupported) {
            return;
        }
        // Null becomes "" so it can be used as a ConcurrentHashMap key, which cannot be null.
        final String target = input == null ? "" : input;
        hasStartDownload = true;
        Integer version = configVersions.get(target);
        // Only raises the stored priority: with 5 stored, a request at 3 leaves 5, yet this call
        // still queues items at 3.
        if (version == null || version < priority) {
            configVersions.put(target, priority);
        }
        // Both callback outcomes queue the target, so the items are created after the refresh
        // attempt whether or not it succeeded.
        if (needUpdateConfig()) {
            emitUpdateConfigMsg(new ConfigUpdateCallback() {
                @Override
                public void complete() {
                    if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 603490151040566L).isSupported) {
                        return;
                    }
                    addDownloadItemsToQueue(target, priority);
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (SwordSwitches.switches6 != null
                            && SwordProxy.proxy2Arg(code, msg, this, 603494446007863L).isSupported) {
                        return;
                    }
                    addDownloadItemsToQueue(target, priority);
                }
            }, false, 0L);
        } else {
            addDownloadItemsToQueue(target, priority);
        }
    }

    /**
     * Items are always scheduled as non-urgent; with no scheduler set, the call does nothing.
     */
    public void addDownloadItemsToQueue(String target, int priority) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(target, priority, this, 603558870518326L).isSupported) {
            return;
        }
        Logger2.log(LOG_TAG, "FAConfigResDownloadTask addDownloadItemsToQueue target:" + target + "   priority:" + priority);
        if (scheduler != null) {
            scheduler.scheduleItems(getTaskKey(), false, createDownloadItems(target, priority));
        }
    }

    public void emitUpdateConfigMsg(@Nullable ConfigUpdateCallback callback, boolean checkExpiration,
            long delay) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(callback, checkExpiration, delay, this, 603554575551029L).isSupported) {
            return;
        }
        Logger2.log(LOG_TAG, "FAConfigResDownloadTask emitUpdateConfigMsg start mHasStartDownload:" +
                hasStartDownload + "  force:" + checkExpiration +
                "   callback:" + callback);
        // Before any download request there is nothing to refresh for, so the callback fails right
        // away with code 4 and no message is sent.
        if (!hasStartDownload) {
            if (callback != null) {
                callback.onFailure(4, "emitUpdateConfigMsg ERROR_CODE_NOT_START_DOWNLOAD");
            }
            return;
        }
        Message msg = Message.obtain();
        msg.what = MSG_UPDATE_CONFIG;
        // A true value is what forces a fetch in handleUpdateConfig, despite the parameter name.
        msg.arg1 = checkExpiration ? 1 : 0;
        msg.obj = callback;
        handler.sendMessageDelayed(msg, delay);
    }

    public void handleUpdateConfig(Message msg) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(msg, this, 603576050388018L).isSupported) {
            return;
        }
        // This log line already evaluates needUpdateConfig(), before the null check below.
        Logger2.log(LOG_TAG, "FAConfigResDownloadTask handleUpdateConfig start mHasStartDownload:" +
                hasStartDownload + "  !needUpdateConfig():" + !needUpdateConfig());
        if (null == msg) {
            return;
        }
        ConfigUpdateCallback callback = null;

        // instanceof already rejects null, so any other obj leaves callback null.
        if (null != msg.obj && msg.obj instanceof ConfigUpdateCallback) {
            callback = (ConfigUpdateCallback) msg.obj;
        }
        if (!hasStartDownload) {
            if (callback != null) {
                callback.onFailure(4, "handleUpdateConfig ERROR_CODE_NOT_START_DOWNLOAD");
            }
            return;
        }
        // A non-forced request with a fresh config completes right away without fetching.
        if (msg.arg1 == 0 && !needUpdateConfig()) {
            if (callback != null) {
                callback.complete();
            }
            return;
        }

        // Added before the in-flight check, so a caller that arrives during a fetch is told the
        // result of that fetch.
        if (callback != null) {
            pendingCallbacks.add(callback);
        }
        if (updatingConfig) {
            return;
        }
        updatingConfig = true;
        fetchConfig(new ConfigUpdateCallback() {

            @Override
            public void complete() {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 603507330910258L).isSupported) {
                    return;
                }
                updatingConfig = false;
                // The expiry moves only on success; after a failure configExpirationTime keeps its
                // old value, so needUpdateConfig() can keep returning true.
                updateConfigExpirationTime();
                if (!pendingCallbacks.isEmpty()) {
                    for (ConfigUpdateCallback pendingCallback : pendingCallbacks) {
                        if (pendingCallback != null) {
                            pendingCallback.complete();
                        }
                    }
                    // Cleared only after every waiting callback has run.
                    pendingCallbacks.clear();
                }
                // Runs even if no callback was waiting, which keeps the periodic cycle going once
                // one fetch has finished.
                scheduleNextUpdate();
            }

            private void scheduleNextUpdate() {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 603515920844852L).isSupported) {
                    return;
                }
                // The delay equals the duration. For example, with 60000 the message arrives 60000
                // ms after the deadline was set, the deadline has passed, and the unforced message
                // triggers a fetch.
                if (getConfigExpireDuration() > 0) {
                    Logger2.log(LOG_TAG, "FAConfigResDownloadTask handleUpdateConfig complete  emitUpdateConfigMsg");
                    emitUpdateConfigMsg(new PeriodicConfigUpdateCallback(), false, getConfigExpireDuration());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(code, msg, this, 603511625877555L).isSupported) {
                    return;
                }
                updatingConfig = false;
                if (!pendingCallbacks.isEmpty()) {
                    for (ConfigUpdateCallback pendingCallback : pendingCallbacks) {
                        if (pendingCallback != null) {
                            pendingCallback.onFailure(code, msg);
                        }
                    }
                    pendingCallbacks.clear();
                }
                // Failure also schedules the next refresh, so a failed fetch is retried after one
                // duration when the duration is positive.
                scheduleNextUpdate();
            }
        });
    }

    @Override
    public void downloadByItemName(final String itemName, final boolean urgent, boolean refreshConfig,
            final IFAResDownloadOuterCallback callback) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy4Arg(itemName, urgent, refreshConfig, callback, this, 603537395681841L).isSupported) {
            return;
        }
        // A missing scheduler or empty name returns silently without calling the outer callback.
        if (scheduler == null || TextUtils.isEmpty(itemName)) {
            return;
        }
        hasStartDownload = true;
        Logger2.log(LOG_TAG, "FAConfigResDownloadTask downloadByItemName itemName:" + itemName +
                "  isUrgent:" + urgent + "  forceUpdateConfig:" + refreshConfig);
        // refreshConfig becomes the message's force flag, so true fetches even when the config is
        // still fresh.
        if (refreshConfig || needUpdateConfig()) {
            emitUpdateConfigMsg(new ConfigUpdateCallback() {
                @Override
                public void complete() {
                    if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 603498740975664L).isSupported) {
                        return;
                    }
                    downloadItemNow(itemName, urgent, callback);
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (SwordSwitches.switches6 != null
                            && SwordProxy.proxy2Arg(code, msg, this, 603503035942961L).isSupported) {
                        return;
                    }
                    downloadItemNow(itemName, urgent, callback);
                }
            }, refreshConfig, 0L);
        } else {
            downloadItemNow(itemName, urgent, callback);
        }
    }

    public void downloadItemNow(String itemName, boolean urgent, IFAResDownloadOuterCallback callback) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(itemName, urgent, callback, this, 603541690649138L).isSupported) {
            return;
        }
        if (scheduler == null || TextUtils.isEmpty(itemName)) {
            return;
        }
        // Resolved after any refresh, so a name added by the new config can be found; if none
        // matches, the caller gets code 3.
        FAResDownloadItem item = findItemByName(itemName);
        if (item == null) {
            if (callback != null) {
                callback.onError(3, "ERROR_CODE_NO_ITEM");
            }
            return;
        }
        // An item with a local unzip path is reported complete at once and not scheduled again.
        if (null != item.getLocalUnzipPath()) {
            if (callback != null) {
                callback.onComplete(item.getLocalUnzipPath());
            }
            return;
        }
        List<FAResDownloadItem> downloadList = new ArrayList<>();
        downloadList.add(item);
        // Only this single item is scheduled, and it is passed the caller's urgent flag.
        scheduler.scheduleItems(getTaskKey(), urgent, downloadList);
    }

    public boolean needUpdateConfig() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 603567460453424L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // No successful fetch yet, so a fetch is needed whatever the duration is.
        if (configExpirationTime <= 0) {
            return true;
        }
        // Example: deadline 70000 with duration 60000 is expired at elapsedRealtime 70000 or
        // later; with duration 0 the config never expires.
        return getConfigExpireDuration() > 0 && configExpirationTime <= SystemClock.elapsedRealtime();
    }
}
