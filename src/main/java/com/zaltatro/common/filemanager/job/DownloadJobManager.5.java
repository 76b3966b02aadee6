package com.zaltatro.common.filemanager.job;

import android.os.StatFs;
import android.text.TextUtils;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.IFileInteractiveEventListener;
import com.zaltatro.common.filemanager.downloadengine.DownloadStateInfo;
import com.zaltatro.common.filemanager.downloadengine.HugeFileSliceInfo;
import com.zaltatro.common.filemanager.downloadengine.TsdkHelper;
import com.zaltatro.common.filemanager.downloadengine.entity.HTTPStatistics;
import com.zaltatro.common.filemanager.downloadengine.entity.URLStatInfo;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigAccessor;

import app.context2.AppState;
import download.FileHolderType;
import app.download6.MediaTypeChecks;
import app.stats.login.P2PQualityStatTask;
import app.user.CommonEnvManager;
import device.info.DeviceInfo2;
import downloadhost.DownloadWorkerHost;

import java.io.File;
import java.security.SecureRandom;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadJobManager {
    private static final String LOG_TAG;
    private int holderType = FileHolderType.FILE_HOLDER_TYPE_NONE.getType();
    private InstructionHandler worker;
    private IFileInteractiveEventListener interactiveListener;
    private SecureRandom random = new SecureRandom();
    private DownloadWorkerHost cache;
    private ConfigAccessor config = new ConfigAccessor();
    private volatile Integer cachedFirstValue = null;
    private volatile Integer cachedSecondValue = null;
    private FileTransformManager engineCallback = new FileTransformManager();

    /**
     * Builds a failure report for a download task and sends it to the network log, the per-task
     * host log and the stat dispatcher.
     */
    private void reportDownloadError(DownloadTask2 task, FileHolderType[] holderTypes, FileHolderType[] downholderTypes, DownloadStateInfo stateInfo, URLStatInfo urlInfo, HugeFileSliceInfo sliceInfo) {
        // When the proxy reports the call as handled, the body is skipped.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy6Arg(task, holderTypes, downholderTypes, stateInfo, urlInfo, sliceInfo, this, 505835479712301L).isSupported) {
            return;
        }
        try {
            String failedUrl = null;
            HTTPStatistics httpPoint = null;
            if (stateInfo != null && stateInfo.getTransferStat() != null && stateInfo.getTransferStat().getHttpStatistics() != null) {
                httpPoint = stateInfo.getTransferStat().getHttpStatistics();
            }

            // The failed URL comes from the first source present, in this order: the URL stat, the
            // first of the comma-separated HTTP stat URLs, the first slice URL, then the task URL.
            // Once an earlier source exists, later ones are not consulted even if it yields null.
            if (urlInfo != null) {
                failedUrl = urlInfo.getUrl();
            } else if (httpPoint != null) {
                failedUrl = httpPoint.getUrls();
                int pos = failedUrl == null ? -1 : failedUrl.indexOf(',');
                if (pos >= 0) {
                    failedUrl = failedUrl.substring(0, pos);
                }
            } else if (sliceInfo != null) {
                String[] urls = sliceInfo.getSliceUrls();
                if (urls != null && urls.length > 0) {
                    failedUrl = urls[0];
                }
            } else {
                failedUrl = task.getDownloadUrl();
            }
            // stateInfo is read here without a null check, so it must be non-null. A null value
            // throws into the outer catch, which logs the exception and sends no report.
            int mainErrorCode = stateInfo.getErrorCode();
            String errorDetail = stateInfo.getErrorDetail();

            // URL-level error code and detail replace the state's values. A positive HTTP code is
            // prefixed: code 404 with detail "timeout" gives "httpErrorCode=404,timeout", and with
            // empty detail gives "httpErrorCode=404".
            if (urlInfo != null) {
                mainErrorCode = urlInfo.getErrorCode();
                errorDetail = urlInfo.getErrorDetail();
                if (urlInfo.getHttpErrorCode() > 0) {
                    String comm = TextUtils.isEmpty(errorDetail) ? "" : ",";
                    errorDetail = "httpErrorCode=" + urlInfo.getHttpErrorCode() + comm + errorDetail;
                }
            }

            StringBuilder logBuffer = new StringBuilder();
            logBuffer.append("error:");
            logBuffer.append(mainErrorCode);

            String json = "";
            JSONObject detailObj = null;
            // A failure inside this block stops further detail. json stays empty unless toString
            // was reached, and the stat below is still sent with whatever logBuffer holds.
            try {
                detailObj = new JSONObject();
                detailObj.put("uuid", CommonSettingPrefs.getInstance().getStringValue(28));
                detailObj.put("file_hash", task.getFileHash());
                if (!TextUtils.isEmpty(task.getFileHash())) {
                    logBuffer.append(",fileHash:");
                    logBuffer.append(task.getFileHash());
                }
                int quality = task.getQuality();
                if (quality != -1) {
                    detailObj.put("quality_type", quality);
                    logBuffer.append(",quality:");
                    logBuffer.append(quality);
                }
                if (task.getFileId() > 0) {
                    logBuffer.append(",fileID:");
                    logBuffer.append(task.getFileId());
                }
                long userId = CommonEnvManager.getUserId();
                if (userId > 0) {
                    logBuffer.append(",uid:");
                    logBuffer.append(userId);
                }
                if (SystemUtils.isGrayChannel()) {
                    if (TsdkHelper.isP2pEnabled()) {
                        // The device id is added to the log only on the gray channel with P2P
                        // enabled.
                        String deviceId = DeviceInfo2.getImeiSafe(AppState.getContext());
                        deviceId = DeviceInfo2.hexToDecimalString(deviceId);
                        if (!TextUtils.isEmpty(deviceId)) {
                            logBuffer.append(",mid:");
                            logBuffer.append(deviceId);
                        }
                    }
                }
                if (task.getFileInfo() != null && task.getFileInfo().getClassId() > 0) {
                    int classId = task.getFileInfo().getClassId();
                    if (classId == 1) {
                        // For class id 1 the quality is also reported shifted by one.
                        detailObj.put("ios_quality_type", task.getQuality() + 1);
                    }
                    detailObj.put("file_class_id", classId);
                    logBuffer.append(",classid:");
                    logBuffer.append(classId);
                }
                // mixid defaults to 0 when there is no file info, which skips it.
                long mixId = task.getFileInfo() != null ? task.getFileInfo().getMixId() : 0;
                if (mixId > 0) {
                    detailObj.put("mixid", mixId);
                    logBuffer.append(",mixid:");
                    logBuffer.append(mixId);
                }
                boolean isEvbeVik = task.isEvbeVik();
                if (isEvbeVik) {
                    detailObj.put("evbevik", isEvbeVik);
                    logBuffer.append(",evbevik");
                }
                String[] downUrls = task.getSources();
                if (downUrls != null && downUrls.length > 0) {
                    JSONArray array = new JSONArray();
                    for (String down : downUrls) array.put(down);
                    detailObj.put("sources", array);
                }
                if (stateInfo.getTransferStat() != null) {
                    int downMode = stateInfo.getTransferStat().getDownMode();
                    detailObj.put("down_mode", downMode);
                    logBuffer.append(",mode:");
                    logBuffer.append(downMode);
                }
                if (sliceInfo != null) {
                    detailObj.put("slice_index", sliceInfo.getIndex());
                    detailObj.put("slice_hash", sliceInfo.getHash());
                    detailObj.put("slice_offset", sliceInfo.getOffset());
                    detailObj.put("slice_size", sliceInfo.getSize());
                }
                // Holder types are OR-ed into a bit mask, so duplicates do not change the value.
                if (holderTypes != null && holderTypes.length > 0) {
                    int value = 0;
                    for (FileHolderType holder : holderTypes) value |= holder.getType();
                    detailObj.put("holder_mask", value);
                }
                if (downholderTypes != null && downholderTypes.length > 0) {
                    int value = 0;
                    for (FileHolderType holder : downholderTypes) value |= holder.getType();
                    detailObj.put("downing_holder_mask", value);
                    logBuffer.append(",holderes:");
                    logBuffer.append(value);
                }
                String resolvedHost = "";
                if (urlInfo != null) {
                    resolvedHost = urlInfo.getResolvedHost();
                } else if (httpPoint != null) {
                    resolvedHost = httpPoint.getResolvedHost();
                }
                if (!TextUtils.isEmpty(resolvedHost)) {
                    detailObj.put("resolved_host", resolvedHost);
                }
                String kgrf = stateInfo.getKgrf();
                if (!TextUtils.isEmpty(kgrf)) {
                    detailObj.put("kgrf", kgrf);
                    logBuffer.append(",kgrf:");
                    logBuffer.append(kgrf);
                }
                if (stateInfo.getTransferStat() != null) {
                    String transmsg = stateInfo.getTransferStat().getTransMsg();
                    if (!TextUtils.isEmpty(transmsg)) {
                        detailObj.put("transmsg", transmsg);
                    }
                }
                if (!TextUtils.isEmpty(errorDetail)) {
                    detailObj.put("error_detail", errorDetail);
                    logBuffer.append(",detail:");
                    logBuffer.append(errorDetail);
                    // file_error_detail is added only when the URL-level detail replaced the
                    // state's detail, so both values are kept.
                    if (!errorDetail.equals(stateInfo.getErrorDetail())) {
                        detailObj.put("file_error_detail", stateInfo.getErrorDetail());
                    }
                }
                // The storage probe has its own catch, so a failure here is recorded as
                // kg_download_dir_error and the rest of the detail is still collected. When the
                // directory is missing and the permission-state check returned true, this report
                // creates it with mkdirs.
                try {
                    boolean bNeedPermission = KGPermission.uCantAskMePermissionState(AppState.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
                    String separatePath = DefaultPrefs.getInstance().getChannelOrDefault();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("WF_DOWNLOAD","downloadPath:"+separatePath);
                    }
                    detailObj.put("hasStoragePermission",bNeedPermission);
                    detailObj.put("downloadPath",separatePath);
                    File file = new File(separatePath);
                    boolean isExists = file.exists();
                    detailObj.put("kg_isDownloadExists",isExists);
                    if (isExists){
                        boolean canWrite = file.canWrite();
                        boolean canRead = file.canRead();
                        boolean canExecute = file.canExecute();
                        detailObj.put("kg_DownloadCanWrite",canWrite);
                        detailObj.put("kg_DownloadCanRead",canRead);
                        detailObj.put("kg_DownloadCanExecute",canExecute);
                    }else {
                        if (bNeedPermission)
                            detailObj.put("kg_download_dir_mkdirs",file.mkdirs());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    detailObj.put("kg_download_dir_error",e.toString());
                }

                if (!TextUtils.isEmpty(task.getTempPath())) {
                    detailObj.put("temp_path", task.getTempPath());
                }
                // Only these codes attach the local DNS list. Codes 6 and 25–32 appear in both
                // this check and the branch below.
                if (mainErrorCode == 6 || mainErrorCode == 102 || mainErrorCode == 111 || mainErrorCode == 112
                        || mainErrorCode == 113 || mainErrorCode == 114 || mainErrorCode == 143 || mainErrorCode == 25
                        || mainErrorCode == 28 || mainErrorCode == 26 || mainErrorCode == 27 || mainErrorCode == 29
                        || mainErrorCode == 31 || mainErrorCode == 30 || mainErrorCode == 32) {
                    String dnsList = NetworkUtils.getLocalDnsList(AppState.getContext());
                    if (!TextUtils.isEmpty(dnsList)) {
                        detailObj.put("local_dns_list", dnsList);
                    }
                }
                // keyPaths is iterated without a null check. A null array throws into the
                // surrounding catch, which leaves json empty, but the stat is still sent.
                if (mainErrorCode == 12) {
                    JSONArray fileList = new JSONArray();
                    String[] keyPaths = task.getKeyPaths();
                    for (String path : keyPaths) fileList.put(path);
                    JSONObject missing = new JSONObject();
                    missing.put("key_path", fileList);
                    missing.put("target_path", stateInfo.getTargetPath());
                    detailObj.put("miss_target", missing);
                } else if (mainErrorCode == 115) {
                    try {
                        StatFs fileStats = new StatFs(new PathFile(task.getTempPath()).getParent());
                        // The block count is cast to long before multiplying because the int
                        // product overflows on large volumes. For example, 1,000,000 blocks of
                        // 4096 bytes is 4,096,000,000, which is above Integer.MAX_VALUE.
                        detailObj.put("available_space", (long) fileStats.getAvailableBlocks() * fileStats.getBlockSize());
                        if (!TextUtils.isEmpty(stateInfo.getTrySwitchDirContent())) {
                            detailObj.put("trySwitchDirContent",stateInfo.getTrySwitchDirContent());
                        }
                    } catch (Exception e) {
                        // free space is optional detail
                    }
                } else if (mainErrorCode == 104 || mainErrorCode == 134) {
                    // A one-element array serves as an out parameter for the ancestor flag.
                    boolean[] isAncestor = new boolean[1];
                    String parentUrl = findExistingParentDir(task.getTempPath(), isAncestor);
                    detailObj.put("valid_parent_path", parentUrl);
                    detailObj.put("is_valid_parent_dir", isAncestor[0]);
                    if (!TextUtils.isEmpty(stateInfo.getTrySwitchDirContent())) {
                        detailObj.put("trySwitchDirContent",stateInfo.getTrySwitchDirContent());
                    }
                } else if (mainErrorCode == 6 || (mainErrorCode >= 13 && mainErrorCode <= 16)
                        || (mainErrorCode >= 18 && mainErrorCode <= 23) || (mainErrorCode >= 25 && mainErrorCode <= 32)
                        || mainErrorCode == 136 || mainErrorCode == 137) {
                    if (task.getRequestInfo() != null && !TextUtils.isEmpty(task.getRequestInfo().getUrl())) {
                        failedUrl = task.getRequestInfo().getUrl();
                    }
                }
                if (!TextUtils.isEmpty(task.getFileName())) detailObj.put("filename", task.getFileName());
                detailObj.put("os_ver", SystemUtils.getOsReleaseVersion());
                detailObj.put("phone", SystemUtils.getDeviceModel());
                json = detailObj.toString();
            } catch (Exception e) {
                // report without the details
            }
            if (SystemUtils.isGrayChannel()) {
                PlayerLogger.logPlayerEvent(LOG_TAG, "UrlRequestor DownloadException errorCode:" + mainErrorCode +", tempPath: " + task.getTempPath() + ", content:" + json);
            }
            // Code 109 is never written to the network log.
            if (mainErrorCode != 109) {
                String urlString = TextUtils.isEmpty(failedUrl) ? "" : (" url: " + failedUrl);
                DebugLog.writeNetworkLine("file: " + task.getTempPath() + urlString + " error: " + mainErrorCode + " content:" + json);
            }
            // The per-task log is written only when a host cache is set and the code is not a
            // playable type. The summary line goes first, then the JSON detail.
            if (cache != null && !MediaTypeChecks.isPlayableType(mainErrorCode)) {
                String sTaskID = String.valueOf(task.getFileId());
                StringBuilder builder = new StringBuilder();
                // A zero code and an empty URL are left out. If both are missing, only the JSON
                // entry is appended.
                if (mainErrorCode != 0) builder.append("errorCode:").append(mainErrorCode).append(' ');
                if (!TextUtils.isEmpty(failedUrl)) builder.append("url:").append(failedUrl).append(' ');
                if (builder.length() > 0) {
                    cache.appendLog(sTaskID, builder.toString(), false);
                }
                cache.appendLog(sTaskID, json, true);
            }
            // The duration is truncated to int, and is 0 without transfer stats.
            int duration = stateInfo.getTransferStat() != null ? (int) stateInfo.getTransferStat().getDuration() : 0;
            // The URL is capped at 400 characters and the log text at 600. '|' is replaced with
            // '_' before sending.
            if (failedUrl == null) failedUrl = "";
            else if (failedUrl.length() > 400) failedUrl = failedUrl.substring(0, 400);
            if (logBuffer.length() > 600) logBuffer.setLength(600);
            P2PQualityStatTask statTask = new P2PQualityStatTask(AppState.getContext(), -1,
                    CommonSettingPrefs.getInstance().getReportChannel(), "down_fail", 0, failedUrl, duration,
                    logBuffer.toString().replace('|', '_'), urlInfo!=null? urlInfo.getResolvedHost() : "", "");
            // The stat is sent forcibly. Only code 6 is additionally marked as a network error.
            statTask.markForceSend();
            if (mainErrorCode == 6) {
                statTask.markNetworkError();
            }
            StatisticsDispatcher.dispatchAsync(statTask);
        } catch (Exception | OutOfMemoryError e) {
            DebugLog.logException("UrlRequestor", e);
        }
    }
    /**
     * Static entry points give other classes access to private members.
     */
    static void callClearRepeatPath(DownloadJobManager manager) {
        manager.clearRepeatPath();
    }
    /**
     * The field is copied once so that the check and the call use the same reference. A null
     * worker drops the instruction.
     */
    private void sendInstruction(WorkInstruction instruction) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(instruction, this, 505436047748136L).isSupported) {
            return;
        }
        WorkScheduler scheduler = this.worker;
        if (scheduler != null) {
            scheduler.sendInstruction(instruction);
        }
    }
    static void callDoBatchAuthDownload(DownloadJobManager manager) {
        manager.doBatchAuthDownload();
    }
    /**
     * The argument is parsed as a numeric file id. A negative result, an unknown task or
     * QUALITY_NONE yields null.
     */
    private synchronized String getQualityName(String cloudHash) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(cloudHash, this, 505762465267244L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        long fileID = parseLongSafe(cloudHash);
        if (fileID < 0) {
            return null;
        } else {
            DownloadTask2 task = findJobByFileId(fileID);
            if (task == null) {
                return null;
            } else {
                int qualityValue = task.getQuality();
                return qualityValue == AudioQuality.QUALITY_NONE.getType() ? null : AudioQuality.getName(qualityValue);
            }
        }
    }
}
