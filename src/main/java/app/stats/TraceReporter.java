/*
 * Routes trace tasks to a remote statistics service or to a local zipped cache file. report and
 * reportDirect first run handleFilter, which may hand the task to a DataCollector and stop it
 * there. dispatchTrace sends remotely when StatisManagerHelper is available and otherwise has
 * saveLocal append the recorded line under the session tag. report also checks network settings
 * and sends through StatSender, falling back to dispatchTrace when that send fails. One lazily
 * created instance holds the session tag, built once from its creation time and whether the
 * process is the foreground one.
 */
package app.stats;

import android.text.TextUtils;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.util.DataCollectConfig;
import com.zaltatro.common.statistics.easytrace.task.BaseTraceTask;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.service.ipc.iservice.statis.statismanager.StatisManagerHelper;

import java.util.Set;

import app.context2.AppState;
import app.record.KeyValueList;
import app.record.StatSender;
import app.util4.BackgroundExecutor;
import app.stats4.TraceCacheService;

class TraceReporter { // 日志上报的runtime层
    final int STATE_IDLE = 0;
    final int STATE_SENT = 1;
    final int STATE_POSTPONED = 2;
    private final String sessionTag;

    /**
     * Static bridge so the static nested SignedSendTask can reach the private dispatchTrace of its
     * owner.
     */
    static void dispatchTraceFor(TraceReporter reporter, BaseTraceTask task) {
        reporter.dispatchTrace(task);
    }

    static boolean sendContent(String content) {
        return signAndSend(content);
    }

    static void sendRemoteLine(String line) {
        sendRemote(line);
    }

    /**
     * Sync tasks run PostponedSendTask on the calling thread; all others are posted to
     * BackgroundExecutor.
     */
    private void executeTrace(BaseTraceTask task) {
        Runnable command = new PostponedSendTask(task);
        if (task.isSync()) {
            command.run();
        } else {
            BackgroundExecutor.post(command);
        }
    }

    /* 获取实例 */
    private static volatile TraceReporter sInstance;

    /**
     * The second null check inside the lock, together with the volatile field, keeps two racing
     * threads from each building an instance and session tag.
     */
    static TraceReporter getInstance() {
        if (sInstance == null) {
            synchronized (TraceReporter.class) {
                if (sInstance == null) {
                    sInstance = new TraceReporter();
                }
            }
        }
        return sInstance;
    }

    /**
     * True only when key "a" in the task's list is non-empty and found in the configured
     * blacklist; a null task, null list, empty id or empty blacklist all give false.
     */
    private boolean isBlacklisted(
            BaseTraceTask task) {//黑名单过滤，task里的id是否在黑名单内。
        if (task == null)
            return false;
        KeyValueList list = task.getmKeyValueList();
        if (list == null)
            return false;
        String id = list.get("a");//黑名单过滤
        if (TextUtils.isEmpty(id))
            return false;
        Set<String> hackIds = DataCollectConfig.getInstance().getBlacklistIds();
        if (!CollectionUtils.isEmpty(hackIds)) {
            return hackIds.contains(id);
        }
        return false;
    }

    /**
     * Only FunctionTraceTask items with a positive id are checked, as a decimal string, so id 42
     * is looked up as "42"; other task types are never filtered here.
     */
    private boolean isIdFiltered(BaseTraceTask task) {
        if (task == null)
            return false;
        KeyValueList list = task.getmKeyValueList();
        if (list == null)
            return false;
        if (task instanceof FunctionTraceTask) {
            int ai = ((FunctionTraceTask) task).getmItem().getId();
            if (ai <= 0)
                return false;
            Set<String> hackIds = DataCollectConfig.getInstance().getBlacklistIds();
            if (!CollectionUtils.isEmpty(hackIds)) {
                return hackIds.contains(ai + "");
            }
        }
        return false;
    }

    /**
     * Unlike report, this checks only service availability, not network settings.
     */
    private void dispatchTrace(BaseTraceTask task) {
        if (isRemoteReady())//服务可用
            executeTrace(task);
        else {//保存到文件
            saveLocal(task);
        }
    }

    private static boolean signAndSend(String content) {
        DebugLog.logDebugPair("siganid", "sent at time" + "," + "content：" + content);
        return new StatSender().send(content);
    }

    /**
     * Tag is the cache file name for the current time plus "_td_fore" or "_td_back", so foreground
     * and other processes write different files.
     */
    private TraceReporter() {//创建上传session_tag
        String pIndicator = AppState.isForeProcess() ? "_td_fore" : "_td_back";
        sessionTag = TraceCacheService.buildFileName(System.currentTimeMillis()) + pIndicator;//一个新的缓存文件名称
    }

    //判断采样策略
    private boolean isSampled(BaseTraceTask task) {
        if (!DataCollectConfig.getInstance().isSamplingEnabled())//不需要采样
            return false;
        if (task == null)
            return false;
        KeyValueList list = task.getmKeyValueList();
        if (list == null)
            return false;
        // Only function tasks with a positive id can be sampled: one is sampled unless its id is
        // in the unsampled set, and an empty set samples every such task.
        if (task instanceof FunctionTraceTask) {
            int ai = ((FunctionTraceTask) task).getmItem().getId();
            if (ai <= 0)
                return false;
            Set<String> sampledIds = DataCollectConfig.getInstance().getUnsampledIds();
            if (!CollectionUtils.isEmpty(sampledIds))
                return !sampledIds.contains(ai + "");//反向判,采样值不含当前的记录就采样。
            else
                return true;//默认为采样。
        }
        return false;
    }

    //按策略保存。
    private void saveLocal(BaseTraceTask task) {
        task.toggleSyncTrace(false);//不管这个task处于什么状态,保存过程都强制转化为异步的。
        // Locking on the session tag serializes writes to the same cache file from concurrent
        // threads.
        synchronized (sessionTag) {
            String msg = task.recordLine();
            // Oversized messages are dropped without being saved.
            if (!DataCollector.isBiTooLarge(task, msg))
                ZippedFileSaver.save(msg, sessionTag);
        }
    }

    private static boolean isRemoteReady() {
        return StatisManagerHelper.isAvailable();
    }

    private static void sendRemote(String line) {
        StatisManagerHelper.report(line);
    }

    void report(BaseTraceTask task) {
        // A true result means the task was consumed or dropped by the filter.
        if (handleFilter(true, task))
            return;
        if (!isRemoteReady()) {//是否可以远端发送决定于这个。
            saveLocal(task);
        } else {
            //remote现在,看看是否有网。
            if (NetworkUtils.isAvalidNetSetting(AppState.getContext())) {
                DebugLog.logDebugPair("PanBC-trace", "isAvalidNetSetting:true");
                if (task.isSync()) {//同步日志直接发送,发送失败后缓存
                    // The flag is false here because the task already runs on the calling thread;
                    // the posted path passes true.
                    new SignedSendTask(this, task, false).run();
                } else {
                    Runnable command = new SignedSendTask(this, task, true);
                    BackgroundExecutor.post(command);
                }
            } else {//无网络则直接缓存。
                DebugLog.logDebugPair("PanBC-trace", "isAvalidNetSetting:false");
                // setPostpone returns the task itself, so the marked task goes straight to
                // dispatchTrace.
                dispatchTrace(task.setPostpone());
            }
        }
    }

    /**
     * Rule 0 turns filtering off. Otherwise the task is sent to the foreground or master
     * collector, and the result is true when it was dropped as too large, blacklisted or
     * id-filtered, or when the rule is 1. With rule 2, for example, a sampled task that is not
     * filtered is posted and false is returned, so normal reporting goes on as well.
     */
    boolean handleFilter(boolean cgHashAndSign, BaseTraceTask task) {
        int rule = DataCollectConfig.getInstance().getHackRule();
        if (rule == 0) {
            return false;
        }
        if (isSampled(task)) {
            if (isIdFiltered(task)) return true;
            //保存采样数据
            long ts = System.currentTimeMillis();
            int zValueWhenTrySend = task.getZValueWhenTrySend();
            if (AppState.isForeProcess()) {
                DataCollector.getForegroundCollector().postMobileAction(cgHashAndSign, task, zValueWhenTrySend, ts);
            } else if (AppState.isMasterProcess()) {
                DataCollector.getSupportCollector().postMobileAction(cgHashAndSign, task, zValueWhenTrySend, ts);
            }
        } else {
            //保存非采样数据
            String msg;
            // Processes that are neither foreground nor master get an empty line, which is still
            // checked for size and blacklist but posted nowhere.
            if (AppState.isForeProcess() || AppState.isMasterProcess())
                msg = task.recordLine();
            else
                msg = "";
            //判断是否过大
            if (DataCollector.isBiTooLarge(task, msg)) {
                return true;
            }
            //黑名单过滤
            if (isBlacklisted(task)) {
                return true;
            }
            if (AppState.isForeProcess()) {
                DataCollector.getForegroundCollector().postSimpleEvent(cgHashAndSign, msg);
            } else if (AppState.isMasterProcess()) {
                DataCollector.getSupportCollector().postSimpleEvent(cgHashAndSign, msg);
            }
        }
        // Rule 1 makes the collector the only destination.
        return (rule == 1);
    }

    /**
     * Filters with cgHashAndSign false and skips report's network check.
     */
    void reportDirect(BaseTraceTask task) {
        if (task == null)
            return;
        if (handleFilter(false, task))
            return;
        dispatchTrace(task);
    }

    /**
     * Runs reportDirect off the calling thread.
     */
    void reportLater(final BaseTraceTask trace) {
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                reportDirect(trace);
            }
        });
    }

    /**
     * Marks the trace postponed when there is no network, then passes its non-empty recorded line
     * to the remote service; any Throwable is caught and printed.
     */
    private static class PostponedSendTask implements Runnable {
        private BaseTraceTask trace;

        private PostponedSendTask(BaseTraceTask trace) {
            this.trace = trace;
        }

        @Override
        public void run() {
            try {
                // The postpone mark is set before recordLine is called.
                if (!NetworkUtils.isNetworkAvailable(AppState.getContext()))//如果没有网，先CACHE。
                    trace.setPostpone();
                String msg = trace.recordLine();

                if (!TextUtils.isEmpty(msg)) {
                    sendRemoteLine(msg);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the signed recorded line; on failure it re-routes the trace through dispatchTrace,
     * after marking it sync if it was posted and postponed if the network is down.
     */
    private static class SignedSendTask implements Runnable {
        private TraceReporter owner;
        private BaseTraceTask trace;
        private boolean syncTrace;

        private SignedSendTask(TraceReporter owner, BaseTraceTask trace, boolean syncTrace) {
            this.owner = owner;
            this.trace = trace;
            this.syncTrace = syncTrace;
        }

        @Override
        public void run() {
            try {
                if (!sendContent(trace.recordLine())) {
                    if (syncTrace)
                        trace.setSyncTrace();
                    if (!NetworkUtils.isNetworkAvailable(AppState.getContext()))//发送不出去也需要cache上。
                        trace.setPostpone();
                    dispatchTraceFor(owner, trace);
                }
            } catch (Exception e) {
                // Exceptions are passed to DebugLog rather than thrown to the executor.
                DebugLog.reportException(e);
            }
        }
    }
}
