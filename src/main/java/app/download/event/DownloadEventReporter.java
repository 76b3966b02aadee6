/*
 * Turns download-engine callbacks into statistics, trace and APM reports. The anonymous
 * IFileEventListener hands each engine event to a public handler. The handlers OR the holder codes
 * into one bit mask and classify the file as a music download, MV, listen cache or offline item.
 * They then dispatch tasks through StatisticsDispatcher, EasyTraceReporter and
 * DownloadApmRecorder. A per-fileKey record table is checked, inserted into and deleted from on
 * TaskExecutor through reflection, so the record written by onDownloadStarted is the one whose
 * source a later success or failure report reads back. Net-flow samples are timed from this
 * object's construction, and the failure broadcast goes out at most once per instance.
 */
package app.download.event;

import app.stats.EasyTraceReporter;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.download6.DownloadState;
import app.download6.FileHolderType;
import app.eventstats.PlayTraceHelper;
import app.network5.IpChecker;
import app.realtime.ConfigManager2;
import app.stats.login.DownloadStatisticsTask;
import app.stats.login.LocalNetStatTask;
import app.stats.login.NonP2PDownTask;
import app.stats.login.P2PDownTask;
import app.stats.login.P2PQualityStatTask;
import app.stats.login.SpeedStatisticsTask;
import app.stats4.TraceEvent;

import com.zaltatro.android.download.freecdn.DownloadFreeCDNMgr;
import com.zaltatro.android.netmusic.report.RecBIReporter;
import com.zaltatro.common.apm.performance.PerformanceApm;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.event.IDownloadEvent;
import com.zaltatro.common.event.statistics.apm.DownloadApmRecorder;
import com.zaltatro.common.filemanager.IFileEventListener;
import com.zaltatro.common.filemanager.downloadengine.DownloadMode;
import com.zaltatro.common.filemanager.downloadengine.Engine;
import com.zaltatro.common.filemanager.downloadengine.HashTypeMapper;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadStatistics;
import com.zaltatro.common.filemanager.downloadengine.entity.HTTPStatistics;
import com.zaltatro.common.filemanager.downloadengine.entity.P2PStatistics;
import com.zaltatro.common.filemanager.downloadengine.entity.URLStatInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.p2pstat.PlaybackTrafficTask;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.statistics.easytrace.task.DownloadFinishTask;
import com.zaltatro.common.statistics.easytrace.task.DownloadStartTask;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PersonalRecommendUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.database.KGStatisticalDownloadDao;
import com.zaltatro.framework.service.util.OfflinePage;
import com.zaltatro.framework.service.util.P2PBiUtils;
import com.zaltatro.framework.setting.operator.DownExtraInfoBiManager;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.FileInfoTask;

import java.lang.reflect.Method;

import javax.annotation.Nullable;

/**
 * Events reach the handlers through the listener from getFileEventListener and traffic through
 * getNetFlowCallback; the handlers are public too, and onFileCompleted itself calls
 * onNetMusicDownloaded directly.
 */
public class DownloadEventReporter implements IDownloadEvent {
    /**
     * Set after the first music-download failure broadcast and never reset anywhere in this class,
     * so each instance sends that broadcast at most once.
     */
    private boolean netMusicFailBroadcastSent;
    /**
     * Taken from SystemClock.elapsedRealtime in the constructor; reportNetFlow subtracts it, so
     * traffic times are seconds since construction and do not move with wall-clock changes.
     */
    private long startElapsedRealtime;

    /**
     * Passed to most statistics tasks; the viper events and the version check in
     * reportIntranetStat use AppState.getContext() instead.
     */
    Context context;

    //region 事件监听

    private IFileEventListener fileEventListener = new IFileEventListener.DefaultListener() {
        // Failures go straight to onNetMusicDownloadFailed on the calling thread, with the index
        // and both error codes passed through unchanged.
        @Override
        public void onDownloadFailed(String fileKey, KGFile file, int index, int[] holders, int errCode, int code, DownloadStatistics stat) throws RemoteException {
            onNetMusicDownloadFailed(file, fileKey, index, holders, errCode, code, stat);
        }

        @Override
        public void onFilesDeleted(final int type, final String[] keys, final String[] failKeys) throws RemoteException {
            // Deletion reporting moves to TaskExecutor so this callback returns at once;
            // onDownloadDeleted then queues one more task per key for the record deletes.
            TaskExecutor.getInstance().execute(() -> onDownloadDeleted(type, keys, failKeys));
        }

        // The engine's flag becomes onNetMusicCompleted's index and type becomes its code, so the
        // reported source position is flag + 1.
        @Override
        public void onDownloadCompleted(String fileKey, KGFile file, int flag, int[] holders, int type, DownloadStatistics stat) throws RemoteException {
            onNetMusicCompleted(file, fileKey, flag, holders, type, stat);
        }

        // Only file, holders, flag and stat are forwarded; fileKey and the cached flag are not
        // used by the cache handler.
        @Override
        public void onCacheDownloaded(String fileKey, KGFile file, int[] holders, int flag, boolean cached, DownloadStatistics stat) throws RemoteException {
            onCacheMusicDownloaded(file, holders, flag, stat);
        }

        @Override
        public void onDownloadStateChanged(String fileKey, KGFile file, String episn, String playKey, String localSavePath, int[] holders, int stateCode, int errCode, DownloadStatistics stat) {
            // The raw state code is converted with DownloadState.fromCode so the handler can
            // compare it with the succeeded and failed states.
            onFileDownloadStateChanged(fileKey, file, episn, playKey, localSavePath, holders, DownloadState.fromCode(stateCode), errCode, stat);
        }

        @Override
        public void onFileFinished(String fileKey, KGFile file, int flag, int type, DownloadStatistics stat) {
            onFileCompleted(file, fileKey, flag, type, stat);
        }

        @Override
        public void onPlayStatistics(String fileKey, KGFile file, int flag, int[] holders, int type, DownloadStatistics stat) throws RemoteException {
            onPlayRequested(file, fileKey, flag, holders, type, stat);
        }

        @Override
        public void onDownloadSucceeded(String fileKey, KGFile file, int flag, int[] holders, int type, DownloadStatistics stat) throws RemoteException {
            // Only a holder list holding exactly the single cache holder counts as a cache
            // completion; null, empty or multi-holder lists go to onNetMusicDownloaded.
            if (holders != null && holders.length == 1 && holders[0] == FileHolderType.FILE_HOLDER_TYPE_CACHE.getType()) {
                // This unqualified call resolves to this listener's own onDownloadCompleted, so a
                // cache-only success ends in onNetMusicCompleted.
                onDownloadCompleted(fileKey, file, flag, holders, type, stat);
            } else {
                onNetMusicDownloaded(file, fileKey, flag, holders, type, stat);
            }
        }

        @Override
        public void onDownloadStart(String fileKey, KGFile file, int flag, int[] holders) {
            onDownloadStarted(fileKey, file, flag, holders);
        }
    };

    private Engine.INetFlowCallback netFlowCallback = new Engine.INetFlowCallback() {
        @Override
        public void onNetFlow(long writeBytes, long readBytes, String source, String[] urls) {
            // Every traffic sample is forwarded on the calling thread to the outer reporter's
            // reportNetFlow, which holds the construction time.
            DownloadEventReporter.this.reportNetFlow(writeBytes, readBytes, source, urls);
        }
    };

    //endregion

    //region 构造函数

    public DownloadEventReporter(Context context) {
        // Captured in the constructor so reportNetFlow can measure elapsed time from the moment
        // the reporter exists.
        startElapsedRealtime = SystemClock.elapsedRealtime();
        this.context = context;
    }

    //endregion

    //region getter

    public IFileEventListener getFileEventListener() {
        // Returns the same listener instance on every call; it keeps no state of its own, all
        // shared state lives in the outer reporter.
        return fileEventListener;
    }

    /**
     * Same instance on every call, forwarding only to reportNetFlow.
     */
    public Engine.INetFlowCallback getNetFlowCallback() {
        return netFlowCallback;
    }

    //endregion

    //region 下载事件处理

    public void onNetMusicCompleted(KGFile file, String fileKey, int index, int[] holders, int code, DownloadStatistics stat) {
        // The index is shifted by one before it is reported as the source position, so index 0 is
        // sent as 1.
        int sourceUrl = index + 1;
        // Mode starts at 1; a P2P platform value replaces it, a business tag starting with
        // material: gives 4 when no platform is set, and free-CDN traffic afterwards forces 6 over
        // anything chosen before.
        int iMode = 1;
        if (stat != null && stat.getP2PStatistics() != null) {
            P2PStatistics p2pStat = stat.getP2PStatistics();
            if (p2pStat.hasP2pPlatform()) {
                iMode = p2pStat.getP2pPlatform();
            } else if (!TextUtils.isEmpty(stat.getBusinessTag()) && stat.getBusinessTag().startsWith("material:")) {
                iMode = 4;
            }
        }
        // Checked after the P2P block so it wins: a stat with platform 2 and 1024 free-CDN bytes
        // ends with mode 6.
        if (stat != null && (stat.getFreeCdnBytes() > 0 || stat.isFreeCdn())) {
            iMode = 6;
        }
        // The BI string joins the name from getArtistFromMusicName, code, mode, bitrate and
        // duration with colons, for example name:0:6:320:240.
        if (file != null) {
            P2PBiUtils.postDownloadEvent(2, file.getArtistFromMusicName() + ":" + code + ":" + iMode + ":" + file.getBitrate() + ":" + file.getDurationSeconds(), file.getMusicHashLowerCase(), stat, file);
        }

        // This runs even when file is null; reportElriTor itself returns when stat has no P2P
        // or HTTP statistics.
        reportElriTor(file, fileKey, sourceUrl, iMode, holders, stat);
    }

    /**
     * Handles a file served from cache. flag picks the counters, while the union of holders and
     * flag picks the APM task type.
     */
    public void onCacheMusicDownloaded(KGFile file, int[] holders, int flag, DownloadStatistics stat) {
        // flag is tested as a bit mask. A download bit sends counts, start and finish traces, a
        // recommendation event and queues the file with DownloadFreeCDNMgr. Otherwise an offline
        // bit sends only a local-net count, so download wins when both bits are set.
        if ((flag & FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType()) > 0) {
            StatisticsDispatcher.dispatchAsync(new DownloadStatisticsTask(this.context, 0, 1));
            // The start trace is built first because its getSource value labels the recommendation
            // event added next.
            DownloadStartTask startTask = new DownloadStartTask(this.context, DownloadStartTask.createAudioRecord(file, 2));
            EasyTraceReporter.report(startTask);
            PersonalRecommendUtil.addEvent(startTask.getSource(), 2, file, new TraceEvent.DownloadEvent(file));
            DownloadFreeCDNMgr.getInstance().addPendingFile(file);
            // Start and finish are both reported in this one call, the finish with code -1 and the
            // same record type 2 the start used.
            EasyTraceReporter.report(new DownloadFinishTask(this.context, DownloadFinishTask.createAudioRecord(file, -1, 2, stat)));
        } else if ((flag & FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType()) > 0) {
            StatisticsDispatcher.dispatchAsync(new LocalNetStatTask(this.context, 0, 1, 0, 0));
        }

        // Music-like holders are download, listen and offline; MV holders are MV download and MV
        // play. Both masks are tested against the union of all holders plus flag.
        int downHolders = 0 |
                FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType() |
                FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType() |
                FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType();

        int mvHolders = 0 |
                FileHolderType.FILE_HOLDER_TYPE_MV_DOWNLOAD.getType() |
                FileHolderType.FILE_HOLDER_TYPE_MV_PLAY.getType();

        int allHolders = 0;
        if (holders != null && holders.length > 0) {
            for (int holder : holders) {
                allHolders |= holder;
            }
        }
        // Merging flag lets a call with null holders still classify by flag alone: null holders
        // with flag equal to the download bit gives isDownloadMusic true.
        allHolders |= flag;
        boolean isDownloadMusic = (downHolders & allHolders) > 0;
        boolean isMv = (mvHolders & allHolders) > 0;

        if (file != null) {
            // getTaskTypeFromFlags gives 1 for music-like, 2 for MV and 3 otherwise; the APM
            // report fixes its second argument at 4 with zero size and speed, where the network
            // path passes getTaskType's 1 to 3.
            int taskType = getTaskTypeFromFlags(isDownloadMusic, isMv);
            DownloadApmRecorder.getInstance().reportDownload(taskType, 4, true, 0, 0, 0, 0, 0, file, stat);
            // Clearing the extra info and marking downloads available happen only when file is
            // non-null.
            DownExtraInfoBiManager.getInstance().removeExtraInfo(file.getExtraInfoKey());
            CommonSettingPrefs.getInstance().setDownloadAvailable(true);

            DebugLog.logDebugPair("zlx_down", "getTaskType: " + taskType);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("DownloadEvent", "onDownCacheMusic-------taskType = 4 " + file.getFilePath());
            }
        }
    }

    /**
     * Handles a finished network download. It classifies the holders and posts a BI event, then
     * sends music or offline counts. Outside huge mode it sends either P2P statistics or a plain
     * result, and it ends with the APM report and the MV traffic report.
     */
    public void onNetMusicDownloaded(KGFile file, String fileKey, int index, int[] holders, int code, DownloadStatistics stat) {
        int downHolders = 0 |
                FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType() |
                FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType() |
                FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType();

        // downholders with a lowercase h is the download bit alone, while downHolders adds listen
        // and offline; isDownMusic and isDownload differ exactly on that.
        int downholders = FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType();
        int mvDownholders = FileHolderType.FILE_HOLDER_TYPE_MV_DOWNLOAD.getType();

        int offlineHolders = 0 | FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType();

        int listenHolders = 0 | FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType();

        int mvHolders = 0 |
                FileHolderType.FILE_HOLDER_TYPE_MV_DOWNLOAD.getType() |
                FileHolderType.FILE_HOLDER_TYPE_MV_PLAY.getType();

        // Unlike onCacheMusicDownloaded, flag is not merged in, so null holders leave every
        // holder-based flag false.
        int allHolders = 0;
        if (holders != null && holders.length > 0) {
            for (int holder : holders) {
                allHolders |= holder;
            }
        }
        boolean isDownMusic = (downholders & allHolders) > 0;
        boolean isDownMv = (mvDownholders & allHolders) > 0;
        boolean isDownload = (downHolders & allHolders) > 0;
        boolean hasMv = (mvHolders & allHolders) > 0;
        // isMv leaves out class id 8 files even when an MV holder is present, while hasMv keeps
        // them.
        boolean isMv = hasMv && file != null && file.getClassId() != 8;
        // Download type 2 marks platform P2P; huge mode, compared by mode ordinal, skips the whole
        // statistics block below.
        boolean isPlatformP2p = stat != null && 2 == stat.getDownloadType();
        boolean isHugeMode = stat != null && DownloadMode.DOWNLOAD_MODE_HUGE.ordinal() == stat.getDownloadModeOrdinal();

        // count is the index plus one for music-like holders: index 2 with a listen holder gives
        // 3, while index 2 with only MV holders stays 2.
        int count = index;
        if (isDownload) {
            count++;
        }

        // The format from stat is preferred; when null or empty, the extension is resolved from
        // the file path and extname.
        String fromSource = "";
        if (stat != null) {
            fromSource = stat.getFormat();
        }

        if (TextUtils.isEmpty(fromSource) && file != null) {
            fromSource = FileUtil.resolveExtName(file.getFilePath(), file.getExtname());
        }

        // state starts at 2 and is rewritten only in the branch without P2P statistics.
        int state = 2;
        // The third slot of this BI string carries the holder mask, where onNetMusicCompleted puts
        // the mode.
        if ((isDownMusic || isDownload) && file != null) {
            String info = file.getArtistFromMusicName() + ":" + code + ":" + allHolders + ":" + file.getBitrate() + ":" + file.getDurationSeconds();
            P2PBiUtils.postDownloadEventWithSource(2, info, file.getMusicHashLowerCase(), stat, file, 2);
        }

        // Music downloads send a count and a finish trace. Then reportAndDeleteRecord, on
        // TaskExecutor, reports another finish task carrying the stored source, but only when a
        // start record exists for fileKey.
        if (isDownMusic) {
            StatisticsDispatcher.dispatchAsync(new DownloadStatisticsTask(this.context, 1, 0));
            DownloadFinishTask task = new DownloadFinishTask(this.context, DownloadFinishTask.createAudioRecord(file, -1, 1, stat));
            EasyTraceReporter.report(task);
            reportAndDeleteRecord(fileKey, file, stat, -1);
        } else if ((offlineHolders & allHolders) > 0) {
            StatisticsDispatcher.dispatchAsync(new LocalNetStatTask(this.context, 1, 0, 0, 0));
        }

        // Runs for music-like holders, MV holders or platform P2P, unless huge mode is on.
        if (!isHugeMode && (isDownload || hasMv || isPlatformP2p)) {
            long iFileSize = 0;
            boolean resumed = false;
            String fileInfo = "";
            if (file != null) {
                fileInfo = file.getNormalizedHash();
            }

            P2PStatistics p2pStat = null;
            if (stat != null) {
                p2pStat = stat.getP2PStatistics();
                stat.getDownloadTime();
                stat.getAverageSpeed();
                iFileSize = stat.getFileSize();
                resumed = stat.isResumed();

                // Platform P2P skips the speed report. The download time divided by 1000 and
                // rounded goes first, followed by count, size, format, the MV flags, resumed,
                // stateChanged false and the normalized hash.
                if (!isPlatformP2p) {
                    reportDownloadStat(Math.round(stat.getDownloadTime() / 1000L), count, iFileSize, fromSource, hasMv, isMv, resumed, false, fileInfo, stat);
                }
            }
            // APK files with MV holders or platform P2P also get a quality task. Its URL defaults
            // to the user download URL and is replaced by the first URL stat entry, together with
            // that entry's HTTP code, when one exists.
            if ((hasMv || isPlatformP2p) && isApkFile(file) && stat != null) {
                String urlInfo = "";
                if (file != null) {
                    urlInfo = file.getUserDownloadUrl();
                }
                int errorCode = stat.getErrorCode();
                HTTPStatistics http = stat.getHttpStatistics();
                int iErrCode = 0;
                if (http != null) {
                    URLStatInfo[] arr = http.getUrlStatInfos();
                    if (arr != null && arr.length > 0) {
                        urlInfo = arr[0].getUrl();
                        iErrCode = arr[0].getHttpCode();
                    }
                }
                // Normalized to empty so the quality task never receives a null URL.
                if (urlInfo == null) {
                    urlInfo = "";
                }

                // Type 17, tag other_download and 1 in the fifth slot; the failure path sends the
                // same task with 0 there and its own error code in the message.
                P2PQualityStatTask qualityStatTask = new P2PQualityStatTask(context, 17, CommonSettingPrefs.getInstance().getP2pQualityTag(), "other_download", 1, urlInfo, 0, "errorCode [" + errorCode + "] httpErrorCode [" + iErrCode + "]", file != null ? file.getExtname() : "", "");
                StatisticsDispatcher.dispatchAsync(qualityStatTask);
            }
            // Existing P2P statistics are used as they are; for platform P2P without them, they
            // are rebuilt from the HTTP statistics with P2PStatistics.fromHttp.
            if (p2pStat != null || isPlatformP2p) {
                if (p2pStat == null) {
                    if (stat != null) {
                        p2pStat = P2PStatistics.fromHttp(stat.getDownloadType(), (int) stat.getDownloadTime(), stat.getDownloadedSize(), stat.getHttpStatistics());
                    } else {
                        p2pStat = new P2PStatistics();
                        p2pStat.setP2pPlatform(isPlatformP2p ? 2 : 1);
                    }
                }
                int iHashType = file != null ? HashTypeMapper.mapHashType(file.getClassId()) : 0;
                String playKey = file != null ? file.getNormalizedHash() : "";
                String localsavepath = file != null ? file.getFilePath() : "";
                String businessTag = stat != null ? stat.getBusinessTag() : "";

                // success is fixed at true here, and the failure handler passes false to the same
                // reporter; the hash type, normalized hash, path, format and business tag fill the
                // remaining slots.
                boolean success = true;
                reportDownloadStatistics(success, p2pStat, iFileSize, count, stat != null ? stat.getSourceTag() : "", hasMv, isMv, resumed, false, iHashType, playKey, localsavepath, fromSource, "", 0, businessTag);
                if (p2pStat != null) {
                    // Intranet counters follow only when a real or rebuilt P2P stat exists;
                    // fileInfo here is the normalized hash.
                    reportIntranetStat(p2pStat, fileInfo);
                }
            } else if (stat != null) {
                // Without P2P statistics a plain result goes out: MV holders give 1 with the MV
                // download bit and 2 otherwise, and music-like holders give 1 only with the
                // download bit, so a listen-only cache keeps the initial 2.
                if (hasMv) {
                    state = isDownMv ? 1 : 2;
                } else if (isDownload) {
                    if (isDownMusic) {
                        state = 1;
                    }
                } else {
                    state = 0;
                }
                reportDownloadResult(count, iFileSize, fromSource, hasMv, isMv, resumed, false, fileInfo, "", state, stat);
            }
        }

        // APM runs only for real downloads (music or MV download bit). getTaskType's 1 to 3 is the
        // quality, and the flag-derived type goes first.
        if (stat != null && file != null && (isDownMusic || isDownMv)) {
            int quality = getTaskType(stat);
            // hasMv is passed rather than isMv, so a class id 8 file with only MV holders still
            // counts as type 2.
            int taskType = getTaskTypeFromFlags(isDownload, hasMv);
            long fileSize = stat.getDownloadedSize();
            DownloadApmRecorder.getInstance().reportDownload(taskType, quality, true, 0, code, 0, stat.getSpeed(), fileSize, file, stat);
            DownExtraInfoBiManager.getInstance().removeExtraInfo(file.getExtraInfoKey());
            CommonSettingPrefs.getInstance().setDownloadAvailable(true);

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("DownloadEvent", "onDownNetMusic-------taskType = " + quality + " " + file.getFilePath());
            }
        }
        // Class id 8 files with MV holders also report playback traffic; reportP2pTraffic reads
        // stat directly, so this path expects a non-null stat.
        if ((mvHolders & allHolders) > 0 && file != null && file.getClassId() == 8) {
            reportP2pTraffic(stat);
        }
    }

    /**
     * Failure counterpart of onNetMusicDownloaded. It uses the same masks and count rule, sets the
     * availability flag by error code and sends the one-time broadcast. It also sends viper
     * quality events, P2P or APK quality reports, and an APM report that some music failures cut
     * short.
     */
    public void onNetMusicDownloadFailed(@Nullable KGFile file, String fileKey, int index, int[] holders, int errCode, int code, DownloadStatistics stat) {
        if (DebugLog.anyLogEnabled) {
            String hash = file != null ? ",fileHash:" + file.getNormalizedHash() + ",fileSize:" + file.getFileSize() + ",P2pSource:" + file.getHashSource() : " file=null";
            DebugLog.logErrorPair("UrlRequestor", "onDownNetMusicFail: fileKey:" + fileKey + (hash));
        }

        int downholders = 0 | FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType();

        int mvDownholders = 0 | FileHolderType.FILE_HOLDER_TYPE_MV_DOWNLOAD.getType();

        int downHolders = 0 | FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType() |
                FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType() |
                FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType();

        int offlineHolders = 0 | FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType();

        int mvHolders = 0 |
                FileHolderType.FILE_HOLDER_TYPE_MV_DOWNLOAD.getType() |
                FileHolderType.FILE_HOLDER_TYPE_MV_PLAY.getType();

        int allHolders = 0;
        if (holders != null && holders.length > 0) {
            for (int holder : holders) {
                allHolders |= holder;
            }
        }
        boolean isDownloadMusic = (downholders & allHolders) > 0;
        boolean isDownMv = (mvDownholders & allHolders) > 0;
        boolean isDownflag = (downHolders & allHolders) > 0;
        boolean hasMv = (mvHolders & allHolders) > 0;
        boolean isMv = hasMv && file != null && file.getClassId() != 8;
        boolean isPlatformP2p = stat != null && 2 == stat.getDownloadType();
        boolean isHugeMode = stat != null && DownloadMode.DOWNLOAD_MODE_HUGE.ordinal() == stat.getDownloadModeOrdinal();

        // Same count rule as the success path: index 4 with a listen holder gives 5.
        int count = isDownflag ? index + 1 : index;

        // Codes 7, 17 and 109 start out unsuccessful for statistics. The listed group and 7 and 17
        // also clear download availability. So errCode 115 gives statSuccess false and
        // availability false, while 109 gives false and leaves availability alone.
        boolean statSuccess = errCode != 7 && errCode != 17 && errCode != 109;
        if (errCode == 115 || errCode == 131 || errCode == 104 || errCode == 105 || errCode == 133 || errCode == 134) {
            CommonSettingPrefs.getInstance().setDownloadAvailable(false);
            statSuccess = false;
        } else if (errCode == 7 || errCode == 17) {
            CommonSettingPrefs.getInstance().setDownloadAvailable(false);
            statSuccess = false;
        }

        if (isDownloadMusic) {
            if (file != null) {
                String info = file.getArtistFromMusicName() + ":" + code + ":0:" + file.getBitrate() + ":" + file.getDurationSeconds();
                P2PBiUtils.postDownloadEventWithSource(2, info, file.getMusicHashLowerCase(), stat, file, 3);
            }
            // The finish trace and record cleanup also need IpChecker.readCheckIpLog() to return
            // 1; otherwise a music failure is only posted to BI.
            if (statSuccess && IpChecker.readCheckIpLog() == 1) {
                DownloadFinishTask task = new DownloadFinishTask(this.context, DownloadFinishTask.createAudioRecord(file, errCode, 1, stat));
                EasyTraceReporter.report(task);
                reportAndDeleteRecord(fileKey, file, stat, errCode);
            }

            // Sent only with a file, carrying its size, and only once for the life of this
            // reporter.
            if (file != null && !this.netMusicFailBroadcastSent) {
                Intent intent = new KGIntent("com.zaltatro.android.download_net_music_fail");
                intent.putExtra("fileSize", file.getFileSize());
                BroadcastUtils.sendBroadcast(intent);
                this.netMusicFailBroadcastSent = true;
            }
        }

        // The index is compared with audio quality types, so a viper event fires only when it
        // equals the master-tape or viper-hifi type; errCode goes into the fileType slot.
        if (isDownflag && file != null && stat != null) {
            if (index == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType()) {
                reportMasterTapeEvent(file, isDownloadMusic, stat, errCode);
            } else if (index == AudioQuality.QUALITY_VIPER_HIFI.getType()) {
                reportViperHifiEvent(file, isDownloadMusic, stat, errCode);
            }
        }
        if (!isHugeMode) {
            P2PStatistics p2pStat = null;
            // P2P statistics go out for platform P2P, or for music-like or MV holders whose
            // failure still counts and whose mode is P2P or TP2P; this path compares
            // getDownloadMode, the success path getDownloadModeOrdinal.
            if (isPlatformP2p || ((isDownflag || hasMv) && statSuccess && stat != null && (stat.getDownloadMode() == DownloadMode.DOWNLOAD_MODE_P2P.ordinal() || stat.getDownloadMode() == DownloadMode.DOWNLOAD_MODE_TP2P.ordinal()))) {
                long iFileSize = 0;
                boolean resumed = false;
                String sourceTag = "";
                if (stat != null) {
                    p2pStat = stat.getP2PStatistics();
                    iFileSize = stat.getFileSize();
                    sourceTag = stat.getSourceTag();
                    resumed = stat.isResumed();
                }
                // Only platform P2P rebuilds missing statistics from HTTP; in the P2P-mode case a
                // null p2pStat is passed on and reportDownloadStatistics substitutes a blank one.
                if ((isPlatformP2p) && p2pStat == null) {
                    if (stat != null) {
                        p2pStat = P2PStatistics.fromHttp(stat.getDownloadType(), (int) stat.getDownloadTime(), stat.getDownloadedSize(), stat.getHttpStatistics());
                    } else {
                        p2pStat = new P2PStatistics();
                        p2pStat.setP2pPlatform(isPlatformP2p ? 2 : 1);
                    }
                }
                int iHashType = file != null ? HashTypeMapper.mapHashType(file.getClassId()) : 0;
                String playKey = file != null ? file.getNormalizedHash() : "";
                String localsavepath = file != null ? file.getFilePath() : "";
                // Here fileInfo holds the format, resolved the same way as on the success path,
                // and fills the format slot of the report.
                String fileInfo = stat != null ? stat.getFormat() : "";

                if (TextUtils.isEmpty(fileInfo) && file != null) {
                    fileInfo = FileUtil.resolveExtName(file.getFilePath(), file.getExtname());
                }
                // errCode is passed in state2 so the failure code reaches the P2P task, and
                // success is false.
                reportDownloadStatistics(false, p2pStat, iFileSize, count, sourceTag, hasMv, isMv, resumed, false, iHashType, playKey, localsavepath, fileInfo, "", errCode, stat != null ? stat.getBusinessTag() : "");
            } else if (isApkFile(file) && stat != null) {
                String urlInfo = "";
                int iErrCode = 0;
                if (file != null) {
                    urlInfo = file.getUserDownloadUrl();
                }
                HTTPStatistics http = stat.getHttpStatistics();
                if (http != null) {
                    URLStatInfo[] arr = http.getUrlStatInfos();
                    if (arr != null && arr.length > 0) {
                        urlInfo = arr[0].getUrl();
                        iErrCode = arr[0].getHttpCode();
                    }
                }
                if (urlInfo == null) {
                    urlInfo = "";
                }

                P2PQualityStatTask qualityStatTask = new P2PQualityStatTask(context, 17, CommonSettingPrefs.getInstance().getP2pQualityTag(), "other_download", 0, urlInfo, 0, "errorCode [" + errCode + "] httpErrorCode [" + iErrCode + "]", file != null ? file.getExtname() : "", "");
                StatisticsDispatcher.dispatchAsync(qualityStatTask);
            }
        }
        // APM covers music or MV download failures; two music cases return early and skip it.
        if (file != null && (isDownloadMusic || isDownMv)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("downloadApm", "isDownloadMusic:" + isDownloadMusic + ",isMusic:" + isDownflag + ",errorCode：" + errCode);
            }
            // Code 36 is traced as downMusicFail and returns without recording the code with
            // PlayTraceHelper.
            if ((isDownloadMusic) && errCode == 36) {
                EasyTraceReporter.reportDefault(new FunctionTraceTask(context, EasyTraceKeys2.DOWNLOAD_FAIL).setSvar1("downMusicFail").setIvar1("" + errCode));
                return;
            } else if (isDownloadMusic && PlayTraceHelper.isFastEvent(errCode)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("downloadApm", "return repeat errorCode: " + errCode);
                }
                EasyTraceReporter.reportDefault(new FunctionTraceTask(context, EasyTraceKeys2.DOWNLOAD_FAIL)
                        .setSvar1("downRepeatFail")
                        .setIvar1("" + errCode)
                        .setIvar2(file.getHugeName() + "," + index + "," + file.getNormalizedHash())
                        .setIvar3("" + PlayTraceHelper.getRecordedCount()));
                PlayTraceHelper.recordId(errCode);
                return;
            } else if (isDownloadMusic) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("downloadApm", "addErrorCode: " + errCode);
                }
                PlayTraceHelper.recordId(errCode);
            }

            // getTaskType returns 1 for a null stat, and the stat-derived speed, error code and
            // size then stay zero.
            int taskType = getTaskType(stat);
            int fileQuality = getTaskTypeFromFlags(isDownflag, hasMv);
            long fileSize = 0;
            int statErrCode = 0;
            long speed = 0;
            if (stat != null) {
                speed = stat.getSpeed();
                statErrCode = stat.getErrorCode();
                fileSize = stat.getDownloadedSize();
            }
            DownloadApmRecorder.getInstance().reportDownload(fileQuality, taskType, false, errCode, code, statErrCode, speed, fileSize, file, stat);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("DownloadEvent", "onDownNetMusicFail-------taskType = " + taskType + " " + file.getFilePath());
            }
        }
    }

    /**
     * The offline bit is checked first and sends a count of the keys in notExists. A download
     * deletion instead walks every key: keys still in OfflinePage's file cache get an APM deletion
     * and are evicted, and every key queues a record delete. On that path files must be non-null.
     */
    public void onDownloadDeleted(int type, String[] files, String[] notExists) {
        long tempResult = type & FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType();
        if (tempResult > 0) {
            // A null notExists counts as zero.
            int iSize = notExists != null ? notExists.length : 0;
            StatisticsDispatcher.dispatchAsync(new LocalNetStatTask(this.context, 0, 0, iSize, 0));
        } else if ((FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType() & type) > 0) {
            for (int i = 0; i < files.length; i++) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("downloadApm", "onDownloadDeleted fileKey: " + files[i]);
                }

                // Empty keys skip the cache lookup but are still passed to deleteDownloadRecord.
                if (!TextUtils.isEmpty(files[i])) {
                    OfflinePage p2pInfo = OfflinePage.instance;
                    KGFile file = (KGFile) p2pInfo.getFileCache().get(files[i]);
                    if (DebugLog.anyLogEnabled && file != null) {
                        DebugLog.logErrorPair("downloadApm", "onDownloadDeleted classId: " + file.getClassId() + "-name: " + file.getTrackName());
                    }
                    if (file != null) {
                        // Reported as type 1 with quality 5, zero counters and a null stat.
                        DownloadApmRecorder.getInstance().reportDownload(1, 5, true, 0, 0, 0, 0, 0, file, null);
                        p2pInfo.getFileCache().remove(files[i]);
                    }
                }
                deleteDownloadRecord(files[i]);
            }
        }
    }

    /**
     * Only the succeeded and failed states are handled, and only for a class id 8 file with
     * holders and stat; any other class returns at once.
     */
    public void onFileDownloadStateChanged(String fileKey, KGFile file, String episn, String playKey, String localSavePath, int[] holders, DownloadState code, int errCode, DownloadStatistics stat) {
        if (code == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED || code == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
            if (file != null && holders != null && holders.length != 0 && stat != null) {
                boolean isMv = file.getClassId() == 8;
                if (!isMv) {
                    return;
                }
                long fileSize = stat.getFileSize();
                String hash = file.getNormalizedHash();
                int hashType = 0;
                int count = 0;
                // isMv is always true past the return above, so count is the file's quality type
                // and the hash type is 2.
                if (isMv) {
                    count = file.getQualityType();
                    hashType = 2;
                }
                int allHolders = 0;
                if (holders.length > 0) {
                    for (int holder : holders) {
                        allHolders |= holder;
                    }
                }
                boolean isSuccess = code == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED;
                boolean resumed = stat.isResumed();

                String fromSource = stat.getFormat();
                if (TextUtils.isEmpty(fromSource)) {
                    fromSource = file.getExtname();
                }

                // With P2P statistics both outcomes are reported; without them, only successes
                // that have HTTP statistics continue, and the rest return before the speed report.
                if (stat.getP2PStatistics() != null) {
                    reportDownloadStatistics(isSuccess, stat.getP2PStatistics(), fileSize, count, stat.getSourceTag(), isMv, false, resumed, true, hashType, playKey, localSavePath, fromSource, hash, errCode, stat.getBusinessTag());
                } else {
                    if (stat.getHttpStatistics() == null || !isSuccess) {
                        return;
                    }
                    int state = 0;
                    if (isMv) {
                        // state is 1 when an MV download holder is present, otherwise 2.
                        state = (allHolders & FileHolderType.FILE_HOLDER_TYPE_MV_DOWNLOAD.getType()) > 0 ? 1 : 2;
                    }
                    reportDownloadResult(count, stat.getFileSize(), fromSource, isMv, false, resumed, true, playKey, hash, state, stat);
                }
                // The speed report follows either branch, with stateChanged true and the play key
                // in the hash slot.
                reportDownloadStat(Math.round(stat.getDownloadTime() / 1000L), count, fileSize, fromSource, isMv, false, resumed, true, playKey, stat);
            }
        }
    }

    /**
     * A music download start marks performance scene 6 and writes the start record once per
     * fileKey; an MV download start marks scene 7 only. flag is not read.
     */
    public void onDownloadStarted(String fileKey, KGFile file, int flag, int[] holders) {
        int downHolders = 0 | FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType();

        int curHolders = 0;
        if (holders != null && holders.length > 0) {
            for (int holder : holders) {
                curHolders |= holder;
            }
        }

        if ((downHolders & curHolders) > 0) {
            PerformanceApm.getInstance().reportScene(6);
            // This writes the record that reportAndDeleteRecord later reads its source back from.
            recordDownloadedFile(file, fileKey, 1);
        } else {
            int mvHolders = 0 | FileHolderType.FILE_HOLDER_TYPE_MV_DOWNLOAD.getType();
            if ((mvHolders & curHolders) > 0) {
                PerformanceApm.getInstance().reportScene(7);
            }
        }
    }

    /**
     * Class id 8 gets traffic reporting. A complete class id 1 file that is fully or partly cached
     * is replayed as a listen-holder success, with flag as index and type as code. For class id 1
     * and class id 8 files, stat must be non-null.
     */
    public void onFileCompleted(KGFile file, String fileKey, int flag, int type, DownloadStatistics stat) {
        if (file != null && file.getClassId() == 8) {
            reportP2pTraffic(stat);
        }
        if (file != null && file.getClassId() == 1 && stat.isComplete() && (stat.isFullCached() || stat.isPartCached())) {
            onNetMusicDownloaded(file, fileKey, flag, new int[]{FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType()}, type, stat);
        }
    }

    /**
     * Only the first MV play holder matters: it reports through reportElriTor with type 3 and
     * returns, so duplicate holders do not report twice.
     */
    public void onPlayRequested(KGFile file, String fileKey, int flag, int[] holders, int type, DownloadStatistics stat) {
        if (holders != null && holders.length != 0) {
            for (int holder : holders) {
                if (holder == FileHolderType.FILE_HOLDER_TYPE_MV_PLAY.getType()) {
                    reportElriTor(file, fileKey, flag, 3, holders, stat);
                    return;
                }
            }
        }
    }

    //endregion

    //region 私有方法

    private void reportMasterTapeEvent(KGFile file, boolean isDownload, DownloadStatistics stat, int fileType) {
        // Extra size and extra info default to 0 and empty without stat. ivar1 holds one of two
        // fixed labels chosen by isDownload, and fileType carries the caller's error code.
        long im18 = 0;
        String im15 = "";
        if (stat != null) {
            im18 = stat.getExtraSize();
            im15 = stat.getExtraInfo();
        }
        EasyTraceReporter.reportDefault(
                new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.VIPER_QUALITY_FAIL)
                        .setIvar1(isDownload ? "下载" : "缓存")
                        .setIvar2(file.getMusicHashLowerCase())
                        .setIvar3(file.getArtistFromMusicName())
                        .setIvar4("" + fileType)
                        .setIvar5(im15)
                        .setIvar6(String.valueOf(im18))
        );
    }

    /**
     * Same event and fields as reportMasterTapeEvent, with svar1 set to viper_hifi so the two can
     * be told apart.
     */
    private void reportViperHifiEvent(KGFile file, boolean isDownload, DownloadStatistics stat, int fileType) {
        long im18 = 0;
        String im15 = "";
        if (stat != null) {
            im18 = stat.getExtraSize();
            im15 = stat.getExtraInfo();
        }
        EasyTraceReporter.reportDefault(
                new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.VIPER_QUALITY_FAIL)
                        .setSvar1("viper_hifi")
                        .setIvar1(isDownload ? "下载" : "缓存")
                        .setIvar2(file.getMusicHashLowerCase())
                        .setIvar3(file.getArtistFromMusicName())
                        .setIvar4("" + fileType)
                        .setIvar5(im15)
                        .setIvar6(String.valueOf(im18))
        );
    }

    // 下载记录表的方法按名称反射调用
    private void reportAndDeleteRecord(final String fileKey, @Nullable final KGFile file, final DownloadStatistics stat, final int code) {
        // Runs off the caller's thread. The stored source is written into file before the finish
        // trace, so the report carries the source saved when the download started.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The methods are looked up on each run; any exception from lookup, invoke or
                    // the DAO is caught and ignored, and the record then stays in place.
                    Method method_checkExistByFilekey = KGStatisticalDownloadDao.class.getMethod("checkExistByFilekey", new Class<?>[]{String.class});
                    // invoke with a null receiver needs these methods to be static; a false result
                    // means no start record, so nothing is reported or deleted.
                    if ((boolean) method_checkExistByFilekey.invoke(null, new Object[]{fileKey})) {
                        Method method_getSourceIfExist = KGStatisticalDownloadDao.class.getMethod("getSourceIfExist", new Class<?>[]{String.class});
                        String source = (String) method_getSourceIfExist.invoke(null, fileKey);
                        if (file != null) {
                            file.setSource(source);
                        }
                        DownloadFinishTask task = new DownloadFinishTask(context, DownloadFinishTask.createAudioRecord(file, code, 1, stat));
                        EasyTraceReporter.report(task);
                        Method method_deleteRecordByFileKey = KGStatisticalDownloadDao.class.getMethod("deleteRecordByFileKey", new Class<?>[]{String.class});
                        method_deleteRecordByFileKey.invoke(null, fileKey);
                    }
                } catch (Exception ignore) {
                }
            }
        });
    }

    /**
     * Inserts a record only when none exists for fileKey, after reporting the start trace, the
     * recommendation event and both ad click reports. file is read directly, and any failure skips
     * the insert.
     */
    private void recordDownloadedFile(final KGFile file, final String fileKey, final int fileType) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Method method_checkExistByFilekey = KGStatisticalDownloadDao.class.getMethod("checkExistByFilekey", new Class<?>[]{String.class});
                    if (!(boolean) method_checkExistByFilekey.invoke(null, fileKey)) {
                        DownloadStartTask task = new DownloadStartTask(context, DownloadStartTask.createAudioRecord(file, fileType));
                        EasyTraceReporter.report(task);
                        PersonalRecommendUtil.addEvent(task.getSource(), 2, file, new TraceEvent.DownloadEvent(file));
                        RecBIReporter.reportLibraryAdClick(file.getSource());
                        RecBIReporter.reportSonglistAdClick(file.getSource());
                        Method method_insertDownloadRecord = KGStatisticalDownloadDao.class.getMethod("insertDownloadRecord", new Class<?>[]{String.class, String.class});
                        method_insertDownloadRecord.invoke(null, fileKey, file.getSource());
                    }
                } catch (Exception ignore) {
                }

            }
        });
    }

    /**
     * Queues one task per key that deletes the record only when it exists; exceptions are caught
     * and ignored.
     */
    private void deleteDownloadRecord(final String fileKey) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Method method_checkExistByFilekey = KGStatisticalDownloadDao.class.getMethod("checkExistByFilekey", new Class<?>[]{String.class});
                    if ((boolean) method_checkExistByFilekey.invoke(null, fileKey)) {
                        Method method_deleteRecordByFileKey = KGStatisticalDownloadDao.class.getMethod("deleteRecordByFileKey", new Class<?>[]{String.class});
                        method_deleteRecordByFileKey.invoke(null, fileKey);
                    }
                } catch (Exception ignore) {
                }
            }
        });
    }

    /**
     * Music-like wins over MV: (true, true) gives 1, (false, true) gives 2, (false, false) gives
     * 3.
     */
    private int getTaskTypeFromFlags(boolean isDownload, boolean isMv) {
        if (isDownload) {
            return 1;
        }
        return isMv ? 2 : 3;
    }

    /**
     * Compares local size with file size. Local size 0 or equal to file size gives 3 when complete
     * and stays 1 otherwise; any other local size gives 2 while incomplete and 3 once complete.
     * For example local 500 of 1000, incomplete, gives 2, and local 0, incomplete, gives 1.
     */
    private int getTaskType(DownloadStatistics stat) {
        int iTaskType = 1;
        if (stat == null) {
            return 1;
        }
        if (stat.getLocalSize() == 0 || stat.getLocalSize() == stat.getFileSize()) {
            if (stat.isComplete()) {
                iTaskType = 3;
            }
        } else if (!stat.isComplete()) {
            iTaskType = 2;
        } else {
            iTaskType = 3;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zlx_down", "getTaskType: " + iTaskType + " fs: " + stat.getFileSize() + " ls: " + stat.getLocalSize());
        }
        return iTaskType;
    }

    /**
     * Case-insensitive, so APK matches too; a null file or null extname gives false.
     */
    private boolean isApkFile(KGFile file) {
        if (file != null) {
            String ext = file.getExtname();
            return "apk".equalsIgnoreCase(ext);
        }
        return false;
    }

    private void reportNetFlow(long writeBytes, long readBytes, String source, String[] urls) {
        // Whole seconds since construction by integer division: 61500 ms gives 61.
        long time = (SystemClock.elapsedRealtime() - this.startElapsedRealtime) / 1000;

        FileInfoTask task = new FileInfoTask(this.context, Function2Part1.NET_FLOW);
        task.setFileInfo(writeBytes, readBytes, source, urls, time);
        EasyTraceReporter.reportDefault(task);
    }

    /**
     * Callers fill the slots by position: download seconds, count, file size, format, hasMv, isMv,
     * resumed, stateChanged and a hash or play key. stat must be non-null, and only Error is
     * caught here.
     */
    private void reportDownloadStat(int bytesPerSecond, int state, long timeSpend, String distance, boolean isAutoPlay, boolean totalTimeOrVoice, boolean speedPerSecond, boolean isMusic, String hash, DownloadStatistics stat) {
        try {

            SpeedStatisticsTask task = new SpeedStatisticsTask(this.context, bytesPerSecond, state, timeSpend, distance, isAutoPlay, totalTimeOrVoice, speedPerSecond, isMusic, hash, stat.getSourceTag(), stat.getHttpStatistics());
            StatisticsDispatcher.dispatchAsync(task);
        } catch (Error error) {
            DebugLog.reportException(error);
        }
    }

    /**
     * Skipped when the punch status, PC LAN and mobile LAN counters sum to zero; otherwise all
     * counters are packed into one nested braces string ending in the hash.
     */
    private void reportIntranetStat(P2PStatistics p2pstat, String hash) {
        int sumAll = p2pstat.getPunchStatus() + p2pstat.getPcLan() + p2pstat.getMobileLan();
        if (sumAll == 0) {
            return;
        }

        int punStatus = p2pstat.getPunchStatus();
        int punptr = p2pstat.getPunchPtr();
        int pduptr = p2pstat.getPunchDupPtr();
        int pfaptr = p2pstat.getPunchFailPtr();

        int pclan = p2pstat.getPcLan();
        int pduclan = p2pstat.getPcDupLan();
        int pfaclan = p2pstat.getPcFailLan();

        int mclan = p2pstat.getMobileLan();
        int mduclan = p2pstat.getMobileDupLan();
        int mfaclan = p2pstat.getMobileFailLan();

        int mdwunptr = p2pstat.getBlockMainDownPtr();
        int dwunptr = p2pstat.getBlockDownPtr();
        int lfagnptr = p2pstat.getBlockLagPtr();
        int lfagnduptr = p2pstat.getBlockLagDupPtr();

        int mdwunptr6 = p2pstat.getBlock6MainDownPtr();
        int dwunptr6 = p2pstat.getBlock6DownPtr();
        int lfagnptr6 = p2pstat.getBlock6LagPtr();
        int lfagnduptr6 = p2pstat.getBlock6LagDupPtr();

        P2PQualityStatTask qString = new P2PQualityStatTask(this.context, -1, CommonSettingPrefs.getInstance().getP2pQualityTag(), "intranet_stat", 1, "intranet{punch{" + punStatus + "," + punptr + "," + pduptr + "," + pfaptr + "},pc{" + pclan + "," + pduclan + "," + pfaclan + "},mobile{" + mclan + "," + mduclan + "," + mfaclan + "}},blocks{" + mdwunptr + "," + dwunptr + "," + lfagnptr + "," + lfagnduptr + "},blocks6{" + mdwunptr6 + "," + dwunptr6 + "," + lfagnptr6 + "," + lfagnduptr6 + "},hash:" + hash, 0, "", "", "");
        // Dispatched only on the gray channel; there, a value below 12505 from getVersionCode
        // marks the task for forced sending first.
        if (SystemUtils.isGrayChannel()) {
            int screenWidth = SystemUtils.getVersionCode(AppState.getContext());
            if (screenWidth < 12505) {
                qString.markForceSend();
            }

            StatisticsDispatcher.dispatchAsync(qString);
        }
    }

    /**
     * Needs a complete, non-canceled download. HTTP byte counts take precedence, and P2P block
     * counters are used only when HTTP statistics are absent; the task is sent only on the gray
     * channel.
     */
    private void reportP2pTraffic(DownloadStatistics stat) {
        if (stat.isComplete() && !stat.isCanceled()) {
            PlaybackTrafficTask task = new PlaybackTrafficTask(this.context);
            task.withSvarPair(2, 1);
            task.withSizeTag(stat.getFileSize());
            task.withSvar4(ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.listenMvPlayAutoSleepBuffer));
            HTTPStatistics http = stat.getHttpStatistics();
            if (http != null) {
                task.withByteCountKb(http.getDownloadedKb());
            } else {
                P2PStatistics p2p = stat.getP2PStatistics();
                if (p2p != null) {
                    task.withFourCounters(p2p.getBlockLagPtr(), p2p.getBlockMainDownPtr(), p2p.getBlockDownPtr(), p2p.getBlockLagDupPtr());
                }
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("mv traffic", task.toString());
            }
            if (SystemUtils.isGrayChannel()) {
                EasyTraceReporter.reportDefault(task);
            }
        }
    }

    /**
     * Sends a NonP2PDownTask with the rounded download seconds. Callers pass count as fileType,
     * the format as fileName and the result state as isResult; stat must be non-null.
     */
    private void reportDownloadResult(int fileType, long fileSize, String fileName, boolean hasMv, boolean isMv, boolean resumed, boolean stateChanged, String hash, String playKey, int isResult, DownloadStatistics stat) {
        StatisticsDispatcher.dispatchAsync(new NonP2PDownTask(this.context, Math.round(stat.getDownloadTime() / 1000L), fileType, fileSize, fileName, hasMv, isMv, resumed, stateChanged, isResult, hash, playKey, stat.getSourceTag(), stat.getHttpStatistics()));
    }

    /**
     * Builds one P2PDownTask from the P2P statistics, or from HTTP ones converted with fromHttp.
     * The index fills the count slot and type fills the platform slot; type 3 sets isMV and any
     * type but 4 sets isEvbeVik. A material: tag therefore passes 4 and gives isEvbeVik false.
     */
    private void reportElriTor(KGFile file, String fileKey, int index, int type, int[] holders, DownloadStatistics stat) {
        if (stat != null && (stat.getP2PStatistics() != null || stat.getHttpStatistics() != null)) {
            P2PStatistics p2stat = stat.getP2PStatistics();
            if (p2stat == null) {
                p2stat = P2PStatistics.fromHttp(stat.getDownloadType(), (int) stat.getDownloadTime(), stat.getDownloadedSize(), stat.getHttpStatistics());
            }
            int hashType = file != null ? HashTypeMapper.mapHashType(file.getClassId()) : 0;
            String playKey = file != null ? file.getNormalizedHash() : "";
            String filePath = file != null ? file.getFilePath() : "";
            String fromSource = stat.getFormat();
            if (TextUtils.isEmpty(fromSource) && file != null) {
                fromSource = FileUtil.resolveExtName(file.getFilePath(), file.getExtname());
            }
            boolean isMV = type == 3;
            boolean isEvbeVik = (type != 4) ? true : false;
            P2PDownTask task = new P2PDownTask(this.context, p2stat, hashType, stat.getFileSize(), index, stat.getSourceTag(), type, isMV, false, stat.isResumed(), false, isEvbeVik, playKey, filePath, fromSource, "", 0, stat.getBusinessTag());

            // Unlike reportDownloadStatistics, this task is also marked with the material flag
            // before the extra flag is copied from the statistics.
            task.setMaterialFlag(true).setExtraFlag(p2stat.getExtraFlag());

            StatisticsDispatcher.dispatchAsync(task);
        }
    }

    /**
     * A null p2pStat becomes a blank one so its platform and extra flag can be read. Callers put
     * the hash type in state1, the error code or 0 in state2 and the business tag in result.
     */
    private void reportDownloadStatistics(boolean success, P2PStatistics p2pStat, long fileSize, int fileCount, String fromSource, boolean hasMv, boolean isMv, boolean resumed, boolean stateChanged, int state1, String playKey, String filePath, String hash, String fileHash, int state2, String result) {
        if (p2pStat == null) {
            p2pStat = new P2PStatistics();
        }

        P2PDownTask task = new P2PDownTask(this.context, p2pStat, state1, fileSize, fileCount, fromSource, p2pStat.getP2pPlatform(), hasMv, isMv, resumed, stateChanged, success, playKey, filePath, hash, fileHash, state2, result);
        task.setExtraFlag(p2pStat.getExtraFlag());
        StatisticsDispatcher.dispatchAsync(task);
    }

    //endregion

}
