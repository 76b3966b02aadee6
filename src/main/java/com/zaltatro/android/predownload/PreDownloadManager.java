/*
 * Schedules background pre-downloads one at a time. Tasks are stored through PreDownloadInfoDao,
 * and each add or finished download posts startNextDownload onto TaskExecutor. That method checks
 * a sampled enable switch, Wi-Fi and active listening, then picks the first waiting task whose
 * timing, leisure-hour and hourly-percent gates allow it. It stamps that task's update time and
 * hands it to the business handler found by busType. Handlers report back through the callback
 * field, which raises or lowers downloadCount, and a nonzero count blocks further starts; isEnable
 * keeps its sampled result in static fields shared by all callers.
 */
package com.zaltatro.android.predownload;

import app.context2.AppState;
import app.download.manager.FileManagerFacade;
import app.download6.DownloadState;
import app.degrade.PlayConfigUtil;
import app.predownload.PreDownloadInfoDao;
import app.realtime.ConfigManager2;
import app.stats.EasyTraceReporter;

import com.zaltatro.android.predownload.entity.PreDownloadInfo;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.moduleplugin.ModulePluginController;
import com.zaltatro.framework.service.util.FileHolderFactory;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PreDownloadManager {
    private final String logTag = "PreDownloadManger";
    /**
     * 实现类处理 key:业务类型  value：具体业务的处理类
     */
    private HashMap<String, com.zaltatro.android.predownload.impl.PreDownloadBizImpl> bizImpls = new HashMap<>();

    /**
     * Looks up handlers registered under the PRE_DOWNLOAD_BIZ_IMPL module name; getBizImpl asks it
     * only when bizImpls has no entry for the type.
     */
    private final ModulePluginController<com.zaltatro.android.predownload.impl.PreDownloadBizImpl> bizImplController;

    /**
     * 类实例
     */
    private static volatile PreDownloadManager instance;

    /**
     * 当前正在预下载的任务个数（用于规避重复任务）
     */
    int downloadCount = 0;

    private int debugLevel = DebugLog.anyLogEnabled ? 2 : 0;

    /**
     * Null until the first isEnable call, which forces the first sampling; afterwards holds the
     * last sampled result.
     */
    static Boolean isPicked;

    /**
     * Time in milliseconds of the last sampling; it starts at zero, so the five-minute expiry
     * check also passes on the first call.
     */
    static long lastPickCheckTime;

    private PreDownloadManager() {
        bizImplController = new ModulePluginController<>(com.zaltatro.android.predownload.impl.PreDownloadBizImpl.PRE_DOWNLOAD_BIZ_IMPL);

        bizImplController.addFinder("com.zaltatro.common.processor.build.KGModulePluginCommonFinder");
    }

    /**
     * Returns false when the device is off Wi-Fi or when any download held by the listen holder is
     * in the downloading state, so pre-download waits while something is being listened to; a null
     * or empty list passes.
     */
    private boolean isCheckPassed() {
        //判断当前网络环境
        if (!DeviceInfoUtils.isWifiNetwork(AppState.getContext())) {
            log("[check] return.\u7f51\u7edc\u73af\u5883\u6821\u9a8c\u4e0d\u901a\u8fc7");
            return false;
        }

        //增加判断：当前是否有正在进行中的试听下载，如果有则停止预下载
        List<KGDownloadingInfo> infoList = FileManagerFacade.getDownloadingInfosByHolder(FileHolderFactory.listenHolder);
        if (infoList != null && !infoList.isEmpty()) {
            for (KGDownloadingInfo info : infoList) {
                if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
                    if (DebugLog.anyLogEnabled) {
                        // The file lookup only feeds the log line below and runs only when logging
                        // is on.
                        KGFile file = KGFileDao.findById(info.getFileId());
                        log("\u6b63\u5728\u8bd5\u542c\u7684\u4efb\u52a1\uff1a" + info);
                        if (file != null) {
                            log("\u6b63\u5728\u8bd5\u542c\u7684\u4efb\u52a1KGFile\uff1aname" + file.getMusicName() + "- mixId=" + file.getMixId() + "- hash=" + file.getMusicHash() + "- mggHash=" + file.getMggHash());
                        }
                    }
                    log("[check] return.\u6709\u8bd5\u542c\u4efb\u52a1 ");
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Caches the plugin per type in bizImpls; a missing plugin is stored as null, so the lookup is
     * retried on the next call for that type. Every successful call sets the callback and calls
     * init again, so init must tolerate repeated calls, as MusicSourceChangeBizImpl does with its
     * null check.
     */
    private com.zaltatro.android.predownload.impl.PreDownloadBizImpl getBizImpl(String type) {
        com.zaltatro.android.predownload.impl.PreDownloadBizImpl bizImpl = bizImpls.get(type);
        if (bizImpl == null) {
            bizImpl = bizImplController.getPlugin(type);
            bizImpls.put(type, bizImpl);
        }
        if (bizImpl == null) {
            DebugLog.logInfoWithStack(logTag, "failed unknown biz:" + type);
            return fallbackBizImpl;
        }
        bizImpl.setPreDownloadManagerCallBack(callBack);
        bizImpl.init();
        return bizImpl;
    }


    public static PreDownloadManager getInstance() {
        if (instance == null) {
            synchronized (PreDownloadManager.class) {
                if (instance == null) {
                    instance = new PreDownloadManager();
                }
            }
        }
        return instance;
    }


    /**
     * Used for unknown business types; returning 0 counts as a failed start in
     * PreDownloadBizImpl.startPreDownload.
     */
    com.zaltatro.android.predownload.impl.PreDownloadBizImpl fallbackBizImpl = new com.zaltatro.android.predownload.impl.PreDownloadBizImpl() {
        @Override
        public int startPreDownloadInner(PreDownloadInfo info) {
            FunctionTraceTask task = new FunctionTraceTask(EasyTraceCodes.PRE_DOWNLOAD).setIvar1("mockBizImpl_download");
            PreDownloadUtil.fillTraceInfo(task, info);
            EasyTraceReporter.reportDefault(task);
            return 0;
        }
    };


    /**
     * 按配置的比例随机命中，结果五分钟后重新计算；命中或日志开关打开时启用
     */
    public static boolean isEnable() {

        // Example: with pickRate 30 and a mid-hundred result of 25, isPicked becomes true, and
        // that result is reused until 300000 ms (five minutes) have passed since
        // lastPickCheckTime.
        long time = System.currentTimeMillis() - lastPickCheckTime;
        boolean isPickExpired = time >= 5 * 60 * 1000;

        if (isPicked == null || isPickExpired) {
            int pickRate = ConfigManager2.getInstance().getInt(CommonConfigKeys.realtimePreDownload);
            isPicked = PlayConfigUtil.instance.getMidHundredResult() < pickRate;
            log("[isEnable] pickRate:" + pickRate + " ,isPick:" + isPicked);
            lastPickCheckTime = System.currentTimeMillis();
        }

        // An enabled report log turns the manager on even when the sample missed.
        return Boolean.TRUE.equals(isPicked) || DebugLog.getReportLogEnabled();
    }


    private static void log(String msg) {
        PreDownloadUtil.logPreDown("mgr-" + msg);
    }

    /**
     * Handed to each handler in getBizImpl. A failed start goes straight to notifyDownloadEnd,
     * which decrements downloadCount even though it was never incremented.
     */
    PreDownloadManagerCallBack callBack = new PreDownloadManagerCallBack() {
        @Override
        public void onStartFail(String tag, PreDownloadInfo info) {
            notifyDownloadEnd(tag, info);
        }

        @Override
        public void onStartSuccess(String tag, PreDownloadInfo info) {
            onDownloadRealStart(tag, info);
        }
    };

    /**
     * Counts a running download; startNextDownload refuses new starts while the count is above
     * zero, until notifyDownloadEnd lowers it.
     */
    private void onDownloadRealStart(String tag, PreDownloadInfo info) {
        downloadCount = downloadCount + 1;
        log("[onDownloadRealStart] onDownloadRealStart !!" + tag + " info:" + info);
        FunctionTraceTask task = new FunctionTraceTask(EasyTraceCodes.PRE_DOWNLOAD).setIvar1("onDownloadRealStart");
        PreDownloadUtil.fillTraceInfo(task, info);
        EasyTraceReporter.reportDefault(task);
    }

    /**
     * Returns the first item in DAO order that clears every gate, or null. Example: an updateTime
     * 30 s ago gives 30000 ms, below 60000, so the item is skipped; a status-3 item updated 5
     * minutes ago gives 300000, below 600000, and is also skipped. An interval of exactly 0 passes
     * both time gates.
     */
    private PreDownloadInfo pickDownloadInfo(List<PreDownloadInfo> list) {
        if (list.isEmpty()) {
            return null;
        }
        for (PreDownloadInfo info : list) {
            long interval = Math.abs(System.currentTimeMillis() - info.updateTime);
            if (interval > 0 && interval < TimeUnit.MINUTES.toMillis(1)) {
                log("[check] \u95f4\u9694\u65f6\u95f4\u4e0d\u591f,\u4e0b\u4e00\u6761.info=" + info);
                continue;
            }
            if (interval > 0 && info.status == 3 && interval < TimeUnit.MINUTES.toMillis(10)) {
                log("[check] \u95f4\u9694\u65f6\u95f4\u4e0d\u591f,\u4e0b\u4e00\u6761.info=" + info);
                continue;
            }

            // Modes 2 and 3 may only start inside the item's leisureTime window; other modes
            // ignore it.
            boolean needLeisure = info.mode == 2 ||
                    info.mode == 3;
            boolean isInLeisureHour = PreDownloadUtil.isInLeisureHour(info.leisureTime);

            //需要闲时下载的任务，不在闲时则跳过
            if (needLeisure && !isInLeisureHour) {
                log("[check] return. \u975e\u95f2\u65f6\u95f4\u4e0d\u53ef\u4e0b\u8f7d,\u4e0b\u4e00\u6761." + info);
                continue;
            }

            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // The percent is looked up by business type and the current hour of day as a string,
            // such as "14"; checkTimeActivate then decides whether this hour's share admits the
            // item.
            int percent = ActivateTimeHelper.getInstance().fetchPercent(info.busType, "" + hour);
            // 增加判断：满足百分比才可以预下载
            if (!ActivateTimeHelper.getInstance().checkTimeActivate(percent)) {
                log("[check] checkTimeActivate. \u5e73\u6ed1\u653e\u91cf\u672a\u547d\u4e2d\uff0c\u8df3\u8fc7." + info);
                continue;
            }
            return info;
        }
        return null;
    }

    private void reportNotStart(String reason) {
        EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceCodes.PRE_DOWNLOAD).setIvar1("NotStart").setSvar2(reason));
    }

    //----------------------------下载触发入口 start-------------------------------------------------------
    private synchronized void startNextDownload() {
        // Gates run cheapest first: the switch, the waiting list, Wi-Fi, the listening check, then
        // per-item picking.
        if (!isEnable()) {
            log("[start] return: disabled.");
            return;
        }

        List<PreDownloadInfo> allWaitingList = PreDownloadInfoDao.queryAllWaiting();
        if (allWaitingList.isEmpty()) {
            log("[start] return: list.isEmpty.");
            return;
        }

        if (!DeviceInfoUtils.isWifiNetwork(AppState.getContext())) {
            log("[start] return: not wifi-network.");
            return;
        }

        if (!isCheckPassed()) {
            log("[start] return: check not pass.");
            return;
        }

        PreDownloadInfo info = pickDownloadInfo(allWaitingList);

        if (info == null) {
            log("[start] return: query download-info null. ");
            return;
        }
        if (DebugLog.anyLogEnabled) {
            log("[start] picked info {" +
                    "info.busType=" + info.busType + "," +
                    "ext_mixId" + info.ext_music_mixId + "," +
                    "ext_hash" + info.ext_hash + "," +
                    "updateTime" + DateUtils2.formatMonthDayTime(info.updateTime) + " }");
        }
        // At most one pre-download runs at a time; the picked item has already been logged, and a
        // NotStart trace is sent before returning.
        if (downloadCount > 0) {
            log("[start] return: downloadCount>0.:" + downloadCount);
            reportNotStart("donwloading");
            return;
        }
        //更新时间
        PreDownloadInfoDao.updateUpdateTime(info.ext_hash, System.currentTimeMillis());

        // The update time was stamped just before this, so the one-minute gate in pickDownloadInfo
        // skips this item if another start is posted shortly after.
        com.zaltatro.android.predownload.impl.PreDownloadBizImpl bizImpl = getBizImpl(info.busType);
        bizImpl.startPreDownload(info);
    }
    //----------------------------下载触发入口 end-------------------------------------------------------


    /**
     * 新增预下载任务 (需要注意的是  插入数据成功不代表会开始预下呢，下载具体操作还需要看是否符合规则)
     */
    public boolean addPreDownloadTask(PreDownloadInfo info) {
        //开关判断必须放到起头！
        if (!isEnable()) {
            return false;
        }

        // Duplicates are detected by ext_hash; an existing row is left unchanged and only traced,
        // and the method still posts a start and returns true.
        PreDownloadInfo query = PreDownloadInfoDao.queryByHash(info.ext_hash);
        if (query != null) {
            log("[start] \u5df2\u7ecf\u5b58\u5728\u76f8\u5173\u7684\u4efb\u52a1\u4e86 !!");
            FunctionTraceTask task = new FunctionTraceTask(EasyTraceCodes.PRE_DOWNLOAD).setIvar1("already_addPreDownloadTask");
            PreDownloadUtil.fillTraceInfo(task, query);
            EasyTraceReporter.reportDefault(task);
        } else {
            log("[start] insertPreDownloadInfo \uff1a" + PreDownloadInfoDao.insertPreDownloadInfo(info));
            FunctionTraceTask task = new FunctionTraceTask(EasyTraceCodes.PRE_DOWNLOAD).setIvar1("addPreDownloadTask");
            PreDownloadUtil.fillTraceInfo(task, info);
            EasyTraceReporter.reportDefault(task);
        }
        //新增的时候先执行一次
        postStart();
        return true;
    }

    /**
     * 下载完成通知
     */
    public synchronized void notifyDownloadEnd(String tag, PreDownloadInfo info) {
        // Keeps the count from going below zero.
        if (downloadCount <= 0) {
            downloadCount = 0;
        } else {
            downloadCount = downloadCount - 1;
        }
        FunctionTraceTask task = new FunctionTraceTask(EasyTraceCodes.PRE_DOWNLOAD).setIvar1("notifyDownloadEnd");
        PreDownloadUtil.fillTraceInfo(task, info);
        EasyTraceReporter.reportDefault(task);
        // Only statuses 2 and 3 post another start; any other status, such as the 4 set by a
        // failed start in PreDownloadBizImpl, ends the chain until the next add.
        if (info.status == 2) {
            log("[notifyDownloadEnd] download success !!" + info);
            postStart();
        } else if (info.status == 3) {
            log("[notifyDownloadEnd] download fail !!" + info);
            postStart();
        } else {
            log("[notifyDownloadEnd] no start!!" + info);
        }
    }


    /**
     * 新增和下载结束都走这里
     */
    public void postStart() {
        // Runs the start off the caller's thread; every add and every success or failure end
        // triggers one pass.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                startNextDownload();
            }
        });
    }


}
