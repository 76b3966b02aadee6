/*
 * Shared base for a single song upload. It holds the song's metadata copied from an UploadInfo,
 * writes failure and cancel states into the manager's upload list, and reports start and result
 * traces. Subclasses supply createUploadFile and matchesUpload, which together decide which record
 * to write and whether one already counts as completed. Every state change goes through
 * submitUpload, which persists the record and then posts a CloudUploadStats event. Once
 * initSyncHelper has run, notifySyncStarted and notifySyncFinished fill the shared SyncSession,
 * commit it, and hand it to SyncManager on a TaskExecutor thread.
 */
package app.caltabex;

import android.text.TextUtils;

import com.zaltatro.android.caltabex.CaltaBexManager;
import com.zaltatro.android.caltabex.bean.CaltaBexFile;
import com.zaltatro.android.caltabex.bean.CaltaBexUploadFile;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import de.greenrobot.event.EventBus;

import cloudsync.SyncManager;
import cloudsync.SyncSession;

import java.util.Iterator;
import java.util.List;

import caltabex.CloudUploadStats;
import caltabex.MusicFileInfo;

public abstract class BaseUploadTask {
    protected boolean retrying = false;
    /**
     * Picks the label in fillCommonTrace (3, 1, or anything else). In
     * CaltaBexSyncManager.dispatchTask it also picks the route: 1 and 3 go to local sync, and 2 is
     * skipped.
     */
    protected int sourceType;
    protected long duration;
    /**
     * Sent as totalSize in the CloudUploadStats events from handleError and handleCancel.
     */
    protected long sid;
    /**
     * Written as the record's file path by submitUpload; bindUploadInfo never sets it.
     */
    protected String displayName;
    protected String trackName;
    protected String hashValue;
    protected String fileHash;
    protected String artistName;
    protected String extension;
    protected long fileSize;
    protected long audioId;
    protected int quality;
    protected long mixId;
    /**
     * Reported by notifySyncStarted; notifySyncFinished uses the result's progress instead.
     */
    protected int progress = 0;
    /**
     * Null until initSyncHelper runs, and both notifySync methods do nothing while it is null.
     */
    protected SyncSession syncHelper;
    /**
     * Set by bindUploadInfo; while it is null the trace methods skip the flag and tag fields.
     */
    protected UploadInfo uploadInfo;

    /**
     * Returns false for a null or empty list and when no record matches this task.
     */
    protected boolean isUploadCompleted() {
        List uploads = CaltaBexManager.getInstance().getUploadFiles(false);
        if (uploads != null) {
            if (uploads.isEmpty()) {
                return false;
            } else {
                Iterator iterator = uploads.iterator();

                CaltaBexUploadFile uploadFile;
                do {
                    if (!iterator.hasNext()) {
                        return false;
                    }

                    uploadFile = (CaltaBexUploadFile) iterator.next();
                } while (!this.matchesUpload(uploadFile));

                boolean completed;
                // Only the first matching record is checked. A retry count of 4 counts as
                // completed, so handleError and handleCancel leave such a record alone.
                if (uploadFile.getRetryCount() == 4) {
                    completed = true;
                } else {
                    completed = false;
                }

                return completed;
            }
        } else {
            return false;
        }
    }

    /**
     * The label goes under the custom key "cs", and svar1 becomes "1" or "0" from the bound info's
     * flag.
     */
    protected void fillCommonTrace(WidgetTraceTask trace) {
        String value;
        if (this.sourceType == 3) {
            value = "系统文件";
        } else if (this.sourceType == 1) {
            value = "本地歌曲";
        } else {
            value = "网络收藏";
        }

        trace.setCustom("cs", value);
        if (this.uploadInfo != null) {
            if (this.uploadInfo.isFlagged()) {
                value = "1";
            } else {
                value = "0";
            }

            trace.setSvar1(value);
            // A null or empty tag adds no special_id key.
            if (!TextUtils.isEmpty(this.uploadInfo.getUploadTag())) {
                trace.setCustom("special_id", this.uploadInfo.getUploadTag());
            }
        }

    }

    /**
     * Takes identifiers from the task's own fields, as copied by bindUploadInfo. For example,
     * artist "A", track "B" and extension "mp3" give "A - B.mp3", and a null part prints as
     * "null". The common fields are added last.
     */
    protected void fillDetailTrace(WidgetTraceTask trace) {
        trace.setIvar1(String.valueOf(this.mixId));
        trace.setIvarr2(String.valueOf(this.audioId));
        trace.setIvar3(this.hashValue);
        trace.setIvar4(this.artistName + " - " + this.trackName + "." + this.extension);
        this.fillCommonTrace(trace);
    }

    /**
     * taskResult may be null. Then a success trace carries only the result label. sourceSong must
     * be a CaltaBexFile or the cast throws. A failure trace takes its details from the task's
     * own fields.
     */
    protected void reportResult(TaskResult taskResult, boolean success) {
        CaltaBexFile song = null;
        MusicFileInfo syncResult = null;
        if (taskResult != null) {
            song = (CaltaBexFile) taskResult.sourceSong;
            syncResult = taskResult.syncResult;
        }

        WidgetTraceTask trace = new WidgetTraceTask(FunctionPart1.MUSIC_CLOUD_UPLOAD_RESULT);
        if (success) {
            trace.setFs("成功");
        } else {
            trace.setFs("失败");
        }

        if (success) {
            // A success without both a song and a sync result keeps only the result label.
            if (song != null && syncResult != null) {
                trace.setIvar1(String.valueOf(syncResult.quality));
                trace.setIvarr2(String.valueOf(syncResult.duration));
                trace.setIvar3(String.valueOf(syncResult.bitrate));
                trace.setIvar4(syncResult.artistName + " - " + syncResult.trackName + "." + syncResult.extension);
                String cloudFlag;
                if (syncResult.isCloud) {
                    cloudFlag = "1";
                } else {
                    cloudFlag = "0";
                }

                trace.setIvar5(cloudFlag);
                trace.setSvar2(String.valueOf(syncResult.fileCount));
                trace.setAbsSvar3(String.valueOf(syncResult.fileSize));
                // The onUploadPrepared hook runs only on this success path and only with a bound
                // UploadInfo.
                if (this.uploadInfo != null) {
                    this.onUploadPrepared(this.uploadInfo);
                    this.fillCommonTrace(trace);
                }

                // Cloud results also record the source song's own name, next to the sync result's
                // name in ivar4.
                if (syncResult.isCloud) {
                    trace.setIvar6(song.getArtistName() + " - " + song.getTrackName() + "." + song.getExtname());
                }
            }
        } else {
            // Failures ignore taskResult and use the task's fields plus the common fields.
            this.fillDetailTrace(trace);
        }

        BackgroundServiceUtil.reportTask(trace);

    }

    protected void reportStart() {
        WidgetTraceTask trace = new WidgetTraceTask(FunctionPart1.MUSIC_CLOUD_UPLOAD_START);
        this.fillDetailTrace(trace);
        BackgroundServiceUtil.reportTask(trace);
    }

    /**
     * May return null; handleError and handleCancel then record nothing and post no event.
     */
    protected abstract CaltaBexUploadFile createUploadFile();

    /**
     * Picks this task's record out of the manager's upload list in isUploadCompleted.
     */
    protected abstract boolean matchesUpload(CaltaBexUploadFile uploadFile);

    /**
     * Skipped when the record already counts as completed. Example: 30215 gives progress -10,
     * which becomes the event's trackCount, with localCount 2 and the task's sid as totalSize. The
     * error code itself is stored through setUploadCount.
     */
    protected void handleError(int errorCode) {
        if (!this.isUploadCompleted()) {
            CaltaBexUploadFile uploadFile = this.createUploadFile();
            if (uploadFile == null) {
                return;
            }

            uploadFile.setRetryCount(2);
            // map the server error code to the upload state shown for the file
            if (errorCode != 30259 && errorCode != 30266 && errorCode != 30267) {
                if (errorCode == 30215) {
                    uploadFile.setProgress(-10);
                } else {
                    uploadFile.setProgress(-6);
                }
            } else {
                uploadFile.setProgress(-3);
            }

            uploadFile.setUploadCount(errorCode);
            int progress = uploadFile.getProgress();
            this.submitUpload(uploadFile, 2, this.sid, progress);
        }
    }

    /**
     * Uses the same guard and retry count as handleError, but sets progress -2 and, through
     * finishUpload, sends a trackCount of 0 in the event.
     */
    protected void handleCancel() {
        if (!this.isUploadCompleted()) {
            CaltaBexUploadFile uploadFile = this.createUploadFile();
            if (uploadFile == null) {
                return;
            }

            uploadFile.setRetryCount(2);
            uploadFile.setProgress(-2);
            this.finishUpload(uploadFile, 2, this.sid);
        }
    }

    protected void finishUpload(CaltaBexUploadFile uploadFile, int localCount, long totalSize) {
        this.submitUpload(uploadFile, localCount, totalSize, 0);
    }

    /**
     * Overwrites path, quality and size with the task's values and writes the record through
     * updateUploadFile. Only then does it post the stats event.
     */
    protected void submitUpload(CaltaBexUploadFile uploadFile, int localCount, long totalSize, int trackCount) {
        uploadFile.setFilePath(this.displayName);
        uploadFile.setQualityType(this.quality);
        uploadFile.setFileSize(this.fileSize);
        CaltaBexManager.getInstance().updateUploadFile(uploadFile, false);
        this.postEvent(localCount, totalSize, trackCount);
    }

    /**
     * Posts on the default EventBus, so any registered CloudUploadStats subscriber receives the
     * three counts.
     */
    protected void postEvent(int localCount, long totalSize, int trackCount) {
        CloudUploadStats stats = new CloudUploadStats();
        stats.localCount = localCount;
        stats.totalSize = totalSize;
        stats.trackCount = trackCount;
        EventBus.getDefault().post(stats);
    }

    /**
     * Empty hook that subclasses can override; reportResult calls it on success with the bound
     * UploadInfo.
     */
    protected void onUploadPrepared(UploadInfo info) {
    }

    /**
     * Marks the session as started (status 0, error code 9) with the task's current progress, and
     * commits it before queuing the submit.
     */
    protected void notifySyncStarted() {
        if (this.syncHelper != null) {
            this.syncHelper.setStatus(0);
            this.syncHelper.setProgress(this.progress);
            this.syncHelper.setErrorCode(9);
            this.syncHelper.commit();
            // The runnable reads the syncHelper field when it runs, not when it was queued, so a
            // session replaced in between is the one submitted.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    SyncManager.getInstance().submit(syncHelper);
                }
            });
        }

    }

    /**
     * result must not be null while a session exists. Status is 1 on success and 0 otherwise. The
     * local flag is the inverse of isCloud, so a cloud result gives 0.
     */
    protected void notifySyncFinished(TaskResult result, boolean success) {
        if (this.syncHelper != null) {
            byte flag;
            if (success) {
                flag = 1;
            } else {
                flag = 0;
            }

            this.syncHelper.setStatus(flag);
            this.syncHelper.setDuration(result.duration);
            // Hash, extension and mix id come from the task; the remaining values come from
            // result.
            this.syncHelper.setFileHash(this.fileHash);
            this.syncHelper.setFileSize(result.fileSize);
            short localFlag;
            if (result.isCloud) {
                localFlag = 0;
            } else {
                localFlag = 1;
            }

            this.syncHelper.setLocal(localFlag);
            this.syncHelper.setExtension(this.extension);
            this.syncHelper.setMixId(this.mixId);
            this.syncHelper.setProgress(result.progress);
            if (result.hasCover) {
                flag = 1;
            } else {
                flag = 0;
            }

            this.syncHelper.setHasCover(flag);
            this.syncHelper.setErrorCode(result.errorCode);
            this.syncHelper.setRetryCount(result.retryCount);
            this.syncHelper.commit();
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    SyncManager.getInstance().submit(syncHelper);
                }
            });
        }

    }

    /**
     * info must not be null. For type 1 only the reference is kept and the task's metadata fields
     * stay as they were. Other types copy every metadata field from info, but not displayName.
     */
    public void bindUploadInfo(UploadInfo info) {
        this.uploadInfo = info;
        if (info.type != 1) {
            this.fileHash = info.getFileHash();
            this.fileSize = info.getFileSize();
            this.extension = info.getExtension();
            this.hashValue = info.getHashValue();
            this.quality = info.getQuality();
            this.mixId = info.getMixId();
            this.audioId = info.getAudioId();
            this.sid = info.getSid();
            this.artistName = info.getArtistName();
            this.trackName = info.getTrackName();
            this.duration = info.getDuration();
        }

    }

    /**
     * Must run before the notifySync methods for them to report anything; each call starts a fresh
     * session.
     */
    public void initSyncHelper() {
        this.syncHelper = new SyncSession();
        this.syncHelper.start();
    }

    /**
     * Non-static, so each instance is tied to an enclosing task.
     */
    class TaskResult {
        boolean success;
        long duration;
        Object sourceSong;
        MusicFileInfo syncResult;
        int errorCode;
        long fileSize;
        int retryCount;
        boolean isCloud;
        boolean hasCover;
        int progress;
        int taskType;
    }
}
