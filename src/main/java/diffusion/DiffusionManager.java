/*
 * Decides when the app takes part in P2P diffusion, asks the download engine for seed files and
 * keeps a bounded on-disk cache of them. Public entry points and engine callbacks only post
 * messages to WorkHandler. Its looper thread updates the network type, NAT reachability and
 * request timing, and runs the seed checks, requests, downloads and cleanup in arrival order. A
 * NAT result schedules a trim check. When checkSeedState passes, TRIM_CACHE requests a seed and
 * shrinks the cache. The engine's reply returns through DiffusionCallback as SEED_RESPONSE, is
 * checked again, downloaded through DiffusionQueue and reported to FileManager and statistics.
 * Each method first consults SwordProxy and returns the proxy's result instead of its own body
 * when the proxy marks the call as handled.
 */
package diffusion;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.filemanager.downloadengine.Engine;
import com.zaltatro.common.filemanager.downloadengine.ISeedCallback;
import com.zaltatro.common.filemanager.downloadengine.entity.SeedReportInfo;
import com.zaltatro.common.filemanager.downloadengine.entity.SeedReportState;
import com.zaltatro.common.filemanager.downloadengine.entity.SeedRequestInfo;
import com.zaltatro.common.filemanager.downloadengine.entity.SeedResponseInfo;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;
import app.realtime.RealtimeConfig;

import java.io.File;

import app.stats.login.P2PQualityStatTask;

public class DiffusionManager {

    /**
     * Also used as the name of the HandlerThread started in ensureHandlerThread.
     */
    private static final String LOG_TAG = "c";

    /**
     * May be null from the constructor; ensureHandlerThread then starts a HandlerThread and stores
     * its looper here, so WorkHandler runs on that thread.
     */
    private Looper looper;
    private Context context;
    /**
     * Created lazily by ensureHandlerThread. Until then, the methods that check it for null drop
     * their messages without error.
     */
    private WorkHandler workHandler = null;

    /**
     * Written on the handler thread by INIT and NETWORK_CHANGE; checkSeedState only lets diffusion
     * proceed while it equals 2.
     */
    private int networkType = 0;
    private boolean p2pReady = false;
    /**
     * Three states: null means no NAT result since the last network change, TRUE or FALSE holds
     * the outcome of the last check.
     */
    private Boolean nat4Reachable = null;
    private Boolean nat6Reachable = null;
    /**
     * -1 until a NAT result arrives and again after a network change; nat4Type is sent as the
     * protocol field of every statistic.
     */
    private int nat4Type = -1;
    private int nat6Type = -1;
    /**
     * elapsedRealtime of the last requestSeed, or 0 before any request; a seed response is only
     * accepted within 30000 ms of it.
     */
    private long lastRequestTime = 0;

    private DiffusionCallback callback = new DiffusionCallback();

    /**
     * Null means not yet computed; both caches are filled on first read and reset by
     * clearConfigCache.
     */
    private Boolean p2pEnabledCache;
    private Boolean diffusionEnabledCache;

    /**
     * Starts no thread; the worker is only created when the first qualifying network, P2P or NAT
     * event arrives.
     */
    public DiffusionManager(Context context, Looper looper) {
        this.context = context;
        this.looper = looper;
    }

    /**
     * Returns the single callback instance to register with the engine for NAT checks and seed
     * responses; all its events are routed to this manager.
     */
    public DiffusionCallback getCallback() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 428650621285930L);
            if (result.isSupported) {
                return (DiffusionCallback) result.result;
            }
        }
        return callback;
    }

    /**
     * Only network type 2 creates the worker; other types are delivered only if the worker already
     * exists, so the first event must be a type 2.
     */
    public void onNetworkChanged(int p1) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Integer.valueOf(p1), this, 428663506187821L).isSupported){
            return;
        }
        if (p1 == 2) {
            // 网络类型为 2 时创建 HandlerThread
            ensureHandlerThread();
        }

        if (workHandler != null) {
            workHandler.obtainMessage(1, p1, 0).sendToTarget();
        }
    }

    /**
     * Unlike onP2pEnabled, this creates the worker first, so the false state is recorded even
     * before any network or NAT event.
     */
    public void onP2pDisabled() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 428672096122415L).isSupported){
            return;
        }
        if (workHandler == null) {
            ensureHandlerThread();
        }
        postP2pReady(false);
    }

    public void onP2pEnabled() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 428667801155118L).isSupported){
            return;
        }
        postP2pReady(true);
    }

    /**
     * 判断 P2P 功能是否允许使用
     *
     * @return true，允许使用；false，不允许使用
     */
    public boolean isP2pAllowed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 428697865926701L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }

        // Gray-channel builds are always allowed on first query, and the cached true skips
        // sampling on later calls.
        if (p2pEnabledCache == null && SystemUtils.isGrayChannel()) {
            p2pEnabledCache = true;
            return true;
        }

        // Samples once by the configured percentage (default 0, so not picked) and keeps the
        // outcome until clearConfigCache.
        if (p2pEnabledCache == null) {
            p2pEnabledCache = SystemUtils.isPickedByPercent(
                    ConfigManager2.getInstance().getInt(CommonConfigKeys.p2pDiffusionInnerSample, 0));
        }
        return p2pEnabledCache;
    }

    public boolean isDiffusionEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 428693570959404L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Diffusion is on only when the configured switch equals exactly 1; a missing key reads as
        // 0, meaning off.
        if (diffusionEnabledCache == null) {
            diffusionEnabledCache = ConfigManager2.getInstance().getInt(
                    CommonConfigKeys.p2pDiffusionSwitch, 0) == 1;
        }
        return diffusionEnabledCache;
    }

    /**
     * Forces isP2pAllowed and isDiffusionEnabled to re-read the config on their next call, and for
     * isP2pAllowed to re-sample.
     */
    public void clearConfigCache() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 428654916253227L).isSupported){
            return;
        }
        p2pEnabledCache = null;
        diffusionEnabledCache = null;
    }

    public void clearDiffusionCache() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 428659211220524L).isSupported){
            return;
        }
        DiffusionCleaner.clearAllFiles();
    }

    /**
     * Double-checked creation under the WorkHandler class lock keeps two threads from building two
     * handlers; the outer null check skips the lock once created.
     */
    private void ensureHandlerThread() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 428689275992107L).isSupported){
            return;
        }
        if (workHandler != null) {
            return;
        }
        synchronized (WorkHandler.class) {
            if (workHandler == null) {
                if (looper == null) {
                    HandlerThread thread = new HandlerThread(LOG_TAG);
                    thread.start();
                    looper = thread.getLooper();
                }
                workHandler = new WorkHandler(looper);
            }
        }
        // Posted on every call that gets past the early return, so INIT runs first on the new
        // thread, before the message the caller posts next.
        workHandler.obtainMessage(WorkHandler.INIT).sendToTarget();
    }

    private void postP2pReady(boolean ready) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(ready), this, 428676391090216L).isSupported){
            return;
        }
        if (workHandler != null) {
            workHandler.obtainMessage(WorkHandler.P2P_READY, ready ? 1 : 0, 0).sendToTarget();
        }
    }

    /**
     * type is the NAT type from the engine, or -1 on failure. Only a success creates the worker; a
     * failure is dropped if no worker exists yet.
     */
    private void onNatChanged(boolean ipv6, boolean success,
            @IntRange(from = -1, to = 0xFF) int type) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(Boolean.valueOf(ipv6), Boolean.valueOf(success),
                Integer.valueOf(type), this, 428680686057513L).isSupported){
            return;
        }
        if (success) {
            // 检测成功，创建 HandlerThread
            ensureHandlerThread();
        }
        if (workHandler != null) {
            workHandler.obtainMessage(ipv6 ? WorkHandler.NAT6_CHANGE : WorkHandler.NAT4_CHANGE,
                    success ? 1 : 0, type).sendToTarget();
        }
    }

    /**
     * Cancels the 30-second timeout first so a response that arrives in time is not also reported
     * as a timeout; processing moves to the handler thread.
     */
    private void postSeedResponse(SeedResponseInfo response) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(response, this, 428684981024810L).isSupported){
            return;
        }
        if (workHandler != null) {
            workHandler.removeMessages(WorkHandler.SEED_TIME_OUT);
            workHandler.obtainMessage(WorkHandler.SEED_RESPONSE, response).sendToTarget();
        }
    }

    /**
     * Runs on the handler thread. It rejects errors, known hashes, failed state checks and
     * existing files, each with its own suspended report, before starting a download.
     */
    private void handleSeedResponse(SeedResponseInfo response) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(response, this, 428727930698284L).isSupported){
            return;
        }
        if (response == null || response.getErrorCode() != 0) {   // 返回错误码非0，认为出错
            if (response != null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(LOG_TAG, "seed response failed: " + response.getErrorCode());
                }
                reportStat("diffusion_request", 0, "",
                        -1, String.valueOf(response.getErrorCode()));
            }
            return;
        }

        reportStat("diffusion_request", 1, response.getTag(), -1, "");

        long[] ids = DiffusionCleaner.getFileIds(response.getHash());
        // A null lookup is treated like an existing record: both are reported as state 1 and the
        // seed is not fetched.
        if (ids == null || ids.length > 0) {    // 没有查询结果或本地已有记录，直接忽略
            reportSeedSuspended(response, 1);
            return;
        }

        // checkInterval true requires the response to fall within 30 s of the request and counts
        // the incoming file size against the 200 MiB cache limit.
        @SeedReportState
        int state = checkSeedState(true, response.getFileSize());
        if (state != 0) {
            reportSeedSuspended(response, state);
            return;
        }

        // The cache file name is the hash plus the diffusion suffix, so a hash already on disk is
        // skipped as state 1.
        String fileName = response.getHash() + GlobalEnv.DIFFUSION_FILE_SUFFIX;
        File tempFile = new PathFile(GlobalEnv.DIFFUSION_CACHE_DIR + fileName);
        if (tempFile.exists()) {
            reportSeedSuspended(response, 1);
            return;
        }

        long beginTime = SystemClock.elapsedRealtime();
        DiffusionQueue diffusionQueue = new DiffusionQueue();
        // A negative result means no download could start; it is reported as state 3 and the queue
        // is cleared. Zero or positive means the task ran.
        int errorCode = diffusionQueue.diffuse(response.getAddress(), response.getHash(),
                true, false, tempFile);
        // A positive code still counts as taskOk here, but reportSeedDownloadResult reports it as
        // state 4 rather than as a full completion.
        boolean taskOk = errorCode >= 0; // 成功获得seed，进行下载的，认为成功

        if (!taskOk) {
            reportSeedSuspended(response, 3);
            diffusionQueue.clearQueue();
        } else {
            reportSeedDownloadResult(response, errorCode,
                    diffusionQueue.getTaskId(), SystemClock.elapsedRealtime() - beginTime);
        }
    }

    /**
     * Reports a finished task both to the engine through FileManager and to statistics, with state
     * 0 and stat value 1 only when errorCode is 0.
     */
    private void reportSeedDownloadResult(SeedResponseInfo response, int errorCode,
            long fileSize, long timeUsed) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(response, Integer.valueOf(errorCode), Long.valueOf(fileSize), Long.valueOf(timeUsed), this, 428736520632878L).isSupported){
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG,
                    "seed response over, error code " + errorCode + ", file size " + fileSize
                            + ", used " + timeUsed + "ms");
        }

        int statValue = 0;
        String statExt = "";
        String fileTag = response.getTag();

        SeedReportInfo report = new SeedReportInfo();

        // Example: errorCode 5 gives state 4, stat value 0 and ext text "4(errorCode:5)".
        if (errorCode == 0) {   // 真正完成
            statValue = 1;
            report.setState(0);
        } else {
            statValue = 0;
            report.setState(4);
            statExt = "4(errorCode:" + errorCode + ")";
        }

        report.setHash(response.getHash());
        report.setSeedToken(response.getSeedToken());
        report.setSeedId(response.getSeedId());
        report.setTimeUsed((int) timeUsed);
        report.setFileSize(fileSize);
        FileManager.getInstance().reportSeedInfo(report);
        reportStat("diffusion_report", statValue, fileTag,
                (int) timeUsed, statExt);
    }

    /**
     * Tells the engine the seed was not taken, with the given state, and logs stat value 0 with
     * time 0 and the state as text.
     */
    private void reportSeedSuspended(SeedResponseInfo response, @SeedReportState int state) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(response, Integer.valueOf(state), this, 428732225665581L).isSupported){
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "seed response suspend: " + state);
        }
        SeedReportInfo report = new SeedReportInfo();
        report.setState(state);
        report.setHash(response.getHash());
        report.setSeedToken(response.getSeedToken());
        report.setSeedId(response.getSeedId());
        FileManager.getInstance().reportSeedInfo(report);
        reportStat("diffusion_report", 0, response.getTag(),
                0, String.valueOf(state));
    }

    /**
     * Must run on the handler thread after the worker exists, because it uses workHandler without
     * a null check; TRIM_CACHE is its only caller here.
     */
    private void requestSeed() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 428745110567976L).isSupported){
            return;
        }
        lastRequestTime = SystemClock.elapsedRealtime();
        // Armed before the request is sent; postSeedResponse removes it, otherwise SEED_TIME_OUT
        // logs a timeout stat after 30 s.
        workHandler.sendEmptyMessageDelayed(WorkHandler.SEED_TIME_OUT, 30000L);   // 超过30秒没响应

        SeedRequestInfo request = new SeedRequestInfo();
        request.setResourceType(1);
        request.setSpaceMB(getDiffusionQuotaMb());
        FileManager.getInstance().requestSeedInfo(request);
        // Wall-clock seconds are persisted, so checkSeedState(false) can enforce its 86400-second
        // gap across restarts, unlike lastRequestTime.
        long currentTime = System.currentTimeMillis() / 1000L;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "save diffusion time: " + currentTime);
        }
        CommonSettingPrefs.getInstance().setLastDiffusionTime(currentTime);
    }

    /**
     * A negative time is replaced by the milliseconds since the last seed request, or by 0 if none
     * was made; stats are sent asynchronously.
     */
    private void reportStat(String action, int value, String ext,
            int time, String extInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy5Arg(action, Integer.valueOf(value), ext, Integer.valueOf(time), extInfo, this, 428740815600175L).isSupported){
            return;
        }
        if (time < 0) {
            time = lastRequestTime > 0 ? (int) (SystemClock.elapsedRealtime() - lastRequestTime) : 0;
        }

        int protocol = nat4Type;
        long identifier = CommonSettingPrefs.getInstance().getP2pIdentifier();
        StatisticsDispatcher.dispatchAsync(
                new P2PQualityStatTask(context, protocol, identifier, action,
                        value, ext, time, extInfo, "", ""));
    }

    /**
     * Returns the storage size measured for the diffusion cache directory, as bytes; this is
     * compared against 1073741824 elsewhere.
     */
    private long getAvailableStorage() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 428710750829096L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return MusicFileQualityUtils.getTotalStorageSize(GlobalEnv.DIFFUSION_CACHE_DIR);
    }

    /**
     * Free space minus a 1 GiB reserve, capped at 200 MiB, minus the current cache size, in whole
     * MiB. Example: 1610612736 free gives 536870912, capped to 209715200; minus 52428800 used
     * gives 157286400, which is 150 MiB.
     */
    private int getDiffusionQuotaMb() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 428715045796393L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        final long axisMb = 200 * 1024 * 1024;  // 200M 开始封顶
        final long reserve = 1024 * 1024 * 1024;    // 预留1G空间，不能使用
        long available = getAvailableStorage();
        long quota = available - reserve;
        if (quota >= axisMb) {
            quota = axisMb;
        }
        long used = DiffusionCleaner.getTotalSize();
        // A negative total from DiffusionCleaner means it could not be measured, so no space is
        // offered.
        if (used < 0) {     // 计算失败了，怎么也不能给请求
            return 0;
        }
        quota -= used;
        if (quota <= 0) {   // 已经小于预留存储空间，忽略
            return 0;
        }
        return (int) (quota / 1024 / 1024);
    }

    /**
     * A trim is allowed only when every checkSeedState condition passes in daily mode, with no
     * interval check and no extra size.
     */
    private boolean canTrim() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 428719340763690L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return checkSeedState(false, 0) == 0;
    }

    /**
     * Returns 0 when diffusion may proceed, 2 when storage is below 1 GiB, and 3 for every other
     * refusal.
     */
    @SeedReportState
    private int checkSeedState(boolean checkInterval, long extraSize) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(Boolean.valueOf(checkInterval), Long.valueOf(extraSize), this, 428723635730987L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if (!isDiffusionEnabled()) {
            return 3;
        }

        if (networkType != 2) {
            return 3;
        }

        // Needs at least one NAT result since the last network change; both being null means no
        // check has finished yet.
        if (nat4Reachable == null && nat6Reachable == null) {
            return 3;
        }

        // With neither NAT family reachable, the sampled or gray-channel isP2pAllowed decides; any
        // reachable family skips that check.
        if (nat4Reachable != Boolean.TRUE &&
                nat6Reachable != Boolean.TRUE  && !isP2pAllowed()) {
            return 3;
        }

        // Response mode accepts only within 30000 ms of the last request. Daily mode needs at
        // least 86400 s since the last saved request time.
        if (checkInterval) {
            if (lastRequestTime == 0) {
                return 3;
            }
            long gap = SystemClock.elapsedRealtime() - lastRequestTime;
            if (gap > 30000L) {
                return 3;
            }
        } else {
            long lastTime = CommonSettingPrefs.getInstance().getLastDiffusionTime();
            long gap = System.currentTimeMillis() / 1000L - lastTime;
            if (gap < 86400L) {
                return 3;
            }
        }

        // 1073741824 bytes is the same 1 GiB reserve that getDiffusionQuotaMb keeps back.
        if (getAvailableStorage() < 1073741824L) {
            return 2;
        }

        long extra = 0;
        // The expected file size is added only in response mode, and only if positive.
        if (checkInterval && extraSize > 0) {   // 需要增加期望接收大小
            extra = extraSize;
        }

        long cacheSize = DiffusionCleaner.getTotalSize();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "query total size: " + cacheSize);
        }
        // Example: a 150 MiB cache plus a 60 MiB incoming file reaches 210 MiB, which is at least
        // the 209715200-byte limit, so state 3 is returned.
        if (cacheSize < 0 || cacheSize + extra >= 209715200L) {
            return 3;
        }

        return 0;
    }

    /**
     * Re-checks canTrim when the delayed TRIM_CHECK fires, because conditions may have changed
     * during the 30-second delay.
     */
    private void trimIfNeeded() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 428702160893998L).isSupported){
            return;
        }
        if (canTrim()) {
            postTrim();
        }
    }

    /**
     * Posts without a null check, so it relies on being called from handler-thread code where the
     * worker exists.
     */
    private void postTrim() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 428749405535273L).isSupported){
            return;
        }
        workHandler.sendEmptyMessage(WorkHandler.TRIM_CACHE);
    }

    /**
     * Each NAT update restarts the 30-second delay, so a burst of NAT results leads to one check
     * after the last one.
     */
    private void scheduleTrimCheck() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 428706455861295L).isSupported){
            return;
        }
        if (workHandler == null) {
            return;
        }
        workHandler.removeMessages(WorkHandler.TRIM_CHECK);
        if (canTrim()) {
            workHandler.sendEmptyMessageDelayed(WorkHandler.TRIM_CHECK, 30000L);
        }
    }

    /**
     * Engine callbacks arrive on the engine's threads and are only converted into posted messages;
     * state is changed on the handler thread.
     */
    public class DiffusionCallback implements ISeedCallback, Engine.ICheckNatCallback {

        @Override
        public void onNatCheckFailed(boolean ipv6) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(ipv6), this, 428637736383535L).isSupported){
                return;
            }
            onNatChanged(ipv6, false, -1);
        }

        @Override
        public void onNatChecked(boolean ipv6, String localEndPoint, @IntRange(from = 0, to = 0xFFFF) int port, @IntRange(from = 0, to = 0xFF) int type) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(Boolean.valueOf(ipv6), localEndPoint, Integer.valueOf(port), Integer.valueOf(type), this, 428633441416238L).isSupported){
                return;
            }
            // Only NAT types 0 and 1 count as reachable; any other reported type is stored as not
            // reachable, while its type value is still kept.
            boolean success = type == 0 || type == 1;
            onNatChanged(ipv6, success, type);
        }

        @Override
        public void onSeedResponse(SeedResponseInfo seedResponseInfo) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(seedResponseInfo, this, 428642031351336L).isSupported){
                return;
            }
            postSeedResponse(seedResponseInfo);
        }
    }

    /**
     * Runs all state changes on one looper, so the fields it writes need no locking while they are
     * read only from this thread.
     */
    private class WorkHandler extends Handler {

        private static final int INIT = 0;
        private static final int NETWORK_CHANGE = 1;
        private static final int P2P_READY = 2;
        private static final int NAT4_CHANGE = 3;
        private static final int NAT6_CHANGE = 4;
        private static final int TRIM_CACHE = 10;
        /** {@link DiffusionManager#handleSeedResponse(SeedResponseInfo)} */
        private static final int SEED_RESPONSE = 12;
        private static final int TRIM_CHECK = 13;
        private static final int FREE_SPACE = 14;
        private static final int SEED_TIME_OUT = 15;

        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reads the current network type, creates the cache directory and registers both
                // diffusion config keys for realtime updates.
                case INIT:
                    networkType = NetworkUtils.getNetType(context);

                    File cacheDir = new File(GlobalEnv.DIFFUSION_CACHE_DIR);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdir();
                    }

                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(LOG_TAG, "DiffusionManager initialize");
                    }

                    // 注册扩散相关配置项
                    RealtimeConfig.getInstance().registerKey(
                            CommonConfigKeys.p2pDiffusionSwitch);   // 扩散开关
                    RealtimeConfig.getInstance().registerKey(
                            CommonConfigKeys.p2pDiffusionInnerSample);  // 内测开关

                    // Delays the first cache cleanup by 30 s after startup.
                    sendEmptyMessageDelayed(FREE_SPACE, 30000L);
                    break;
                case NETWORK_CHANGE:
                    // NAT results belong to a network, so they are cleared only when the type
                    // really changes; a repeated type keeps them.
                    if (networkType != msg.arg1) {
                        networkType = msg.arg1;

                        nat4Reachable = null;
                        nat6Reachable = null;
                        nat4Type = -1;
                        nat6Type = -1;
                    }
                    break;
                case P2P_READY:
                    p2pReady = msg.arg1 == 1;
                    break;
                // msg.arg1 is 1 on success and msg.arg2 holds the type, -1 on failure.
                case NAT4_CHANGE:
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(LOG_TAG,
                                "p2p nat4 changed: " + nat4Reachable + '(' + nat4Type + ')'
                                        + " to " + msg.arg1 + '(' + msg.arg2 + ')');
                    }
                    nat4Reachable = msg.arg1 == 1;
                    nat4Type = msg.arg2;
                    scheduleTrimCheck();
                    break;
                case NAT6_CHANGE:
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(LOG_TAG,
                                "p2p nat6 changed: " + nat6Reachable + '(' + nat6Type + ')'
                                        + " to " + msg.arg1 + '(' + msg.arg2 + ')');
                    }
                    nat6Reachable = msg.arg1 == 1;
                    nat6Type = msg.arg2;
                    scheduleTrimCheck();
                    break;
                // Sends the seed request first, then frees everything above 200 MiB. Example: a
                // 250 MiB cache asks to free 52428800 bytes.
                case TRIM_CACHE:
                    requestSeed();
                    long time = SystemClock.elapsedRealtime();
                    DiffusionCleaner.freeSpace(DiffusionCleaner.getTotalSize() - 209715200L);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(LOG_TAG,
                                "trim used " + (SystemClock.elapsedRealtime() - time) + "ms");
                    }
                    break;
                // Removes any further queued TRIM_CHECK so only one trim check runs per burst.
                case TRIM_CHECK:
                    removeMessages(TRIM_CHECK);
                    trimIfNeeded();
                    break;
                // Drops records whose files are gone, then tries to bring free space back up to
                // the 1 GiB reserve.
                case FREE_SPACE:
                    DiffusionCleaner.clearMissingFiles();
                    long space = getAvailableStorage();
                    if (space > 0) {
                        // Example: 800 MiB available asks to free 224 MiB. With more than 1 GiB
                        // available the result is negative, and a zero or negative reading gives
                        // 0.
                        space = 1073741824L - space;   // 减少预期释放的存储空间大小
                    } else {
                        space = 0;
                    }
                    DiffusionCleaner.freeSpace(space);
                    break;
                // Ignores payloads that are not SeedResponseInfo.
                case SEED_RESPONSE: {
                    Object object = msg.obj;
                    if (object != null && object instanceof SeedResponseInfo) {
                        handleSeedResponse((SeedResponseInfo) object);
                    }
                }
                    break;
                // Logs a timeout stat only if a request was actually made; time -1 makes
                // reportStat use the time since that request.
                case SEED_TIME_OUT:
                    if (lastRequestTime > 0) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(LOG_TAG, "request seed timeout");
                        }
                        reportStat("diffusion_request", 0,
                                "", -1, "timeout");
                    }
                    break;
            }
        }
    }
}
