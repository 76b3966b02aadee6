/*
 * Downloads, unpacks, sizes and evicts gift animation resources, keeping separate state for each
 * business id (bizId). Callers register platform info and a GiftDownloadFilter per bizId, and
 * BigGiftConfigManager supplies the download and used lists. When a config request finishes, the
 * manager calls onBigGiftConfigUpdateComplete, which relocates older resources and passes the
 * items the filter accepts to an AnimationDownloadTaskQueue. Finished tasks return through
 * DownloadTaskCallback, which unpacks the zip in handleZipResFile, records the directory size in
 * the used list and notifies registered listeners. Disk use is held to maxDirSize by deleting
 * downloaded items from the end of the list, and init must run first because the config and task
 * queue are created there.
 */
package com.zaltatro.gift;

import android.content.Context;
import android.text.TextUtils;

import app.svga.download.ParseOptions;
import app.svga.download.ParseResult;
import app.svga.download.SvgaDownloadProcessor;

import com.zaltatro.fanxing.allinone.base.animationrender.service.faelv.bean.FAELVConfigModel;
import com.zaltatro.fanxing.allinone.base.animationrender.service.fainteract.bean.InteractConfigModel;
import com.zaltatro.fanxing.allinone.base.animationrender.service.fasvga.bean.SVGABaseItem;
import com.zaltatro.fanxing.allinone.base.animationrender.service.fasvga.bean.SVGAConfigModel;
import com.zaltatro.fanxing.allinone.watch.gift.core.apm.IGiftAnimationAPM;
import com.zaltatro.fanxing.allinone.watch.gift.core.config.AnimTypeConfig;
import com.zaltatro.fanxing.allinone.watch.gift.core.view.mp4.MP4ConfigModel;
import com.zaltatro.fanxing.allinone.watch.gift.core.view.svga.core.MovieExtraData;
import com.zaltatro.fanxing.allinone.watch.gift.service.download.IAnimationDownloadListener;
import com.zaltatro.fanxing.allinone.watch.gift.service.download.IAnimationDownloadService;
import com.zaltatro.fanxing.allinone.watch.gift.service.download.IDownloadItemProcessor;
import com.zaltatro.fanxing.allinone.watch.gift.service.download.entity.AnimationDownloadItem;
import com.zaltatro.fanxing.allinone.watch.gift.service.download.task.AnimationDownloadPriority;
import com.zaltatro.gift.agent.IGfitNetAgent;
import com.zaltatro.gift.agent.IGiftBiAgent;
import com.zaltatro.gift.agent.IGiftDownloadAgent;
import com.zaltatro.gift.agent.IGiftLogicAgent;
import com.zaltatro.gift.download.GiftDownloadFilter;
import com.zaltatro.gift.download.GiftDownloadMoveResCallback;
import com.zaltatro.gift.download.exception.GiftConfigException;
import com.zaltatro.gift.download.exception.UnZipGiftResException;
import com.zaltatro.gift.download.task.GiftDownloadTask;
import com.zaltatro.gift.entity.DownloadList;
import com.zaltatro.gift.entity.FrameConfigModel;
import com.zaltatro.gift.entity.GiftDownLoadUsedList;
import com.zaltatro.gift.entity.GiftDownloadPlatformInfo;
import com.zaltatro.gift.utils.FileUtil;
import com.zaltatro.gift.utils.ZipUtll;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import device.profile.DirNameResolver;
import device.profile.FileUtils2;
import device.profile.JsonUtils2;

import task.runner.TaskRunner;

import app.logging.Logger2;

public class GiftDownloadController implements BigGiftConfigManager.IBigGiftConfigManagerCallBack, IAnimationDownloadService {

    /**
     * Shared GiftDownloadConfig singleton, assigned in init. It holds the root paths, concurrency
     * settings and the running byte count of the temporary directory (mTmpAnimDirSize), and it is
     * null until init runs.
     */
    public GiftDownloadConfig giftDownloadConfig;
    /**
     * Built in the constructor with this controller as its callback, so a finished config request
     * ends in onBigGiftConfigUpdateComplete.
     */
    private BigGiftConfigManager mBigGiftConfigManager;

    /**
     * Created only by initPreDowloadSetting once a logic agent is present, and null before that;
     * most callers check for null, but addQueue requires it to be set.
     */
    private AnimationDownloadTaskQueue mDownloadTaskQueue;
    /**
     * Maps bizId to that business's resource root directory. The caller's map is stored by
     * reference in setAnimResPaths, and getAnimResPath and checkCanDown read it without a null
     * check, so it must be set before they run.
     */
    private Map<Integer, String> animResPaths;
    /**
     * Maps bizId to gift ids that skip the seqNo and expiry checks in isNeedPreDownload. It is set
     * by setPreloadIds and null until then.
     */
    private Map<Integer, List<Integer>> animPreLoadIds;
    /**
     * Maps animationType to the processor that fills an item's config model from its unpacked
     * directory. Each registerDownloadItemConfigParse call replaces it with a fresh copy.
     */
    private ConcurrentHashMap<Integer, IDownloadItemProcessor> mDownloadItemProcessorMap;
    /**
     * Lock for afterDownload, so the unpacking, size bookkeeping and listener calls for one
     * finished task complete before another task's result is handled.
     */
    private Object monitor = new Object();
    /**
     * Platform info registered per bizId, whose maxDirSize is that business's disk budget in
     * bytes; this is a plain HashMap.
     */
    private HashMap<Integer, GiftDownloadPlatformInfo> currenplatfrom = new HashMap<>();
    /**
     * Filter per bizId. It decides pre-download eligibility, network permission, on-demand mode
     * and id remapping, and it marks items as "transfer in service"; such items are skipped by
     * every delete and move here.
     */
    private HashMap<Integer, GiftDownloadFilter> currentPlatFilter = new HashMap<>();
    /**
     * Makes initPreDowloadSetting run its setup once, and only after a logic agent is available;
     * until then each entry point retries it.
     */
    private boolean hasPreDownloadSetting = false;
    /**
     * Copy-on-write, so listeners can be added or removed while a callback is iterating over them.
     */
    private List<IAnimationDownloadListener> downloadListenerList = new CopyOnWriteArrayList();
    private GiftDownloadAgentManager agentManager;
    /**
     * Maps giftId to the traceId of an on-demand download started by hasAnimationResource. It is
     * created on first use and read by the isApm overload to tag later reports.
     */
    private ConcurrentHashMap<Integer, String> inTimeDownloadGiftMap;


    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches this class, under the
     * JVM's class-initialisation locking.
     */
    private static class GiftDownloadControllerHolder {
        private static GiftDownloadController INSTANCE = new GiftDownloadController();
    }

    public static GiftDownloadController getInstance() {
        return GiftDownloadControllerHolder.INSTANCE;
    }

    private GiftDownloadController() {
        // Reassigns the list that the field initializer already created, so the instance starts
        // with an empty list either way.
        downloadListenerList = new CopyOnWriteArrayList();
        mBigGiftConfigManager = new BigGiftConfigManager(this);
    }


    /**
     * Stores the agent manager first, because every agent getter and getContext read it. It then
     * initialises the downloader with the app context and attempts the one-time setup.
     */
    public void init(GiftDownloadAgentManager manager) {
        this.agentManager = manager;
        giftDownloadConfig = GiftDownloadConfig.getInstance();
        IGiftDownloadAgent agent = getDownloadAgent();
        if (agent != null) {
            agent.initDownloader(getContext());
        }
        initPreDowloadSetting();
    }

    /**
     * Copies the logic agent's settings into the shared config and builds the task queue. When no
     * logic agent exists yet it does nothing and leaves hasPreDownloadSetting false, so the next
     * entry point tries again.
     */
    private void initPreDowloadSetting() {
        if (!hasPreDownloadSetting) {
            if (getGiftLogicAgent() != null) {
                hasPreDownloadSetting = true;
                giftDownloadConfig.mConcurrenceCDNDownloadNums = getGiftLogicAgent().giftConcurrenceDownloadOfCDN();
                // mCanElriTor is turned off with a count of 0, whatever the config held before.
                giftDownloadConfig.mCanElriTor = false;
                giftDownloadConfig.mConcurrenceElriTorNums = 0;
                giftDownloadConfig.animResTmpRootPath = getGiftLogicAgent().animResTmpRootPath();
                giftDownloadConfig.animResRootPath = getGiftLogicAgent().animResRootPath();
                giftDownloadConfig.isFx = getGiftLogicAgent().isFx();
                // isKg is set to the negation of isFx, so exactly one of the two flags is true
                // after setup.
                giftDownloadConfig.isKg = !getGiftLogicAgent().isFx();
                giftDownloadConfig.mTempUserMaxDirSize = getGiftLogicAgent().getTempUserMaxDirSize();
                // The queue's concurrency comes from the CDN download count just read from the
                // agent. Its callback is installed immediately, so results from every task reach
                // DownloadTaskCallback.
                mDownloadTaskQueue = new AnimationDownloadTaskQueue(giftDownloadConfig.mConcurrenceCDNDownloadNums, giftDownloadConfig.mNeedQPSFromConfig);
                mDownloadTaskQueue.setCallBack(new DownloadTaskCallback());
            }
        }
    }

    @Override
    public void updatePlatFormMaxSize(int bussinessId, long maxDirSize) {
        GiftDownloadPlatformInfo platformInfo = currenplatfrom.get(bussinessId);
        if (maxDirSize == 0) {
            removeRes(0, bussinessId);
        }
        if (platformInfo == null) {
            return;
        }
        if (maxDirSize < platformInfo.maxDirSize) {
            platformInfo.maxDirSize = maxDirSize;
            if (maxDirSize > 0) {
                removeResourcesIfCurrentSizeMoreThanMaxSize(bussinessId);
            }
        } else {
            platformInfo.maxDirSize = maxDirSize;
        }
    }

    @Override
    public void initConfig(int bussId) {
        Logger2.debug("TestAnimDownload","AnimationDownloadService updateConfig");
        if (getConfigManager().isHasRequestProtocol(bussId)) {
            return;
        }
        if (getConfigManager().isRequestingProtocol(bussId)) {
            return;
        }
        initPreDowloadSetting();
        getConfigManager().requestConfig(getContext(), 0, bussId, false);
    }

    @Override
    public synchronized void preDownloadAnimationResourcesByCommon(int bizId) {
        Logger2.debug("TestAnimDownload","AnimationDownloadService preDownloadAnimationResourcesByCommon" + bizId);
        initPreDowloadSetting();
        if (getConfigManager().isRequestingProtocol(bizId)) {
            Logger2.debug("TestAnimDownload"," 正在请求接口中或正在下载中则忽略" + bizId);
            return;
        }
        TaskRunner.submitSerial(new Runnable() {
            @Override
            public void run() {
                Logger2.debug("TestAnimDownload","AnimationDownloadService preDownloadAnimationResourcesByCommon run");
                // The temp dir is cleared first so that items marked isInTmpDir are reset to not
                // downloaded before any enqueueing picks items.
                clearTmpDir(bizId);
                if (giftDownloadConfig.isKg) {
                    migrateResource(bizId);
                }
                // When the protocol was already fetched, the stored list is used directly and no
                // config callback happens.
                if (mBigGiftConfigManager.isHasRequestProtocol(bizId)) {
                    Logger2.debug("TestAnimDownload"," 如果已经请求过接口，开始下载流程" + bizId);
                    preDownloadAnimationResourcesByDifferentUserLevel(currenplatfrom.get(bizId), bizId);
                } else {
                    // Leftover partial .tmp and .info files, and .zip files that fail the zip
                    // check, are removed before a fresh config request. The completion of that
                    // request then calls onBigGiftConfigUpdateComplete.
                    clearAllUnFinishDownloadTmpFile();
                    getConfigManager().requestConfig(getContext(), 0, bizId);
                }
            }
        });
    }

    @Override
    public synchronized void preDownloadAnimationResourcesByLevelChange(final int level, int bizId) {
        if (currenplatfrom.get(bizId) == null) {
            return;
        }
        Logger2.debug("TestAnimDownload","AnimationDownloadService preDownloadAnimationResourcesByLevelChange level：" + level);
        initPreDowloadSetting();
        if (getConfigManager().isRequestingProtocol(bizId)) {
            return;
        }
        if (mDownloadTaskQueue != null) {
            mDownloadTaskQueue.removeAllTaskByBussId(bizId);
        }
        TaskRunner.submitSerial(new Runnable() {
            @Override
            public void run() {
                getConfigManager().requestConfig(getContext(), 0, bizId);
            }
        });
    }

    @Override
    public void stopDownloadAnimationResources(int bizId) {
        Logger2.debug("TestAnimDownload","AnimationDownloadService stopDownloadAnimationResources");
        if (mDownloadTaskQueue != null) {
            mDownloadTaskQueue.stopTaskByBussinessId(bizId);
        }
    }

    @Override
    public void onMP4ResourceDecodeError(int bizId, int giftId) {
        getConfigManager().onMP4ResourceDecodeError(bizId, giftId);
    }

    @Override
    public void removeResourceByAnimationId(long animationId, int bizId) {
        getConfigManager().removeResourceByAnimationId(animationId, bizId);
    }

    /**
     * Returns early when the filter of any registered bizId, not only bussId, marks the item as
     * transfer in service. Otherwise it deletes the unpacked directory, resets the download flags
     * and sets the queued task back to unfinished. Any exception is swallowed, which can leave the
     * item half reset.
     */
    public void deleteItemResource(AnimationDownloadItem item, boolean alwaysDelete, int bussId) {
        if (item == null) {
            return;
        }
        try {
            Set<Map.Entry<Integer, GiftDownloadFilter>> entries = currentPlatFilter.entrySet();
            for (Map.Entry<Integer, GiftDownloadFilter> entry : entries) {
                if (entry != null && entry.getValue() != null && entry.getValue().isTransferInService(item)) {
                    return;
                }
            }
            String resPath = item.isInTmpDir ? giftDownloadConfig.animResTmpRootPath : getAnimResPath(bussId);
            String animDirPath = resPath + item.getAnimDirPath();
            if (!TextUtils.isEmpty(animDirPath)) {
                Logger2.debug("TestAnimDownload","AnimationDownloadService deleteItemResource giftId:" + item.giftId + "  sourcePath:" + animDirPath + "  isExist:" + new File(item.getAnimDirAbsolutePath()).exists());
                Logger2.debug("TestAnimDownload","isOtherUsed=" + false);
                deleteFileOrDir(item, animDirPath, alwaysDelete, bussId);
                item.hasDownload = false;
                item.isInTmpDir = false;
                item.downloadTime = 0;
                if (!alwaysDelete) {
                    getConfigManager().deleteLocalUsedList(item.resCode, item.dirSize, bussId);
                }
                if (mDownloadTaskQueue != null) {
                    // isNeedPreDownload decides again whether the reset task should count as
                    // pending pre-download work for this business.
                    mDownloadTaskQueue.resetDownloadTaskToUnfinish(item, isNeedPreDownload(item, bussId), currenplatfrom.get(bussId));
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void deleteItemZip(AnimationDownloadItem item, boolean requestReport, int bussId) {
        if (item != null) {
            String animTmpZipFilePath = item.getTmpZipAbsPath();
            if (!TextUtils.isEmpty(animTmpZipFilePath)) {
                Logger2.debug("TestAnimDownload","AnimationDownloadService deleteItemZip giftId:" + item.giftId + "   ZipPath:" + animTmpZipFilePath + "  isExist:" + new File(animTmpZipFilePath).exists());
                deleteZipFile(item, animTmpZipFilePath, false, bussId);
            }
        }
    }

    @Override
    public void deleteAllResourceByItem(AnimationDownloadItem item, boolean alwaysDelete, int bussId) {
        Logger2.debug("TestAnimDownload","AnimationDownloadService deleteAllResourceByItem giftId:" + item.giftId + ", seqNo=" + item.seqNo);
        deleteItemResource(item, alwaysDelete, bussId);
        deleteItemZip(item, false, bussId);
    }

    @Override
    public void registerDownloadItemConfigParse(ConcurrentHashMap<Integer, IDownloadItemProcessor> processorConcurrentHashMap) {
        if (processorConcurrentHashMap != null) {
            mDownloadItemProcessorMap = new ConcurrentHashMap<>();
            mDownloadItemProcessorMap.putAll(processorConcurrentHashMap);
        }
    }

    @Override
    public void registerPlatFormInfo(int bizId, GiftDownloadPlatformInfo info, GiftDownloadFilter giftDownloadFilter) {
        currenplatfrom.put(bizId, info);
        currentPlatFilter.put(bizId, giftDownloadFilter);
        initLocalDownloadList(bizId);
    }

    private void initLocalDownloadList(final int bizId) {
        TaskRunner.submitBackground(new Runnable() {
            @Override
            public void run() {
                mBigGiftConfigManager.getLocalDownLoadList(bizId);
                mBigGiftConfigManager.getLocalUsedList(bizId);
            }
        });
    }

    @Override
    public boolean hasAnimationResource(final int giftId, boolean startDownload, int bizId, boolean isApm) {
        boolean result = hasAnimationResource(giftId, startDownload, bizId);
        if (isApm) {
            if (inTimeDownloadGiftMap != null && !inTimeDownloadGiftMap.isEmpty()) {
                String traceId = inTimeDownloadGiftMap.get(giftId);
                if (!TextUtils.isEmpty(traceId)) {
                    report(traceId, giftId + ":isApm hasAnimationResource =" + result, System.currentTimeMillis() + "");
                }
            }
        }
        return result;
    }

    @Override
    public boolean hasAnimationResource(int giftId, boolean startDownload, final int bizId) {
        if (!hasStoragePermissions()) return false;
        // For bizId 1 with a logic agent, the caller's id is first remapped through
        // filter.compatible, and the rest of the method uses the remapped id.
        if (bizId == 1 && getGiftLogicAgent() != null) {
            GiftDownloadFilter filter = currentPlatFilter.get(bizId);
            if (filter != null) {
                giftId = filter.compatible(giftId);
            }
        }
        final AnimationDownloadItem startItem = mBigGiftConfigManager.findAnimationDownloadItemInLocalListByGiftId(giftId, bizId);
        boolean hasAnimationResource = false;
        AnimationDownloadItem importantItem = null;
        if (startItem != null) {
            // Syncs hasDownload with what is on disk before any branch reads it.
            mBigGiftConfigManager.fixHasDownloadField(startItem, bizId);
            if (startItem.hasDownload) {
                if (startItem.isCanPlay) {
                    // A supported type is the fast path. Otherwise checkConfigFile is tried, which
                    // acts only when animationType is -1.
                    if (getGiftLogicAgent() != null && getGiftLogicAgent().isSupportType(startItem.animationType)) {
                        hasAnimationResource = true;
                    } else {
                        boolean exist = checkConfigFile(startItem, "");
                        if (exist) {
                            startItem.isCanPlay = false;
                            hasAnimationResource = true;
                        } else {
                            if (startItem.animationType == -1) {
                                // giftId is passed as the animation id, so the config manager's
                                // removal for that id runs when type -1 has no usable config.
                                removeResourceByAnimationId(startItem.giftId, bizId);
                            }
                            startItem.isCanPlay = false;
                            mBigGiftConfigManager.updateDownloadItem(startItem, bizId);
                            hasAnimationResource = false;
                        }
                    }
                } else {
                    if (getGiftLogicAgent() != null && getGiftLogicAgent().isSupportType(startItem.animationType)) {
                        startItem.isCanPlay = true;
                        mBigGiftConfigManager.updateDownloadItem(startItem, bizId);
                        hasAnimationResource = true;
                    } else {
                        // Type -1 gets the config.txt recovery here as well. Any other unsupported
                        // type simply returns false without a resource-hit report at this point.
                        if (startItem.animationType == -1) {
                            boolean exist = checkConfigFile(startItem, "");
                            if (exist) {
                                startItem.isCanPlay = false;
                                hasAnimationResource = true;
                            } else {
                                if (startItem.animationType == -1) {
                                    removeResourceByAnimationId(startItem.giftId, bizId);
                                }
                                startItem.isCanPlay = false;
                                hasAnimationResource = false;
                            }
                            reportLocalGiftResourceHit(bizId, false, giftId, startItem.giftUrl, startItem.resCode);
                            if (startDownload) {
                                report("", giftId + ":hasAnimationResource animationType = -1 return", System.currentTimeMillis() + "");
                            }
                        } else {
                            hasAnimationResource = false;
                        }
                    }
                }
            }
            importantItem = startItem;
        }
        // The traceId stays empty unless startDownload is set, so reports from plain lookups carry
        // an empty id.
        String traceId = "";
        if (startDownload) {
            traceId = UUID.randomUUID().toString();
            report(traceId, giftId + ":hasAnimationResource startitem == null is " + (startItem == null) + ", isdownload=" + (startItem != null && startItem.hasDownload) + ", iscanplay=" + (startItem != null && startItem.isCanPlay), System.currentTimeMillis() + "");
        }
        // Only an item found in the local list and not yet downloaded is escalated. A giftId
        // missing from the list starts nothing.
        if (importantItem != null && !importantItem.hasDownload) {
            Logger2.debug("TestAnimDownload","startDownloadMostImportance ");
            if (startDownload) {
                if (inTimeDownloadGiftMap == null) {
                    inTimeDownloadGiftMap = new ConcurrentHashMap<>();
                }
                // The entry is keyed by giftId after any compatible remapping.
                inTimeDownloadGiftMap.put(giftId, traceId);
                report(traceId, giftId + ":hasAnimationResource startDownloadMostImportance", System.currentTimeMillis() + "");
            }
            startDownloadMostImportance(importantItem, startDownload, bizId, traceId);
        } else {
            if (startDownload) {
                report(traceId, giftId + ":hasAnimationResource importantItem == null  or importantItem.hasDownload = true", System.currentTimeMillis() + "");
            }
        }
        if (startItem != null) {
            reportLocalGiftResourceHit(bizId, startItem.hasDownload, giftId, startItem.giftUrl, startItem.resCode);
        }
        Logger2.debug("TestAnimDownload","hasAnimationResource return =  " + hasAnimationResource);
        return hasAnimationResource;
    }

    /**
     * If the CDN queue is already running, it updates the domains and adds the newly eligible
     * items to the running queue. Otherwise it clears every task, sets the domains, adds the list
     * and starts the executors. Domains are set before items are added, and a null list passes
     * null domains through.
     */
    private void addQueue(DownloadList downloadList, int bizId) {
        if (mDownloadTaskQueue.isCdnQueueRuning()) {
            GiftDomainManager.getInstance().setDomain(downloadList != null ? downloadList.domain : null, bizId);
            GiftDomainManager.getInstance().setStubDomainList(downloadList != null ? downloadList.domainBackupList : null, bizId);
            mDownloadTaskQueue.runningAdd(getNeedPreDownloadItemList(bizId), currenplatfrom.get(bizId));
        } else {
            mDownloadTaskQueue.clearAllTask();
            GiftDomainManager.getInstance().setDomain(downloadList != null ? downloadList.domain : null, bizId);
            GiftDomainManager.getInstance().setStubDomainList(downloadList != null ? downloadList.domainBackupList : null, bizId);
            List<AnimationDownloadItem> cdnList = getNeedPreDownloadItemList(bizId);
            mDownloadTaskQueue.add(cdnList, currenplatfrom.get(bizId));
            mDownloadTaskQueue.startAllExecutor();
        }
    }

    @Override
    public boolean hasEnoughDiskSpace(AnimationDownloadItem animationItem, AnimationDownloadPriority priority, int bizId) {
        Logger2.debug("TestAnimDownload","AnimationDownloadService hasEnoughDiskSpace");
        if (animationItem == null || giftDownloadConfig == null) {
            return false;
        }
        // isInTmpDir is reset first, so a true result leaves it true only on the temp-dir paths.
        animationItem.isInTmpDir = false;
        // An unknown zip size (0 or less) is treated as 1 MB.
        long estimateSize = (animationItem.zipSize > 0) ? animationItem.zipSize : (1024L * 1024L);
        // The estimate is 1.5 times the zip size, for example 2 MB becomes 3 MB.
        estimateSize = (long) (estimateSize * 1.5);
        long estimateSizeWitZip = estimateSize;
        if (animationItem.usep2p) {
            // A p2p item also needs space for the zip itself, which handleZipResFile can keep
            // after unpacking.
            estimateSizeWitZip += (animationItem.zipSize > 0) ? animationItem.zipSize : (1024L * 1024L);
        }
        // This is 0 with no platform info. Since the estimate is at least 1.5 MB, the budget check
        // then never passes.
        long maxDirSize = getCurrentUserLevelMaxDirSize(currenplatfrom.get(bizId));
        boolean hasDelete = false;
        AnimationDownloadItem hasDownloadItem;
        while (true) {
            Logger2.debug("TestAnimDownload","AnimationDownloadService hasEnoughDiskSpace estimateSize:" + estimateSize + "   estimateSizeWitZip:" + estimateSizeWitZip + "    maxDirSize:" + maxDirSize);
            long newUseSize = mBigGiftConfigManager.getCurrentBussDirTotalSize(bizId) + estimateSizeWitZip;
            if (newUseSize <= maxDirSize) {
                Logger2.debug("TestAnimDownload","AnimationDownloadService hasEnoughDiskSpace normal enough item.order:" + animationItem.order);
                return true;
            }
            hasDownloadItem = getLastHasDownloadInNormalAndNoInTransferItem(bizId);
            if (hasDownloadItem == null) {
                // Uses the enum's ordinal, so every priority declared after DEFAULT counts as
                // urgent and may use the temp dir.
                if (priority.ordinal() > AnimationDownloadPriority.DEFAULT.ordinal()) {
                    // The whole temp area is emptied when this item would push it past
                    // mTempUserMaxDirSize; nothing is removed partially.
                    if (estimateSizeWitZip + giftDownloadConfig.mTmpAnimDirSize > giftDownloadConfig.mTempUserMaxDirSize) {
                        cleanAllHasDownloadInTmpAndNoInTransferItems(bizId);
                    }
                    animationItem.isInTmpDir = true;
                    return true;
                } else {
                    return false;
                }
            }
            // Items that have failed an unzip or download, or that already caused an eviction,
            // never evict others. Each pass deletes one candidate and then re-measures the total.
            if (hasDownloadItem.order >= animationItem.order && animationItem.unZipErrorCount == 0 && animationItem.downloadFailCount == 0 && !animationItem.notEnoughEventDeleteOther) {
                Logger2.debug("TestAnimDownload","AnimationDownloadService hasEnoughDiskSpace hasDownloadItem.order >= animationItem.order  hasDownloadItem giftId:" + hasDownloadItem.giftId + "  hasDownloadItem.order:" + hasDownloadItem.order + "     animationItem giftId:" + animationItem.giftId + "   animationItem.order:" + animationItem.order);
                deleteAllResourceByItem(hasDownloadItem, true, bizId);
                hasDelete = true;
            } else {
                break;
            }
        }
        Logger2.debug("TestAnimDownload","AnimationDownloadService hasEnoughDiskSpace hasDownloadItem.order < order  hasDownloadItem giftId:" + hasDownloadItem.giftId + "  hasDownloadItem.order:" + hasDownloadItem.order + "     animationItem giftId:" + animationItem.giftId + "   animationItem.order:" + animationItem.order);
        // Reached when the tail candidate has a lower order than this item or this item is blocked
        // from evicting. Urgent items still fall back to the temp dir.
        if (priority.ordinal() > AnimationDownloadPriority.DEFAULT.ordinal()) {
            Logger2.debug("TestAnimDownload","AnimationDownloadService hasEnoughDiskSpace priority.ordinal() > GiftDownloadPriority.DEFAULT.ordinal()");
            if (estimateSizeWitZip + giftDownloadConfig.mTmpAnimDirSize > giftDownloadConfig.mTempUserMaxDirSize) {
                cleanAllHasDownloadInTmpAndNoInTransferItems(bizId);
            }
            animationItem.isInTmpDir = true;
            return true;
        } else {
            if (hasDelete) {
                // The flag is set once this item has caused a deletion, so later calls will not
                // evict for it again.
                animationItem.notEnoughEventDeleteOther = true;
            }
            // All queued tasks of the business are dropped when the budget is held by more
            // important items or this item is blocked from evicting.
            if (mDownloadTaskQueue != null && (hasDownloadItem.order < animationItem.order || animationItem.notEnoughEventDeleteOther)) {
                mDownloadTaskQueue.removeAllTaskByBussId(bizId);
            }
            return false;
        }
    }

    @Override
    public void setCanDownload(boolean canDownload) {
        Logger2.debug("TestAnimDownload","AnimationDownloadService setCanDownload:" + canDownload);
        giftDownloadConfig.canYoungLoad = canDownload;
    }

    @Override
    public List<AnimationDownloadItem> getAnimationDownloadItemList(int bizId) {
        if(!hasStoragePermissions()) return null;
        DownloadList downloadList = mBigGiftConfigManager.getLocalDownLoadList(bizId);
        if (downloadList != null && downloadList.bigGiftList != null && downloadList.bigGiftList.size() > 0) {
            return downloadList.bigGiftList;
        }
        return null;
    }

    @Override
    public int queryProfile(int bizId) {
        return getConfigManager().queryProfile(bizId);
    }

    @Override
    public void setAnimResPaths(final Map<Integer, String> animResPaths) {
        this.animResPaths = animResPaths;
    }

    /**
     * No-op when the temp root is unset. Otherwise it empties the temp dir, zeroes its counter and
     * resets every item marked isInTmpDir so it can be downloaded again.
     */
    private void clearTmpDir(int bizId) {
        Logger2.debug("TestAnimDownload","AnimationDownloadService clearTmpDir");
        if (TextUtils.isEmpty(giftDownloadConfig.animResTmpRootPath)) {
            return;
        }
        FileUtil.clearDir(new File(giftDownloadConfig.animResTmpRootPath));
        giftDownloadConfig.mTmpAnimDirSize = 0;
        List<AnimationDownloadItem> animationDownloadItemList = getAnimationDownloadItemList(bizId);
        if (animationDownloadItemList != null && !animationDownloadItemList.isEmpty()) {
            for (AnimationDownloadItem item : animationDownloadItemList) {
                if (item.isInTmpDir) {
                    item.isInTmpDir = false;
                    item.hasDownload = false;
                    item.downloadTime = 0;
                    if (mDownloadTaskQueue != null) {
                        mDownloadTaskQueue.resetDownloadTaskToUnfinish(item, isNeedPreDownload(item, bizId), currenplatfrom.get(bizId));
                    }
                }
            }
        }
    }

    /**
     * Evicts until usage is below the current budget. With no platform info the budget is 0, which
     * wipes every evictable item.
     */
    private void removeResourcesIfCurrentSizeMoreThanMaxSize(int bizId) {
        long maxDirSize = getCurrentUserLevelMaxDirSize(currenplatfrom.get(bizId));
        removeRes(maxDirSize, bizId);
    }

    /**
     * Deletes tail candidates while the total is at or above minSize. A total of exactly 100 MB
     * against a 100 MB minimum still evicts one more item. The loop stops early when no candidate
     * is left, so the total can stay above minSize.
     */
    private void removeRes(long minSize, int bizId) {
        while (mBigGiftConfigManager.getCurrentBussDirTotalSize(bizId) >= minSize) {
            AnimationDownloadItem hasDownloadItem = getLastHasDownloadInNormalAndNoInTransferItem(bizId);
            if (hasDownloadItem == null) {
                break;
            }
            deleteAllResourceByItem(hasDownloadItem, true, bizId);
        }
    }

    /**
     * Starts from the filter's verdict (false with no filter). A gift that is not in the preload
     * ids must also have seqNo at most cacheSeqNo and must not be expired. For example, with
     * cacheSeqNo 20, an item with seqNo 25 returns false even if the filter accepts it. The result
     * is true only for items that are not downloaded, not loading, not discarded and have a
     * giftUrl.
     */
    private boolean isNeedPreDownload(AnimationDownloadItem item, int bizId) {
        if (getConfigManager() != null) {
            getConfigManager().fixHasDownloadField(item, bizId);
        }
        boolean isNeed = false;
        GiftDownloadFilter filter = currentPlatFilter.get(bizId);
        if (filter != null) {
            isNeed = filter.isNeedPreDownload(item);
        }
        if (getConfigManager() != null ) {
            if (!isPreLoadIds(bizId, item.giftId)) {
                DownloadList downloadList = getConfigManager().getLocalDownLoadList(bizId);
                isNeed = isNeed && downloadList != null && item.seqNo <= downloadList.cacheSeqNo && !getConfigManager().isExpiredResource(bizId, item);
            }
        }
        // Side effect: a wanted item already on disk is re-added to the used list while the
        // business is under budget, which keeps it visible to the eviction scan.
        if (isNeed && item.hasDownload && getConfigManager() != null) {
            long maxDirSize = getCurrentUserLevelMaxDirSize(currenplatfrom.get(bizId));
            if (getConfigManager().getCurrentBussDirTotalSize(bizId) < maxDirSize) {
                getConfigManager().addLocalUsedList(item.resCode, item.dirSize, bizId);
            }
        }
        return !item.hasDownload && !item.isLoading && !item.isDiscarded && !TextUtils.isEmpty(item.giftUrl) && isNeed;
    }

    /**
     * Returns true on every call, so the permission guards in callers never return early.
     */
    public static boolean hasStoragePermissions() {
        return true;
    }

    public void setPreloadIds(Map<Integer, List<Integer>> preLoadIds) {
        animPreLoadIds = preLoadIds;
    }

    @Override
    public AnimationDownloadItem getAnimationDownloadItem(int giftId, int bizId) {
        try {
            if(!hasStoragePermissions()) return null;
            AnimationDownloadItem item = mBigGiftConfigManager.findAnimationDownloadItemInLocalListByGiftId(giftId, bizId);
            if (item != null) {
                mBigGiftConfigManager.fixHasDownloadField(item, bizId);
                if (item.hasDownload) {
                    if (getGiftLogicAgent() != null) {
                        item.isCanPlay = getGiftLogicAgent().isSupportType(item.animationType);
                    }
                    return item;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getAnimationTypeId(int giftId, int bizId) {
        if(!hasStoragePermissions()) return -1;
        AnimationDownloadItem item = mBigGiftConfigManager.findAnimationDownloadItemInLocalListByGiftId(giftId, bizId);
        if (item != null && item.animationType > 0 && item.hasDownload) {
            return item.animationType;
        }
        return -1;
    }

    @Override
    public boolean checkCanDown(int bizId) {
        if (giftDownloadConfig != null && !TextUtils.isEmpty(animResPaths.get(bizId))) {
            GiftDownloadPlatformInfo platformInfo = currenplatfrom.get(bizId);
            if (platformInfo == null || platformInfo.maxDirSize <= 0) {
                return false;
            }
            if (agentManager == null) {
                return false;
            }
            GiftDownloadFilter filter = currentPlatFilter.get(bizId);
            if (filter == null) {
                return false;
            }
            return filter.isNetWorkCanDownload();
        }
        return false;
    }

    /**
     * Throws NullPointerException if setAnimResPaths has not been called yet.
     */
    public String getAnimResPath(int bizId) {
        return animResPaths.get(bizId);
    }

    public Map<Integer, String> getAnimResPaths() {
        return animResPaths;
    }

    public GiftDownloadPlatformInfo getCurrentUserPlatform(int bizId) {
        return currenplatfrom.get(bizId);
    }

    /**
     * Linear scan of the business's preload list. The Integer is unboxed against the int giftId,
     * so values are compared, not references.
     */
    public boolean isPreLoadIds(int bizId, int giftId) {
        if (animPreLoadIds != null) {
            List<Integer> preLoadIds = animPreLoadIds.get(bizId);
            if (preLoadIds != null) {
                for (Integer preloadId : preLoadIds) {
                    if (preloadId != null && preloadId == giftId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Gated by checkCanDown, then queues items from the stored download list.
     */
    private void preDownloadAnimationResourcesByDifferentUserLevel(GiftDownloadPlatformInfo userLevel, int bussObjId) {
        Logger2.debug("TestAnimDownload","AnimationDownloadService preDownloadAnimationResourcesByDifferentUserLevel");
        if (!checkCanDown(bussObjId)) {
            Logger2.debug("TestAnimDownload","AnimationDownloadService preDownloadAnimationResourcesByDifferentUserLevel can not download");
            return;
        }
        DownloadList downloadList = mBigGiftConfigManager.getLocalDownLoadList(bussObjId);
        addQueue(downloadList, bussObjId);
        Logger2.debug("TestAnimDownload","AnimationDownloadService preDownloadAnimationResourcesByDifferentUserLevel can download");
    }

    @Override
    public boolean isAnimationResourceDownloading(int giftId, int bizId) {
        AnimationDownloadItem downloadItem = mBigGiftConfigManager.findAnimationDownloadItemInLocalListByGiftId(giftId, bizId);
        if (downloadItem != null) {
            return downloadItem.isLoading;
        }
        return false;
    }

    @Override
    public void registerAnimationDownloadListener(IAnimationDownloadListener listener) {
        downloadListenerList.add(listener);
    }

    @Override
    public void unregisterAnimationDownloadListener(IAnimationDownloadListener listener) {
        downloadListenerList.remove(listener);
    }

    @Override
    public BigGiftConfigManager getConfigManager() {
        return mBigGiftConfigManager;
    }

    /**
     * Every agent getter returns null until init has supplied a manager, so callers null-check the
     * result.
     */
    public IGiftLogicAgent getGiftLogicAgent() {
        return agentManager == null ? null : agentManager.getGiftLogicAgent();
    }

    public IGiftBiAgent getBiAgent() {
        return agentManager == null ? null : agentManager.getGiftBiAgent();
    }

    public IGiftDownloadAgent getDownloadAgent() {
        return agentManager == null ? null : agentManager.getDownloadAgent();
    }

    public IGfitNetAgent getGfitNetAgent() {
        return agentManager == null ? null : agentManager.getGfitNetAgent();
    }

    public IGiftAnimationAPM getApmAgent() {
        return agentManager == null ? null : agentManager.getApmAgent();
    }

    /**
     * Forwards to the BI agent and is dropped silently without one; every caller here passes the
     * current time in milliseconds as a string.
     */
    public void report(String tradeId, String info, String date) {
        IGiftBiAgent biAgent = getBiAgent();
        if (biAgent != null) {
            biAgent.report(tradeId, info, date);
        }
    }

    public void report2(String tradeId, String info, String date) {
        IGiftBiAgent biAgent = getBiAgent();
        if (biAgent != null) {
            biAgent.report2(tradeId, info, date);
        }
    }

    public Context getContext() {
        return agentManager == null ? null : agentManager.getContext();
    }

    @Override
    public void onBigGiftConfigUpdateComplete(int bizId) {
        Logger2.debug("TestAnimDownload","AnimationDownloadService onBigGiftConfigUpdateComplete");
        DownloadList downloadList = getConfigManager().getLocalDownLoadList(bizId);
        Logger2.debug("TestAnimDownload","AnimationDownloadService onBigGiftConfigUpdateComplete localDownLoadList.size:" + (downloadList == null || downloadList.bigGiftList == null ? 0 :
                downloadList.bigGiftList.size()));
        calculateAnimDiskSpaceSize(bizId);
        if (downloadList != null && downloadList.bigGiftList != null && downloadList.bigGiftList.size() > 0) {
            GiftDownloadFilter filter = currentPlatFilter.get(bizId);
            if (filter != null) {
                if (filter.moveOldRes(downloadList.bigGiftList, getAnimResPath(bizId), new GiftDownloadMoveResCallback() {
                    @Override
                    public void moveSuccess(AnimationDownloadItem animationDownloadItem, int itemBizId, Object svgaConfigModel, String originPath) {
                        // If the destination directory does not exist, the item is left as it was.
                        if(animationDownloadItem==null) return;
                        String endPath = getAnimResPath(itemBizId) + animationDownloadItem.getAnimDirPath();
                        try {
                            File newFile = new File(endPath);
                            if (!newFile.exists()) {
                                Logger2.debug("TestAnimDownload","moveSuccess  文件不存在=" + endPath);
                                return;
                            }
                            // For these types the unpacked files hold absolute paths.
                            // pre_config.txt and every imageDatas.txt are rewritten from
                            // originPath to endPath, and the config model is rebuilt through a
                            // JSON round trip with the same replacement.
                            if (isHasPre_configType(animationDownloadItem.animationType)) {
                                File preFile = findPreConfigFile(newFile, "pre_config.txt");
                                // A package of these types without pre_config.txt is deleted and
                                // marked not downloaded, so pre-download can fetch it again.
                                if (preFile == null || !preFile.exists()) {
                                    deleteFileOrDir(animationDownloadItem, endPath, false, bizId);
                                    animationDownloadItem.hasDownload = false;
                                    animationDownloadItem.downloadTime = 0;
                                    return;
                                }
                                Logger2.debug("TestAnimDownload","moveSuccess findPreConfigFile=" + preFile.getAbsolutePath());
                                changeFileData(preFile, originPath, endPath);
                                findAndChangedFile(newFile, "imageDatas.txt", originPath, endPath);
                                String replace = JsonUtils2.toJson(svgaConfigModel).replaceAll(originPath, endPath);
                                Logger2.debug("TestAnimDownload","moveSuccess replace=" + replace);
                                // The model is stored in the field that matches its runtime class;
                                // an unmatched class leaves every field unchanged.
                                if (svgaConfigModel instanceof SVGAConfigModel) {
                                    animationDownloadItem.svgaConfigModel = JsonUtils2.fromJson(replace, SVGAConfigModel.class);
                                } else if (svgaConfigModel instanceof MP4ConfigModel) {
                                    animationDownloadItem.mp4ConfigModel = JsonUtils2.fromJson(replace, MP4ConfigModel.class);
                                } else if (svgaConfigModel instanceof InteractConfigModel) {
                                    animationDownloadItem.interactConfigModel = JsonUtils2.fromJson(replace, InteractConfigModel.class);
                                } else if (svgaConfigModel instanceof FrameConfigModel) {
                                    animationDownloadItem.frameConfigModel = JsonUtils2.fromJson(replace, FrameConfigModel.class);
                                } else if (svgaConfigModel instanceof FAELVConfigModel) {
                                    animationDownloadItem.faelvConfigModel = JsonUtils2.fromJson(replace, FAELVConfigModel.class);
                                }
                                animationDownloadItem.hasDownload = true;
                                animationDownloadItem.downloadTime = System.currentTimeMillis();
                                animationDownloadItem.isCanPlay = getGiftLogicAgent().isSupportType(animationDownloadItem.animationType);
                            } else {
                                animationDownloadItem.hasDownload = true;
                                animationDownloadItem.downloadTime = System.currentTimeMillis();
                            }
                        } catch (Exception e) {
                            deleteFileOrDir(animationDownloadItem, endPath, false, bizId);
                            animationDownloadItem.hasDownload = false;
                            animationDownloadItem.downloadTime = 0;
                            Logger2.debug("TestAnimDownload","moveSuccess Exception=" + e.getMessage());
                        }
                    }
                })) {
                    // The list is saved only when moveOldRes reports true.
                    getConfigManager().setLocalDownloadList(downloadList, bizId);
                }
            }
        }
        addQueue(downloadList, bizId);
    }

    /**
     * These are the animation types whose moved packages get pre_config.txt and imageDatas.txt
     * rewritten in moveSuccess.
     */
    private boolean isHasPre_configType(int animationType) {
        return animationType == 18 || animationType == 19 || animationType == 22 || animationType == 23 || animationType == 29;
    }

    /**
     * Walks the tree depth first. Each file with the given name is deserialized, has its paths
     * replaced, is removed and is written back at the same path. The file is removed before the
     * null check, so a file that fails to parse is gone when the RuntimeException reaches the
     * caller.
     */
    private void findAndChangedFile(File dir, String filename, String originPath, String endPath) throws Exception {
        if (dir == null || !dir.exists()) return;
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    findAndChangedFile(f, filename, originPath, endPath);
                }
            }
        } else {
            if (TextUtils.equals(dir.getName(), filename) && dir.exists()) {
                String path = dir.getAbsolutePath();
                MovieExtraData data = changeImageData(dir, originPath, endPath);
                FileUtil.clearDir(dir);
                if (data != null) {
                    writenNewData(data, path);
                }else{
                    throw new RuntimeException("MovieExtraData 解析出错");
                }
            }
        }
    }

    /**
     * Writes one MovieExtraData with Java serialization. Write errors are only logged, while an
     * exception from close propagates.
     */
    private void writenNewData(MovieExtraData imageData, String path) throws IOException {
        if (imageData == null) return;
        File file = new File(path);
        ObjectOutputStream ois = null;
        try {
            ois = new ObjectOutputStream(new FileOutputStream(file));
            ois.reset();
            ois.writeObject(imageData);
        } catch (Exception e) {
            Logger2.debug("TestAnimDownload","saveImageDataToFile e:" + e.getMessage());
        } finally {
            if (ois != null) ois.close();
        }
    }

    /**
     * Reads one serialized MovieExtraData and rebuilds it through JSON with originPath replaced by
     * endPath. Any read or parse error is swallowed and gives null.
     */
    private MovieExtraData changeImageData(File dir, String originPath, String endPath) throws Exception {
        if (dir == null || !dir.exists()) return null;
        ObjectInputStream ois = null;
        MovieExtraData data = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(dir));
            MovieExtraData readData = (MovieExtraData) ois.readObject();
            String json = JsonUtils2.toJson(readData);
            String replace = json.replaceAll(originPath, endPath);
            data = JsonUtils2.fromJson(replace, MovieExtraData.class);
            return data;
        } catch (Exception e) {

        } finally {
            if (ois != null) ois.close();
        }
        return data;
    }

    /**
     * Moves each item's directory from the shared animResRootPath into the business's own path,
     * then moves that business's used and config files and saves the list. It returns early when
     * the old root is missing or the paths match. It deletes the old root once it is empty.
     */
    private void migrateResource(final int bailOutBizId) {
        String animResRootPath = giftDownloadConfig.animResRootPath;
        File rootFile = new File(animResRootPath);
        if (!rootFile.exists() || !rootFile.isDirectory()) {
            return;
        }
        String[] list = rootFile.list();
        if (list == null || list.length == 0) {
            // An empty old root is removed and nothing else happens.
            rootFile.delete();
            return;
        }
        String animResPath = getAnimResPath(bailOutBizId);
        if (TextUtils.isEmpty(animResPath) || TextUtils.equals(animResPath, animResRootPath)) {
            return;
        }
        DownloadList downloadList = getConfigManager().getLocalDownLoadList(bailOutBizId);
        GiftDownloadFilter filter = currentPlatFilter.get(bailOutBizId);
        if (downloadList != null) {
            List<AnimationDownloadItem> bigGiftList = downloadList.bigGiftList;
            if (bigGiftList != null && !bigGiftList.isEmpty()) {
                Logger2.debug("fhrfvj","开始迁移资源");
                if (!FileUtil.isFileExist(animResPath)) {
                    new File(animResPath).mkdirs();
                }
                Set<String> usedRes = new HashSet<>();
                for (AnimationDownloadItem item : downloadList.bigGiftList) {
                    String oldPath = animResRootPath + item.getAnimDirPath();
                    String newPath = animResPath + item.getAnimDirPath();
                    File oldDir = new File(oldPath);
                    File newDir = new File(newPath);
                    // Only moves when the destination is absent, so an existing copy in the new
                    // root is never overwritten.
                    if (oldDir.exists() && !newDir.exists()) {
                        if (filter == null || !filter.isTransferInService(item)) {
                            // renameTo copies nothing; on failure the item stays in the old root
                            // and its paths are not rewritten.
                            boolean transfer = oldDir.renameTo(newDir);
                            if (transfer) {
                                try {
                                    usedRes.add(item.resCode);
                                    File preFile = findPreConfigFile(newDir, "pre_config.txt");
                                    changeFileData(preFile, oldPath, newPath);
                                    findAndChangedFile(newDir, "imageDatas.txt", oldPath, newPath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    if (newDir.exists() && oldDir.exists()) {
                        if (filter == null || !filter.isTransferInService(item)) {
                            // File.delete removes only an empty directory, so an old directory
                            // that still has files is left in place.
                            oldDir.delete();
                        }
                    }
                    if (newDir.exists()) {
                        // Runs whenever the new directory exists, including copies moved earlier.
                        // Null models are skipped inside changeConfigModelData.
                        changeConfigModelData(item, item.svgaConfigModel, oldPath, newPath);
                        changeConfigModelData(item, item.mp4ConfigModel, oldPath, newPath);
                        changeConfigModelData(item, item.frameConfigModel, oldPath, newPath);
                        changeConfigModelData(item, item.interactConfigModel, oldPath, newPath);
                        changeConfigModelData(item, item.faelvConfigModel, oldPath, newPath);
                    }
                }
                // Both file names come from DirNameResolver.resolve applied to the bizId joined
                // with a fixed suffix, so the old and new names match.
                String oldPath = animResRootPath + File.separator + DirNameResolver.resolve(bailOutBizId + "gift_used.txt");
                File oldFile = new File(oldPath);
                if (oldFile.exists()) {
                    String newPath = animResPath + File.separator + DirNameResolver.resolve(bailOutBizId + "gift_used.txt");
                    File newFile = new File(newPath);
                    oldFile.renameTo(newFile);
                }
                oldPath = animResRootPath + File.separator + DirNameResolver.resolve(bailOutBizId + "config.txt");
                oldFile = new File(oldPath);
                if (oldFile.exists()) {
                    String newPath = animResPath + File.separator + DirNameResolver.resolve(bailOutBizId + "config.txt");
                    File newFile = new File(newPath);
                    oldFile.renameTo(newFile);
                }
                // Saves the list so the rewritten model paths survive a restart.
                getConfigManager().setLocalDownloadList(downloadList, bailOutBizId);
                list = rootFile.list();
                if (list == null || list.length == 0) {
                    rootFile.delete();
                }
                Logger2.debug("fhrfvj","资源迁移完成");
            }
        }
    }

    /**
     * Rebuilds a model through a JSON round trip that replaces oldPath with newPath. The result is
     * assigned by runtime class, so it lands in the field of the matching type.
     */
    private void changeConfigModelData(AnimationDownloadItem item, Object configModel, String oldPath, String newPath) {
        if (configModel == null) return;
        String s = JsonUtils2.toJson(configModel);
        s = s.replaceAll(oldPath, newPath);
        if (configModel instanceof SVGAConfigModel) {
            item.svgaConfigModel = JsonUtils2.fromJson(s, SVGAConfigModel.class);
        } else if (configModel instanceof MP4ConfigModel) {
            item.mp4ConfigModel = JsonUtils2.fromJson(s, MP4ConfigModel.class);
        } else if (configModel instanceof InteractConfigModel) {
            item.interactConfigModel = JsonUtils2.fromJson(s, InteractConfigModel.class);
        } else if (configModel instanceof FrameConfigModel) {
            item.frameConfigModel = JsonUtils2.fromJson(s, FrameConfigModel.class);
        } else if (configModel instanceof FAELVConfigModel) {
            item.faelvConfigModel = JsonUtils2.fromJson(s, FAELVConfigModel.class);
        }
    }

    /**
     * Recomputes the temp size from disk, then evicts the business down to its budget. With an APM
     * agent it sums every business root and reports totals in whole megabytes by integer division;
     * for example, 5,500,000 bytes is reported as 5.
     */
    private void calculateAnimDiskSpaceSize(int bussinessId) {
        if (TextUtils.isEmpty(giftDownloadConfig.animResTmpRootPath) || TextUtils.isEmpty(getAnimResPath(bussinessId))) return;
        giftDownloadConfig.mTmpAnimDirSize = 0;
        giftDownloadConfig.mTmpAnimDirSize = FileUtil.getSize(new File(giftDownloadConfig.animResTmpRootPath));
        removeResourcesIfCurrentSizeMoreThanMaxSize(bussinessId);
        if (getApmAgent() != null) {
            long totalSize = 0;
            long bussinsessSize = 0;
            Set<Integer> integers = animResPaths.keySet();
            for (int id : integers) {
                long size = FileUtil.getSize(new File(getAnimResPath(id)));
                totalSize = totalSize + size;
                if (id == bussinessId) {
                    bussinsessSize = size;
                }
            }
            getApmAgent().reportDiskSize(totalSize / 1024 / 1024, bussinessId, bussinsessSize / 1024 / 1024);
        }
    }

    /**
     * Picks the eviction candidate by walking the list from last to first. A candidate has its
     * directory on disk in the business root, is not in the temp dir, is not transfer in service,
     * and has a used-list entry built from its resCode and dirSize. No entry at index 0 through
     * i-2 may share its resCode. Returns null when either list is missing.
     */
    private AnimationDownloadItem getLastHasDownloadInNormalAndNoInTransferItem(int bussinessId) {
        DownloadList localDownLoadList = getConfigManager().getLocalDownLoadList(bussinessId);
        GiftDownLoadUsedList usedList = getConfigManager().getLocalUsedList(bussinessId);
        if (localDownLoadList != null && usedList != null && usedList.usedGift != null) {
            if (localDownLoadList.bigGiftList != null && localDownLoadList.bigGiftList.size() > 0) {
                GiftDownloadFilter filter = currentPlatFilter.get(bussinessId);
                for (int i = localDownLoadList.bigGiftList.size() - 1; i >= 0; i--) {
                    AnimationDownloadItem item = localDownLoadList.bigGiftList.get(i);
                    File animDirPath = new File(getAnimResPath(bussinessId) + item.getAnimDirPath());
                    boolean exists = animDirPath.exists();
                    if (exists && !item.isInTmpDir) {
                        if (filter == null || !filter.isTransferInService(item)) {
                            if (usedList.usedGift.contains(new GiftDownLoadUsedList.GiftDownLoadUsedEntity(item.resCode, item.dirSize))) {
                                boolean hasRepeat = false;
                                for (int j = 0; j < i - 1; j++) {
                                    AnimationDownloadItem other = localDownLoadList.bigGiftList.get(j);
                                    boolean isRepeat = TextUtils.equals(other.resCode, item.resCode);
                                    if (isRepeat) {
                                        hasRepeat = true;
                                    }
                                }
                                if (hasRepeat == false) {
                                    return item;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Deletes every downloaded temp-dir item that is not transfer in service. alwaysDelete is
     * true, so each deleted item's dirSize comes off the temp counter.
     */
    private void cleanAllHasDownloadInTmpAndNoInTransferItems(int bussinessId) {
        Logger2.debug("TestAnimDownload","AnimationDownloadService cleanAllHasDownloadInTmpAndNoInTransferItems");
        DownloadList localDownLoadList = getConfigManager().getLocalDownLoadList(bussinessId);
        if (localDownLoadList != null && localDownLoadList.bigGiftList != null && localDownLoadList.bigGiftList.size() > 0) {
            GiftDownloadFilter filter = currentPlatFilter.get(bussinessId);
            for (AnimationDownloadItem item : localDownLoadList.bigGiftList) {
                if (item.hasDownload) {
                    if (item.isInTmpDir) {
                        if (filter == null || !filter.isTransferInService(item)) {
                            deleteAllResourceByItem(item, true, bussinessId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the items that pass isNeedPreDownload. It returns null when the list is empty or no
     * platform is registered, and addQueue passes that null on to the queue.
     */
    private List<AnimationDownloadItem> getNeedPreDownloadItemList(int bizId) {
        DownloadList localDownLoadList = getConfigManager().getLocalDownLoadList(bizId);
        if (localDownLoadList != null && localDownLoadList.bigGiftList != null && localDownLoadList.bigGiftList.size() > 0 && currenplatfrom.get(bizId) != null) {
            List<AnimationDownloadItem> needPreDownloadItemList = new ArrayList<>();
            for (AnimationDownloadItem item : localDownLoadList.bigGiftList) {
                if (isNeedPreDownload(item, bizId)) {
                    needPreDownloadItemList.add(item);
                }
            }
            Logger2.debug("TestAnimDownload","AnimationDownloadService getNeedPreDownloadItemList  needDownloadCount:" + needPreDownloadItemList.size() + "    totalCount:" + localDownLoadList.bigGiftList.size());
            return needPreDownloadItemList;
        }
        return null;
    }

    /**
     * Bridges queue events to unpacking and to listeners. Each event can carry a second item and
     * bizId that share the download; that item receives the same result.
     */
    private class DownloadTaskCallback implements GiftDownloadTask.AnimationDownloadTaskCallBack {

        @Override
        public void afterDownload(final AnimationDownloadItem animationItem, int result, int preDownloadNetType, final long startDownloadTime, boolean isCache, boolean isP2P, final int bussinessId, AnimationDownloadItem animationItemTwo, final int bussinsessTwo, final long finishDownloadTime, String tradeId) {
            if (animationItem == null) {
                return;
            }
            synchronized (monitor) {
                Logger2.debug("TestAnimDownload","AnimationDownloadService afterDownload giftId:" + animationItem.giftId + "   giftUrl:" + animationItem.giftUrl + "   result:" + result);
                int resultCode = 0;
                if (result == 0) {
                    if (GiftDownloadConfig.getInstance().isFx) {
                        // The zip must be at getTmpZipAbsPath before handleZipResFile reads it, so
                        // the .tmp rename comes first.
                        renameGiftResourceIfNeeded(animationItem);
                        deleteDownloadProgressInfoFile(animationItem);
                    }
                    animationItem.downloadFailCount = 0;
                    if (animationItemTwo != null) {
                        animationItemTwo.downloadFailCount = 0;
                    }
                    if (!TextUtils.isEmpty(tradeId) && !isP2P) {
                        getInstance().report(tradeId, animationItem.giftId + ":afterDownload before handleZipResFile ", System.currentTimeMillis() + "");
                    }
                    // An existing target directory counts as success without unpacking, and
                    // resultCode stays 0.
                    if (!FileUtil.isFileExist(animationItem.getAnimDirAbsolutePath())) {
                        resultCode = handleZipResFile(animationItem, startDownloadTime, isCache, isP2P, bussinessId, animationItemTwo, bussinsessTwo, finishDownloadTime);
                    }
                    if (!TextUtils.isEmpty(tradeId) && !isP2P) {
                        getInstance().report(tradeId, animationItem.giftId + ":afterDownload after handleZipResFile resultCode=" + resultCode, System.currentTimeMillis() + "");
                    }
                } else {
                    // A non-zero fail count later stops this item from evicting others in
                    // hasEnoughDiskSpace.
                    animationItem.downloadFailCount = animationItem.downloadFailCount + 1;
                    if (animationItemTwo != null) {
                        animationItemTwo.downloadFailCount = animationItemTwo.downloadFailCount + 1;
                    }
                    if (result == 2) {
                        try {
                            reportGiftDownloadAPM(bussinessId, false, isCache, isP2P, preDownloadNetType, startDownloadTime, finishDownloadTime, animationItem.giftId, animationItem.downloadUrl, 0, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    deleteItemZip(animationItem, false, bussinessId);
                    resultCode = 1;
                }
                Logger2.debug("TestAnimDownload","AnimationDownloadService afterDownload resultCode:" + resultCode);
                if (!TextUtils.isEmpty(tradeId) && !isP2P) {
                    getInstance().report(tradeId, animationItem.giftId + ":afterDownload after complete notifyListener resultCode=" + resultCode, System.currentTimeMillis() + "");
                }
                // Listeners receive 0 for success, 1 for a failed download, and 2, 3 or 4 from
                // handleZipResFile.
                if (downloadListenerList != null && !downloadListenerList.isEmpty()) {
                    for (IAnimationDownloadListener listener : downloadListenerList) {
                        listener.complete(animationItem, resultCode, bussinessId);
                        if (animationItemTwo != null) {
                            listener.complete(animationItemTwo, resultCode, bussinsessTwo);
                        }
                    }
                }
            }
        }

        @Override
        public void exception(AnimationDownloadItem animationItem, int bussinessId, AnimationDownloadItem animationItemTwo, int bussinsessTwo) {
            if (downloadListenerList != null && !downloadListenerList.isEmpty()) {
                for (IAnimationDownloadListener listener : downloadListenerList) {
                    listener.complete(animationItem, 1, bussinessId);
                    if (animationItemTwo != null) {
                        listener.complete(animationItemTwo, 1, bussinsessTwo);
                    }
                }
            }
        }

        @Override
        public void hasDown(AnimationDownloadItem animationItem, int bussinessId, AnimationDownloadItem animationItemTwo, int bussinsessTwo) {
            if (downloadListenerList != null && !downloadListenerList.isEmpty()) {
                for (IAnimationDownloadListener listener : downloadListenerList) {
                    listener.complete(animationItem, 0, bussinessId);
                    if (animationItemTwo != null) {
                        listener.complete(animationItemTwo, 0, bussinsessTwo);
                    }
                }
            }
        }

        @Override
        public void startDown(final AnimationDownloadItem animationItem, int bussinessId, AnimationDownloadItem animationItemTwo, int bussinsessTwo) {
            if (downloadListenerList != null && !downloadListenerList.isEmpty()) {
                for (IAnimationDownloadListener listener : downloadListenerList) {
                    listener.startDown(animationItem, bussinessId);
                    if (animationItemTwo != null) {
                        listener.startDown(animationItemTwo, bussinsessTwo);
                    }
                }
            }
        }
    }

    /**
     * Unzips into a sibling temp directory and reads its config.txt. It then renames the resource
     * files, renames the directory into place, marks the items downloaded, builds their config
     * model and saves them. It returns 0 on success, 1 for a null item or missing paths, 2 for
     * unzip, rename or processor failure, 3 for an unreadable config and 4 for anything else. The
     * finally block removes the resources after an error or records the directory size after
     * success.
     */
    public int handleZipResFile(AnimationDownloadItem animationItem, long startDownloadTime, boolean isCache, boolean isP2P, int bizId, AnimationDownloadItem animationItemTwo, int bizIdTwo, long finishDownloadTime) {
        int resultCode = 0;
        if (animationItem == null) {
            reportGiftDownloadAPM(bizId, false, isCache, isP2P, 0, startDownloadTime, finishDownloadTime, 0, "", 0, 1);
            return 1;
        }
        if (!TextUtils.isEmpty(animationItem.animDirPath) && !TextUtils.isEmpty(getAnimResPath(bizId))) {
            String resRootPath = animationItem.isInTmpDir ? giftDownloadConfig.animResTmpRootPath : getAnimResPath(bizId);
            String animDirAbsolutePath = resRootPath + animationItem.getAnimDirPath();
            // "tmp" is appended with no separator, so a target of /r/g1 is unpacked into /r/g1tmp.
            String animTmpDirAbsolutePath = animDirAbsolutePath + "tmp";
            String animTmpZipFilePath = animationItem.getTmpZipAbsPath();
            String sss = "AnimationDownloadService handleZipResFile animDirAbsolutePath:" + animDirAbsolutePath + "    animTmpZipFilePath:" + animTmpZipFilePath;
            Logger2.debug("TestAnimDownload",sss);
            Exception exception = null;
            AnimTypeConfig config = null;
            boolean onlySVGAConfig = false;
            // The zip size is read before unpacking, because the finally block may delete the zip.
            long zipSize = FileUtil.getSize(new File(animTmpZipFilePath));
            try {
                // unZipRes empties the destination first, so files from an earlier attempt do not
                // mix in.
                unZipRes(animTmpZipFilePath, animTmpDirAbsolutePath);
                String configContent;
                // without a config file the package is treated as a plain svga animation
                if (bizId == 2 && !FileUtil.isFileExist(animTmpDirAbsolutePath + File.separator + "config.txt")) {
                    config = new AnimTypeConfig();
                    config.animationType = 18;
                    onlySVGAConfig = true;
                } else {
                    configContent = FileUtils2.readText(animTmpDirAbsolutePath + File.separator + "config.txt");
                    Logger2.debug("TestAnimDownload","读取的配置文件=" + configContent);
                    // A null parse result leads to GiftConfigException and code 3.
                    config = (AnimTypeConfig) JsonUtils2.parse(configContent, AnimTypeConfig.class);
                }
                if (config != null) {
                    // Files are renamed while still in the temp directory, so the final directory
                    // only ever has the renamed names.
                    changeResName(config, animTmpDirAbsolutePath);
                    boolean rename;
                    try {
                        rename = new File(animTmpDirAbsolutePath).renameTo(new File(animDirAbsolutePath));
                    } catch (Exception e) {
                        exception = e;
                        rename = false;
                    }
                    // A failed rename of the temp directory becomes UnZipGiftResException, which
                    // gives code 2.
                    if (!rename) {
                        if (exception == null) {
                            throw new UnZipGiftResException();
                        } else {
                            throw new UnZipGiftResException(exception);
                        }
                    }
                    // isCanPlay is only ever set true here; an unsupported type keeps its previous
                    // value.
                    if (getGiftLogicAgent() != null && getGiftLogicAgent().isSupportType(config.animationType)) {
                        animationItem.isCanPlay = true;
                        if (animationItemTwo != null) {
                            animationItemTwo.isCanPlay = true;
                        }
                    }
                    animationItem.animationType = config.animationType;
                    animationItem.hasDownload = true;
                    if (animationItemTwo != null) {
                        animationItemTwo.animationType = animationItem.animationType;
                        animationItemTwo.hasDownload = true;
                    }
                    // Without config.txt the parser needs a data.svga. If none exists, the first
                    // .svga found is renamed or copied to that name; if both fail, the found path
                    // is parsed as is. A null parse result leaves svgaConfigModel unset but still
                    // counts as success.
                    if (onlySVGAConfig) {
                        ParseOptions parseOptions = new ParseOptions();
                        parseOptions.mode = 0;
                        File dataFile = new File(animDirAbsolutePath + File.separator + "data.svga");
                        String dataFilePath;
                        if (dataFile.exists()) {
                            dataFilePath = dataFile.getAbsolutePath();
                        } else {
                            dataFilePath = dataFile.getAbsolutePath();
                            String svgaFilePath = listSvgaFile(animDirAbsolutePath);
                            // With no .svga found, both helpers return false for the null path,
                            // dataFilePath becomes null and parsing is skipped.
                            if (!rename(svgaFilePath, dataFilePath) && !moveFile(svgaFilePath, dataFilePath)) {
                                dataFilePath = svgaFilePath;
                            }
                        }
                        ParseResult result = dataFilePath == null ? null : SvgaDownloadProcessor.getInstance().parse(dataFilePath, parseOptions);
                        if (result != null) {
                            animationItem.svgaConfigModel = new SVGAConfigModel();
                            animationItem.svgaConfigModel.data = new SVGABaseItem();
                            animationItem.svgaConfigModel.data.svgaMovieEntityFilePath = result.movieEntityPath;
                            animationItem.svgaConfigModel.data.svgaExtraDatasFilePath = result.extraDatasPath;
                        }
                    } else {
                        try {
                            // The second item receives the same model references that the
                            // processor set on the first, not copies.
                            IDownloadItemProcessor processor = mDownloadItemProcessorMap.get(animationItem.animationType);
                            if (processor != null) {
                                processor.process(animDirAbsolutePath, config, animationItem);
                            }
                            if (animationItemTwo != null) {
                                animationItemTwo.svgaConfigModel = animationItem.svgaConfigModel;
                                animationItemTwo.mp4ConfigModel = animationItem.mp4ConfigModel;
                                animationItemTwo.interactConfigModel = animationItem.interactConfigModel;
                                animationItemTwo.frameConfigModel = animationItem.frameConfigModel;
                                animationItemTwo.faelvConfigModel = animationItem.faelvConfigModel;
                            }
                        } catch (Exception e) {
                            throw new UnZipGiftResException(e);
                        }
                    }
                    // Both items are saved with the error count reset, then stamped with the same
                    // currentTime.
                    animationItem.unZipErrorCount = 0;
                    long currentTime = System.currentTimeMillis();
                    if (animationItemTwo != null) {
                        animationItemTwo.unZipErrorCount = 0;
                        getConfigManager().updateDownloadItem(animationItemTwo, bizIdTwo);
                        animationItemTwo.downloadTime = currentTime;
                    }
                    getConfigManager().updateDownloadItem(animationItem, bizId);
                    animationItem.downloadTime = currentTime;
                    //收集灰度包下载成功数据
                    if (animationItem.giftSourceType == 1) {
                        grayReport(animationItem.grayConditionId);
                    }
                } else {
                    throw new GiftConfigException("读取礼物配置文件出错" + animTmpZipFilePath);
                }
            } catch (Exception e) {
                Logger2.debug("TestAnimDownload","AnimationDownloadService handleZipResFile error:" + e);
                // The exception type picks the code: an unpack or processor failure gives 2, a
                // config read failure gives 3, and anything else gives 4.
                if (e instanceof UnZipGiftResException) {
                    resultCode = 2;
                } else if (e instanceof GiftConfigException) {
                    resultCode = 3;
                } else {
                    resultCode = 4;
                }
                e.printStackTrace();
                if (getApmAgent() != null) {
                    getApmAgent().reportError(String.format(Locale.getDefault(), "礼物资源解压失败(有降级不影响功能): giftId:%d, giftVer:%d, url:%s", animationItem.giftId,
                            animationItem.giftVersion, animationItem.giftUrl), e);
                }
                // The error count is incremented and saved. A non-zero count blocks this item from
                // evicting others in hasEnoughDiskSpace.
                animationItem.unZipErrorCount = animationItem.unZipErrorCount + 1;
                if (animationItemTwo != null) {
                    animationItemTwo.unZipErrorCount = animationItemTwo.unZipErrorCount + 1;
                    getConfigManager().updateDownloadItem(animationItemTwo, bizIdTwo);
                }
                getConfigManager().updateDownloadItem(animationItem, bizId);
            } finally {
                boolean isError = resultCode != 0;
                if (isError) {
                    // alwaysDelete false removes the used-list entry and resets the queued task to
                    // unfinished.
                    deleteItemResource(animationItem, false, bizId);
                } else {
                    // The size is measured on disk after success and recorded through
                    // updateTotalSize, in the used list or the temp counter.
                    long dirSize = FileUtil.getSize(new File(animDirAbsolutePath));
                    animationItem.dirSize = dirSize;
                    if (animationItemTwo != null) {
                        animationItemTwo.dirSize = dirSize;
                        updateTotalSize(animationItemTwo, true, dirSize, bizIdTwo);
                    }
                    updateTotalSize(animationItem, true, dirSize, bizId);
                }
                // The zip is kept only after a successful unpack, outside isFx mode, for a p2p
                // item in the business root. In every other case it is deleted.
                if (!isError && !giftDownloadConfig.isFx && animationItem.usep2p && !animationItem.isInTmpDir) {
                    if (animationItem.isInTmpDir) {
                        GiftDownloadConfig.getInstance().mTmpAnimDirSize = GiftDownloadConfig.getInstance().mTmpAnimDirSize + zipSize;
                    }
                } else {
                    deleteItemZip(animationItem, false, bizId);
                }
                // Reported whether the unpack succeeded or failed, with netType 0 and the measured
                // zip size.
                reportGiftDownloadAPM(bizId, !isError, isCache, isP2P, 0, startDownloadTime, finishDownloadTime, animationItem.giftId, animationItem.downloadUrl,
                        zipSize, resultCode);
                Logger2.debug("TestAnimDownload","AnimationDownloadService handleZipResFile end");
            }
        } else {
            // A missing animDirPath or business root gives code 1 without touching any file.
            resultCode = 1;
            reportGiftDownloadAPM(bizId, false, isCache, isP2P, 0, startDownloadTime, finishDownloadTime, animationItem.giftId,
                    animationItem.downloadUrl, 0, 1);
        }
        return resultCode;
    }

    /**
     * A temp-dir item changes the in-memory counter by size. A normal item adds or removes a
     * used-list entry keyed by resCode and item.dirSize, and the size argument is not used there.
     */
    private void updateTotalSize(AnimationDownloadItem item, boolean increase, long size, int bizId) {
        Logger2.debug("TestAnimDownload","AnimationDownloadService updateTotalSize isAdd:" + increase + "    changeSize:" + size);
        if (item.isInTmpDir) {
            GiftDownloadConfig.getInstance().mTmpAnimDirSize = increase ? GiftDownloadConfig.getInstance().mTmpAnimDirSize + size : GiftDownloadConfig.getInstance()
                    .mTmpAnimDirSize - size;
        } else {
            if (increase) {
                getConfigManager().addLocalUsedList(item.resCode, item.dirSize, bizId);
            } else {
                getConfigManager().deleteLocalUsedList(item.resCode, item.dirSize, bizId);
            }
        }
    }

    /**
     * Removes the progress file that sits next to the zip. For example, /d/a.zip maps to
     * /d/info_a.zip.tmp.info. Paths that end in '/' or contain no '/' are skipped, and any error
     * is ignored.
     */
    private void deleteDownloadProgressInfoFile(AnimationDownloadItem item) {
        if (item == null) return;
        String zipFilePath = item.getTmpZipAbsPath();
        if (TextUtils.isEmpty(zipFilePath)) {
            return;
        }
        if (zipFilePath.charAt(zipFilePath.length() - 1) == '/') {
            return;
        }
        try {
            int lastUnixSeparatorIndex = zipFilePath.lastIndexOf("/");
            if (lastUnixSeparatorIndex >= 0) {
                String parentDirPath = zipFilePath.substring(0, lastUnixSeparatorIndex + 1);
                String fileName = zipFilePath.substring(lastUnixSeparatorIndex + 1);
                if (TextUtils.isEmpty(parentDirPath) || TextUtils.isEmpty(fileName)) {
                    return;
                }
                File downloadProgressInfoFile = new File(parentDirPath + "info_" + fileName + ".tmp.info");
                if (downloadProgressInfoFile.exists() && downloadProgressInfoFile.isFile()) {
                    downloadProgressInfoFile.delete();
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * With isNotCanDown true the zip's size also comes off the bookkeeping; every caller here
     * passes false.
     */
    private void deleteZipFile(AnimationDownloadItem item, String animTmpZipFilePath, boolean isNotCanDown, int bizId) {
        File tmpFile = new File(animTmpZipFilePath);
        if (tmpFile.exists()) {
            if (isNotCanDown) {
                updateTotalSize(item, false, FileUtil.getSize(tmpFile), bizId);
            }
            FileUtil.clearDir(tmpFile);
        }
    }

    /**
     * Stamps the last-used time for resCode on every lookup, downloaded or not, before the APM hit
     * report.
     */
    private void reportLocalGiftResourceHit(int bizId, boolean hasDownload, int giftId, String url, String resCode) {
        getConfigManager().updateLastUsedTime(bizId, resCode, System.currentTimeMillis());
        if (getApmAgent() != null) {
            getApmAgent().reportResourceHit(bizId, hasDownload, giftId, url);
        }
    }

    /**
     * Moves a finished "<zip>.tmp" onto the zip path, for example /d/a.zip.tmp to /d/a.zip. If the
     * rename fails, the temp file is deleted instead.
     */
    private void renameGiftResourceIfNeeded(AnimationDownloadItem animationItem) {
        if (animationItem == null) {
            return;
        }
        String zipFilePath = animationItem.getTmpZipAbsPath();
        if (TextUtils.isEmpty(zipFilePath)) {
            return;
        }
        try {
            File tempFile = new File(zipFilePath + ".tmp");
            if (tempFile.exists() && tempFile.isFile()) {
                boolean renameResult = tempFile.renameTo(new File(zipFilePath));
                if (!renameResult) {
                    tempFile.delete();
                }
            }
        } catch (Throwable ignore) {
        }
    }

    private void reportGiftDownloadAPM(int bizId, boolean success, boolean isCache, boolean isP2P, int netType, long startDownloadTime, long finishDownloadTime, long giftId, String url,
                                       long zipSize, int errorCode) {
        Logger2.debug("TestAnimDownload","AnimationDownloadService reportGiftDownloadAPM giftId:" + giftId + "   url:" + url + "   errorCode:" + errorCode);
        if (getApmAgent() != null) {
            getApmAgent().reportDownloadResult(bizId, success, isCache, isP2P, netType, startDownloadTime, finishDownloadTime, giftId, url, zipSize, errorCode);
        }
    }

    /**
     * Replaces the path inside the whole text file and writes it back in place.
     */
    private void changeFileData(File preFile, String originPath, String endPath) {
        if (preFile == null || !preFile.exists()) return;
        String read = FileUtils2.readText(preFile.getAbsolutePath());
        String replace = read.replaceAll(originPath, endPath);
        FileUtils2.writeText(replace, preFile.getAbsolutePath());
    }

    /**
     * Depth-first search that returns the first file with this name in listFiles order; the
     * argument can be any file or directory.
     */
    private File findPreConfigFile(File zipFile, String filename) {
        if (zipFile == null || !zipFile.exists()) return null;
        if (zipFile.isDirectory()) {
            File[] files = zipFile.listFiles();
            if (files != null) {
                for (File f : files) {
                    File file = findPreConfigFile(f, filename);
                    if (file != null) {
                        return file;
                    }
                }
            }
        } else {
            if (TextUtils.equals(zipFile.getName(), filename)) {
                return zipFile;
            }
        }
        return null;
    }

    /**
     * Sends grayRuleId to the service through the net agent, and does nothing without an agent.
     */
    private void grayReport(long conditionId) {
        IGfitNetAgent gfitNetAgent = getGfitNetAgent();
        if (gfitNetAgent == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("grayRuleId", conditionId);
        gfitNetAgent.request("https://gift-service.example/platform_biggift_service/biggift/operate/reportBigGiftGray", false, map, "", "", null);
    }

    /**
     * Looks only at files directly in the zip folder. .tmp and .info files are deleted, and a .zip
     * file is deleted only when ZipUtll does not recognise it as a zip. Subdirectories are
     * skipped.
     */
    private void clearAllUnFinishDownloadTmpFile() {
        Logger2.debug("TestAnimDownload","AnimationDownloadService clearAllUnFinishDownloadTmpFile");
        if (getDownloadAgent() == null) {
            return;
        }
        String zipTmpBasePath = getDownloadAgent().getBigGiftTmpZipFolder();
        if (TextUtils.isEmpty(zipTmpBasePath)) {
            return;
        }
        File tmpZipDirFile = new File(zipTmpBasePath);
        if (!tmpZipDirFile.exists() || !tmpZipDirFile.isDirectory()) {
            return;
        }
        File[] files = tmpZipDirFile.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory() || !f.exists()) {
                continue;
            }
            String name = f.getName();
            if (name.endsWith(".tmp") || name.endsWith(".info")) {
                Logger2.debug("TestAnimDownload","AnimationDownloadService clearAllUnFinishDownloadTmpFile delete tmp file:" + f.getAbsolutePath());
                f.delete();
            } else if (name.endsWith(".zip")) {
                boolean isZipFile = ZipUtll.isZipFile(f.getAbsolutePath());
                if (!isZipFile) {
                    Logger2.debug("TestAnimDownload","AnimationDownloadService clearAllUnFinishDownloadTmpFile is not zip file:" + f.getAbsolutePath());
                    f.delete();
                }
            }
        }
    }

    /**
     * Zeroes the temp counter first, then empties the zip cache (isKg only), the old root, every
     * business root and the temp root.
     */
    private void clearAllResourceDir() {
        Logger2.debug("TestAnimDownload","AnimationDownloadService clearAllResourceDir");
        giftDownloadConfig.mTmpAnimDirSize = 0L;
        if (giftDownloadConfig.isKg) {
            File zipCacheFile = new File(getDownloadAgent().getBigGiftTmpZipFolder());
            FileUtil.clearDir(zipCacheFile);
        }
        File resFile = new File(giftDownloadConfig.animResRootPath);
        FileUtil.clearDir(resFile);
        Set<Integer> keys = animResPaths.keySet();
        for (Integer key : keys) {
            File animResFile = new File(animResPaths.get(key));
            FileUtil.clearDir(animResFile);
        }
        File tmpResFile = new File(giftDownloadConfig.animResTmpRootPath);
        FileUtil.clearDir(tmpResFile);
    }

    /**
     * Returns a .svga file found directly in a folder at once. A subdirectory's result is stored
     * in result, and later entries in the same folder may replace it.
     */
    private static String listSvgaFile(String folderPath) {
        File folder = new File(folderPath);
        if (!folder.isDirectory()) {
            return null;
        }
        File[] files = folder.listFiles();
        String result = null;
        for (File file : files) {
            if (file == null || file.getAbsolutePath() == null) {
                continue;
            }
            if (file.isDirectory()) {
                result = listSvgaFile(file.getAbsolutePath());
            } else {
                String path = file.getAbsolutePath();
                if (path.endsWith(".svga")) {
                    result = path;
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Copies the bytes with a 1 KB buffer, creating parent directories and the destination file as
     * needed. The source is left in place, and any failure returns false.
     */
    public static boolean moveFile(String sourcePath, String destPath) {
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(destPath)) {
            return false;
        }
        File source = new File(sourcePath);
        if (source.isDirectory() || !source.exists()) {
            return false;
        }
        BufferedInputStream in = null;
        FileOutputStream out = null;
        try {
            File dest = new File(destPath);
            if (!dest.exists()) {
                createParentIfNecessary(destPath);
                dest.createNewFile();
            }
            in = new BufferedInputStream(new FileInputStream(source));
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns false for empty paths, a missing source or an exception, and otherwise returns the
     * result of File.renameTo.
     */
    public static boolean rename(String sourcePath, String destPath) {
        boolean renameResult = false;
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(destPath)) {
            return false;
        }
        try {
            File file = new File(sourcePath);
            if (file.exists()) {
                renameResult = file.renameTo(new File(destPath));
            }
        } catch (Exception ignore) {
        }
        return renameResult;
    }

    /**
     * Creates the missing parent directories only when the file itself does not exist yet.
     */
    public static void createParentIfNecessary(String path) {
        File file = new File(path);
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
        }
    }

    /**
     * Clears the item's directory at path, its legacy location from getOldAbsPath, and any copy
     * under animResRootPath. With isNotCanDown true it also subtracts item.dirSize through
     * updateTotalSize.
     */
    private void deleteFileOrDir(AnimationDownloadItem item, String path, boolean isNotCanDown, int bizId) {
        File file = new File(path);
        File oldFile = new File(item.getOldAbsPath());
        File newFile = new File(giftDownloadConfig.animResRootPath + item.getAnimDirPath());
        if (!file.exists()) {
            if (oldFile.exists()) {
                FileUtil.clearDir(oldFile);
            }
        } else {
            FileUtil.clearDir(file);
            if (oldFile.exists()) {
                FileUtil.clearDir(oldFile);
            }
        }
        if (newFile.exists()) {
            FileUtil.clearDir(newFile);
        }
        if (isNotCanDown) {
            updateTotalSize(item, false, item.dirSize, bizId);
        }
    }

    /**
     * While a config request is in flight, only forced calls go on. An item reaches the queue only
     * when the filter is in on-demand mode and the queue exists: forced calls queue it as
     * Immediately, others as HIGHT. In every other case nothing is queued, and only a forced call
     * files a report.
     */
    private void startDownloadMostImportance(AnimationDownloadItem importantItem, boolean startDownload, int bizId, String tradeId) {
        Logger2.debug("TestAnimDownload","AnimationDownloadService startDownloadMostImportance forceDownloadIfNotExist:" + startDownload);
        if (getConfigManager().isRequestingProtocol(bizId)) {
            if (!startDownload) {
                return;
            }
        }
        GiftDownloadFilter filter = currentPlatFilter.get(bizId);
        if (filter == null) {
            if (startDownload) {
                report(tradeId, importantItem.giftId + ":startDownloadMostImportance giftDownloadFilter == null return", System.currentTimeMillis() + "");
            }
            return;
        }
        if (filter.isDownloadOnDemand()) {
            if (mDownloadTaskQueue != null) {
                AnimationDownloadPriority importantPriority = startDownload ? AnimationDownloadPriority.Immediately : AnimationDownloadPriority.HIGHT;
                mDownloadTaskQueue.transferToDownload(importantItem, importantPriority, currenplatfrom.get(bizId), tradeId);
                return;
            }
        }
        if (startDownload) {
            report(tradeId, importantItem.giftId + ":startDownloadMostImportance mDownloadTaskQueue == null else", System.currentTimeMillis() + "");
        }
    }

    /**
     * Gives 0 when no platform is registered, which makes every budget check fail.
     */
    private long getCurrentUserLevelMaxDirSize(GiftDownloadPlatformInfo info) {
        long result = 0;
        if (info != null) {
            result = info.maxDirSize;
        } else {
            Logger2.debug("TestAnimDownload","AnimationDownloadService getCurrentUserLevelMaxDirSize result:");
        }
        return result;
    }

    /**
     * Empties the destination before unzipping and wraps any failure as UnZipGiftResException.
     */
    private void unZipRes(String zipFilePath, String unZipDirPath) throws UnZipGiftResException {
        try {
            File desFile = new File(unZipDirPath);
            FileUtil.clearDir(desFile);
            ZipUtll.unZip(zipFilePath, desFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            throw new UnZipGiftResException(e);
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symlinks. The trailing separator keeps
     * /a/bc from counting as inside /a/b.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Renames each listed image, and each file in each listed frame directory, to
     * GiftDownloadConfig.changeResName of its name. Names whose source or target would fall
     * outside the unpack directory are skipped, and frame targets must stay inside their own frame
     * directory. config.txt is renamed last, after handleZipResFile has already parsed it.
     */
    private void changeResName(AnimTypeConfig config, String animTmpDirAbsolutePath) throws Exception {
        File baseDir = new File(animTmpDirAbsolutePath);
        if (config.imageNameList != null && config.imageNameList.size() > 0) {
            for (String imageName : config.imageNameList) {
                String nowSourcePath = animTmpDirAbsolutePath + File.separator + imageName;
                File nowSourceFile = new File(nowSourcePath);
                if (!isInsideDir(baseDir, nowSourceFile)) {
                    continue;
                }
                if (nowSourceFile.exists() && nowSourceFile.isFile()) {
                    String targetPath = animTmpDirAbsolutePath + File.separator + GiftDownloadConfig.getInstance().changeResName(imageName);
                    File targetFile = new File(targetPath);
                    if (!isInsideDir(baseDir, targetFile)) {
                        continue;
                    }
                    nowSourceFile.renameTo(targetFile);
                }
            }
        }
        if (config.frameDirNameList != null && config.frameDirNameList.size() > 0) {
            for (String dirName : config.frameDirNameList) {
                String frameDirSourcePath = animTmpDirAbsolutePath + File.separator + dirName;
                File frameDirSourceFile = new File(frameDirSourcePath);
                if (!isInsideDir(baseDir, frameDirSourceFile)) {
                    continue;
                }
                if (frameDirSourceFile.exists() && frameDirSourceFile.isDirectory()) {
                    // Empty frame directories are skipped; non-empty ones are listed once more for
                    // the loop.
                    if (frameDirSourceFile.list().length > 0) {
                        String[] array = frameDirSourceFile.list();
                        for (String frameName : array) {
                            String nowSourcePath = animTmpDirAbsolutePath + File.separator + dirName + File.separator + frameName;
                            File nowSourceFile = new File(nowSourcePath);
                            if (nowSourceFile.exists() && nowSourceFile.isFile()) {
                                String targetPath = animTmpDirAbsolutePath + File.separator + dirName + File.separator + GiftDownloadConfig.getInstance().changeResName
                                        (frameName);
                                File targetFile = new File(targetPath);
                                if (!isInsideDir(frameDirSourceFile, targetFile)) {
                                    continue;
                                }
                                nowSourceFile.renameTo(targetFile);
                            }
                        }
                    }
                }
            }
        }
        String name = "config.txt";
        String nowSourcePath = animTmpDirAbsolutePath + File.separator + name;
        File nowSourceFile = new File(nowSourcePath);
        if (nowSourceFile.exists() && nowSourceFile.isFile()) {
            String targetPath = animTmpDirAbsolutePath + File.separator + GiftDownloadConfig.getInstance().changeResName("config.txt");
            File targetFile = new File(targetPath);
            nowSourceFile.renameTo(targetFile);
        }
    }

    /**
     * Acts only on a downloaded item with animationType -1. It reads config.txt, and when the type
     * is non-zero it renames the files, stores the type and runs the processor. It returns true
     * only when the logic agent supports that type, and it sets isCanPlay. The type stays updated
     * even when the result is false, and any exception gives false.
     */
    private boolean checkConfigFile(AnimationDownloadItem startItem, String tradeId) {
        if (startItem == null) return false;
        if (startItem.hasDownload && startItem.animationType == -1) {
            try {
                String animTmpDirAbsolutePath = startItem.getAnimDirAbsolutePath();
                String name = animTmpDirAbsolutePath + File.separator + "config.txt";
                File file = new File(name);
                if (file.exists()) {
                    report2(tradeId, startItem.giftId + ":checkConfigFile tempFile  exists ,item.isCanPlay=" + startItem.isCanPlay, System.currentTimeMillis() + "");
                    String str = startItem.getAnimDirAbsolutePath() + File.separator + "config.txt";
                    String read = FileUtils2.readText(str);
                    AnimTypeConfig config = (AnimTypeConfig) JsonUtils2.parse(read, AnimTypeConfig.class);
                    if (config != null && config.animationType != 0) {
                        changeResName(config, startItem.getAnimDirAbsolutePath());
                        startItem.animationType = config.animationType;
                        IDownloadItemProcessor processor = mDownloadItemProcessorMap.get(startItem.animationType);
                        if (processor != null) {
                            processor.process(startItem.getAnimDirAbsolutePath(), config, startItem);
                        }
                        if (getGiftLogicAgent() != null && getGiftLogicAgent().isSupportType(startItem.animationType)) {
                            startItem.isCanPlay = true;
                            report2(tradeId, startItem.giftId + ":checkConfigFile tempFile  exists ,success", System.currentTimeMillis() + "");
                            return true;
                        }
                    } else {
                        report2(tradeId, startItem.giftId + ":checkConfigFile tempFile  config == null || config.animationType == 0 ", System.currentTimeMillis() + "");
                    }
                }
            } catch (Exception e) {

            }
        }
        return false;
    }

}
