package com.zaltatro.common.filemanager.job;

import android.util.SparseArray;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.filemanager.IFileInteractiveEventListener;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.worker.Instruction;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.download6.DownloadState;
import download.FileHolderType;
import app.download6.MediaTypeChecks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.realtime.ConfigAccessor;
import app.realtime.ConfigManager2;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DownloadJobManager {
    private static final String LOG_TAG;
    private SparseArray<DownloadQueue> queues;
    private IFileInteractiveEventListener interactiveListener;
    private JobWorker jobWorker;
    private long lastRecordTime = 0L;
    private long lastCheckTime = 0L;

    private UrlMakerListener urlMakerCallback = new UrlMakerListener();

    /**
     * When the proxy reports the call as supported, its result replaces the body. The same early
     * exit opens every method here.
     */
    private int getCachedConfigInt() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 505856954549290L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        try {
            // Loaded lazily and kept in a volatile field. Concurrent first calls may each read the
            // config.
            if (cachedIntB == null) {
                cachedIntB = config.getInt(CommonConfigKeys.musicP2pAbortP2pSeedNum);
            }
            return cachedIntB;
        } catch (Exception e) {
            return 0;
        }
    }

    private ConfigAccessor config = new ConfigAccessor();

    /**
     * A null value in these fields means the value has not been loaded yet.
     */
    private volatile Boolean cachedFlagG = null;
    private volatile Integer cachedIntB = null;
    private volatile Integer cachedIntM = null;
    private volatile Boolean cachedFlagN = null;
    private volatile Boolean cachedFlagO = null;
    private volatile boolean flagK0 = false;

    private static void logFilesInBatches(List<KGFile> files, Map<String, String> ignoredFileIds) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(files, ignoredFileIds, null, 505466112519215L).isSupported) {
            return;
        }
        // A null list is ignored; nothing is subscribed.
        if (files == null) {
            return;
        }

        // These builders are shared across every batch, so text accumulates over the whole list.
        final StringBuilder params = new StringBuilder();
        final StringBuilder descriptions = new StringBuilder();
        final StringBuilder misc = new StringBuilder();
        final StringBuilder hashValues = new StringBuilder();
        final StringBuilder urls = new StringBuilder();
        final StringBuilder clouds = new StringBuilder();

        Observable.H(files)
                .b(10)
                .B0(ThreadUtils2.isMainThread() ? Schedulers.io() : Schedulers.immediate())
                .z0(
                        new Action1<List<KGFile>>() {
                            @Override
                            public void call(List<KGFile> files) {
                                reportDownloadStatistics(params, descriptions, misc, hashValues, urls, clouds, ignoredFileIds, files);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors from any batch go to logThrowable and end the stream.
                                logThrowable(throwable);
                            }
                        }
                );
    }

    private void sendWorkerInstruction(long value, boolean flag) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(value, flag, this, 505676565920296L).isSupported) {
            return;
        }
        // The instruction is queued to jobWorker with the value and flag as its args, in that
        // order.
        Instruction instruction = new Instruction();
        instruction.what = 7;
        instruction.args = new Object[]{value, flag};
        jobWorker.sendInstruction(instruction);
    }

    /**
     * Synchronized, so only one batch authorization runs at a time on this manager. Only the
     * download holder-type queue is handled; if it is absent, the method just resets the flags.
     */
    private synchronized void doBatchAuthDownload() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505457522584621L).isSupported) {
            return;
        }
        int index = queues.indexOfKey(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType());
        DownloadQueue queue = null;
        if (index >= 0) {
            queue = queues.valueAt(index);
        }
        if (queue != null) {
            ArrayList<DownloadJob> halfList = queue.getAllJobs();
            if (CollectionUtils.isEmpty(halfList)) {
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.logPlayerEvent(LOG_TAG, "doBatchAuthDownload return has no jobs:" + halfList.size());
                }
                return;
            }

            // Auto-advance is paused and flagK0 raised while authorizing. Both are restored on the
            // early return inside the loop and at the end of the method. The empty-queue return
            // above leaves both untouched.
            queue.setAutoNext(false);
            flagK0 = true;
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logPlayerEvent(LOG_TAG, "doBatchAuthDownload 需要进行批量鉴权: " + halfList.size());
            }
            List<RuntimeJobAuthError> errorList;
            ArrayList<DownloadJob> jobsList;
            int i = 1;
            int prevIndex = 0;
            int endIndex = 0;
            // grow the batch while every job in it fails authorization
            do {
                prevIndex += endIndex;
                // The batch size is read from config on every round, default 10, and each round
                // takes a prefix from the start of the list rather than the next slice. With 25
                // jobs and a size of 10, the rounds cover the first 10, then 20, then all 25 jobs.
                int batchSize = ConfigManager2.getInstance().getInt(CommonConfigKeys.downloadAuthCount, 10);
                endIndex = Math.min(batchSize * i, halfList.size());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugFormat(LOG_TAG, "doBatchAuthDownload startIndex:%s, endIndex:%s", prevIndex, endIndex);
                }
                jobsList = new ArrayList<>();
                for (int j = 0; j < endIndex; j++) {
                    DownloadJob job = halfList.get(j);
                    jobsList.add(job);
                }
                if (CollectionUtils.isEmpty(jobsList)) {
                    queue.setAutoNext(true);
                    if (!CollectionUtils.isEmpty(halfList)) {
                        DownloadJob temp = halfList.get(0);
                        FileManager.getInstance().isDownloadTaskPresent(temp.getJobId());
                    }
                    flagK0 = false;
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    PriribexUtilsCommon.startTiming("RuntimeJobBatchAuthProcessor");
                }

                errorList = RuntimeJobBatchAuthProcessor.processBatch(jobsList);
                if (DebugLog.anyLogEnabled) {
                    PriribexUtilsCommon.stopTiming("RuntimeJobBatchAuthProcessor");
                }
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.logPlayerEvent(LOG_TAG, "doBatchAuthDownload 鉴权后的结果errorList: " + errorList.size());
                }
                if (!CollectionUtils.isEmpty(errorList)) {
                    reportErrors(errorList);
                    // The job list is re-read after errors are reported, so the lookup below and
                    // the loop condition both use the queue's current contents.
                    halfList = queue.getAllJobs();
                    int allCount = halfList.size();
                    for (RuntimeJobAuthError authError : errorList) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair(LOG_TAG, "authError.getFileId: " + authError.getFileId());
                        }
                        for (int i1 = 0; i1 < allCount; i1++) {
                            DownloadJob job = halfList.get(i1);
                            if (job.getFileId() == authError.getFileId()) {
                                // Unavailable codes are stored only as the buy-VIP code, with the
                                // auth code zeroed. Any other code is stored as the auth code,
                                // with the buy-VIP code zeroed.
                                if (MediaTypeChecks.ErrorCodes.isUnavailableCode(authError.getErrorCode())) {
                                    job.setAuthErrorCode(0);
                                    job.setBuyVipErrorCode(authError.getErrorCode());
                                } else {
                                    job.setAuthErrorCode(authError.getErrorCode());
                                    job.setBuyVipErrorCode(0);
                                }
                                job.setState(DownloadState.FILE_DOWNLOAD_STATE_FAILED);
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logErrorPair(LOG_TAG, "doBatchAuthDownload FILE_DOWNLOAD_STATE_FAILED allJob.getFileId: " + job.getFileId());
                                }

                                job.releaseActive();
                                // Only the first job whose file id matches is marked failed for
                                // each error.
                                break;
                            }
                        }
                    }
                }
                i++;
            } while (endIndex < halfList.size() - 1 && !CollectionUtils.isEmpty(errorList) && errorList.size() == jobsList.size());

            // When the last round had no errors, the first job still free of an auth error is
            // handed to cancelTask2.
            if (CollectionUtils.isEmpty(errorList)) {
                ArrayList<DownloadJob> allJobs = queue.getAllJobsWithoutAuthError();
                if (!CollectionUtils.isEmpty(allJobs)) {
                    DownloadJob job = allJobs.get(0);
                    if (DebugLog.anyLogEnabled) {
                        PlayerLogger.logPlayerEvent(LOG_TAG, "doBatchAuthDownload startDownload1: " + job.getFileId());
                    }
                    cancelTask2(job.getJobId());
                }
            } else {
                reportErrors(errorList);
                boolean isFind = false;
                DownloadJob allJob = null;
                ArrayList<DownloadJob> allJobs = queue.getAllJobsWithoutAuthError();
                // The scan is capped at the range covered by the last round, or fewer if the queue
                // has shrunk.
                int allJobsCount = Math.min(endIndex, allJobs.size());
                for (int i1 = 0; i1 < allJobsCount; i1++) {
                    DownloadJob job = allJobs.get(i1);
                    for (RuntimeJobAuthError authError : errorList) {
                        if (job.getFileId() == authError.getFileId()) {
                            isFind = true;
                            job.setAuthErrorCode(authError.getAuthErrorCode());
                            job.setBuyVipErrorCode(authError.getErrorCode());
                            job.setState(DownloadState.FILE_DOWNLOAD_STATE_FAILED);
                            job.releaseActive();
                            break;
                        }
                    }
                    if (!isFind) {
                        if (allJob == null) {
                            allJob = allJobs.get(i1);
                        }
                    }
                }

                if (allJob != null) {
                    if (DebugLog.anyLogEnabled) {
                        PlayerLogger.logPlayerEvent(LOG_TAG, "doBatchAuthDownload startDownload2: " + allJob.getFileId());
                    }
                    cancelTask2(allJob.getJobId());
                } else {
                    if (DebugLog.anyLogEnabled) {
                        PlayerLogger.logPlayerEvent(LOG_TAG, "doBatchAuthDownload nextStartJob is null ...");
                    }
                }

            }
        }
        if (queue != null) {
            queue.setAutoNext(true);
        }
        flagK0 = false;
    }

    private FileTransformManager fileTransformManager = new FileTransformManager();
}
