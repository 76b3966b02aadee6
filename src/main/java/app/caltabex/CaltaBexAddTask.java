/*
 * Adds one upload file to the cloud library through a single add-music protocol call, then passes
 * the outcome on to reporting, events and local storage. initSyncHelper starts the flow.
 * startAddFlow runs doAddToCloud inside a one-item Observable and branches in its subscriber on
 * the result's taskType: -1 when the upload was already completed, 2 when the add failed or
 * matched nothing, and any other value on the match path, which never sets taskType. The task's
 * uploadFile is shared by every step: markUploading and markFailed write its retry count and
 * progress back through finishUpload, and updateCloudAfterAdd builds a new record from the
 * inherited sid, mixId, hash and size fields.
 */
package app.caltabex;

import com.zaltatro.android.caltabex.CaltaBexManager;
import com.zaltatro.android.caltabex.bean.CaltaBexFile;
import com.zaltatro.android.caltabex.bean.CaltaBexUploadFile;
import com.zaltatro.android.caltabex.procotol.AddMusicProtocol;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KugouSongsDao;

import de.greenrobot.event.EventBus;

import app.datacollect.CloudPlaceholderTwo;
import caltabex.CloudUploadStats;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 添加到云盘同步任务
 */
public class CaltaBexAddTask extends BaseUploadTask {
    /**
     * The file this task adds. It is the only entry sent to the protocol, it is returned as is by
     * createUploadFile, and it is compared in matchesUpload; when it is null, markFailed and
     * markUploading write nothing.
     */
    private CaltaBexUploadFile uploadFile;

    public CaltaBexAddTask(CaltaBexUploadFile uploadFile) {
        this.uploadFile = uploadFile;
        // Sets the inherited sourceType to 2 for every instance of this task.
        this.sourceType = 2;
    }

    // ===== 同步流程 =====

    /**
     * 执行添加到云盘请求
     */
    private AddTaskResult doAddToCloud() {
        // The result is built synchronously on whatever thread subscribes; startAddFlow applies no
        // scheduler, so that is the thread that called initSyncHelper.
        AddTaskResult result = new AddTaskResult();
        result.progress = 1;
        result.fileSize = fileSize;
        result.duration = duration;
        result.isCloud = true;
        progress = 1;
        // If the base class reports the upload as already completed, no protocol call is made: the
        // method returns with taskType -1, so the subscriber only reports, and markFailed writes
        // retry count 4 to the file.
        if (isUploadCompleted()) {
            result.progress = 1;
            result.success = true;
            result.taskType = -1;
            markFailed();
            return result;
        }
        // Before the network call the file gets retry count 1 without a createTime change; the
        // same method runs again with true once a match comes back.
        markUploading(false);

        ArrayList<CaltaBexFile> caltaBexFiles = new ArrayList<>();
        caltaBexFiles.add(uploadFile);
        AddMusicProtocol protocol = new AddMusicProtocol();
        AddMusicProtocol.AddMusicResult addCloudResult = protocol.addFiles(caltaBexFiles);
        // resultCode 1 counts as an accepted response, and progress becomes 2 even if no file
        // match follows.
        if (addCloudResult != null && addCloudResult.resultCode == 1) {
            result.progress = 2;

            // Only the first entry is read because exactly one file was sent. A match that carries
            // a file is the only path that leaves taskType unset, so it alone reaches the
            // subscriber's success branch.
            AddMusicProtocol.FileMatch addCloudItem = addCloudResult.files.get(0);
            if (addCloudItem != null && addCloudItem.file != null) {
                result.sourceSong = addCloudItem.file;
                result.syncResult = addCloudItem.matchInfo;
                markUploading(true);
                return result;
            }
            // Example: resultCode 1, errorCode 0 and no file leaves retryCount 1, calls
            // handleCancel and gives taskType 2; a nonzero errorCode instead goes to handleError.
            if (addCloudResult.errorCode != 0) {
                result.errorCode = addCloudResult.errorCode;
                handleError(addCloudResult.errorCode);
            } else {
                result.retryCount = addCloudResult.resultCode;
                handleCancel();
            }
            result.taskType = 2;
            result.success = true;
        } else {
            result.success = true;
            result.taskType = 2;
            if (addCloudResult != null && addCloudResult.errorCode != 0) {
                result.errorCode = addCloudResult.errorCode;
                handleError(addCloudResult.errorCode);
                return result;
            }
            if (addCloudResult != null) {
                result.retryCount = addCloudResult.resultCode;
            }
            handleCancel();
        }
        return result;
    }

    /**
     * 标记失败状态
     * 更新 CaltaBexUploadFile 的状态为失败
     */
    private void markFailed() {
        // 更新本地任务状态
        if (uploadFile != null) {
            // Retry count 4 is written to the file and also passed to finishUpload, together with
            // the current sid.
            uploadFile.setRetryCount(4);
            uploadFile.setProgress(-1);
            finishUpload(uploadFile, 4, sid);
        }
    }

    /**
     * 标记上传中状态
     * 添加成功后同时更新 createTime
     */
    private void markUploading(boolean isUpdateDataAfterAddSuccess) {
        // Always writes retry count 1 and progress -1. With the flag set it also copies fileSize
        // into createTime, the same value updateCloudAfterAdd gives its new record. finishUpload
        // receives the retry count read back from the file.
        if (uploadFile != null) {
            uploadFile.setRetryCount(1);
            uploadFile.setProgress(-1);
            if(isUpdateDataAfterAddSuccess){
                uploadFile.setCreateTime(fileSize);
            }
            finishUpload(uploadFile,uploadFile.getRetryCount(),sid);
        }
    }

    // ===== 同步流程 =====

    /**
     * 启动添加到云盘的 RxJava 流程
     */
    private void startAddFlow() {
        // The emitted value is ignored; all the work happens in the map step, and the subscriber
        // then dispatches on the result.
        Observable.just("")
                .map(new Func1<String, AddTaskResult>() {
                    @Override
                    public AddTaskResult call(String ignored) {
                        // 0. 上报任务开始上传
                        reportStart();
                        // 1. 添加到云盘
                        AddTaskResult addResult = doAddToCloud();
                        return addResult;
                    }
                })
                .subscribe(new Action1<AddTaskResult>() {
                    @Override
                    public void call(AddTaskResult respData) {
                        // taskType -1 only reports, with false. taskType 2 reports with false and
                        // finishes the sync with false. Any other value finishes with true,
                        // updates local data, reports with true and posts two events.
                        if (respData.taskType == -1) {
                            reportResult(respData, false);
                        }else if (respData.taskType == 2) {
                            reportResult(respData, false);
                            notifySyncFinished(respData, false);
                        } else {
                            notifySyncFinished(respData, true);
                            updateCloudAfterAdd(respData);
                            reportResult(respData, true);
                            EventBus.getDefault().post(new CloudPlaceholderTwo());
                            CloudUploadStats cloudStatsTest = new CloudUploadStats();
                            try {
                                // Blocks the subscriber's thread for one second between the two
                                // event posts. An interrupt is only logged, and the stats event is
                                // still posted.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                DebugLog.reportException(e);
                            }
                            cloudStatsTest.localCount = 3;
                            // The stats event carries a localCount of 3 and the task's sid as
                            // totalSize.
                            cloudStatsTest.totalSize = sid;
                            EventBus.getDefault().post(cloudStatsTest);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Reached when the map step throws, for example from reportStart or
                        // doAddToCloud; it calls notifySyncStarted and reports a null result with
                        // false.
                        notifySyncStarted();
                        reportResult(null, false);
                    }
                });
    }

    /**
     * 云端添加文件成功后更新本地数据
     *
     * @param addResult 添加到云盘的结果
     */
    private void updateCloudAfterAdd(TaskResult addResult) {
        // sourceSong was set from the matched file in doAddToCloud. That file is changed in place
        // (sid, mixId, cloud extension) and is also the source of a new upload record with retry
        // count 3, progress -1 and upload count -1.
        CaltaBexFile caltaBexFile = (CaltaBexFile) addResult.sourceSong;
        CaltaBexUploadFile cloudUploadFile = new CaltaBexUploadFile();

        caltaBexFile.setSid(sid);
        caltaBexFile.setMixId(mixId);
        cloudUploadFile.setFileName(caltaBexFile.getFileName());
        cloudUploadFile.setArtistName(caltaBexFile.getArtistName());
        cloudUploadFile.setTrackName(caltaBexFile.getTrackName());
        cloudUploadFile.setQuality(quality);
        cloudUploadFile.setDuration(duration);
        cloudUploadFile.setExtname(extension);
        cloudUploadFile.setAlbumName(caltaBexFile.getAlbumName());
        cloudUploadFile.setSid(sid);
        cloudUploadFile.setHashValue(hashValue);
        cloudUploadFile.setCreateTime(fileSize);
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("NetMusicUploadTask", "updateCaltaBexAfterAddSuccess:  fileHash: " + fileHash + " hashValue: " + hashValue + " dbHashValue: " + cloudUploadFile.getHashValue() + " sid: " + sid + " dbSid: " + cloudUploadFile.getSid());
        }
        // Equals the task's mixId, because that value was written to caltaBexFile a few lines
        // above.
        cloudUploadFile.setMixId(caltaBexFile.getMixId());
        cloudUploadFile.setAudioId(caltaBexFile.getAudioId());
        cloudUploadFile.setFileSize(fileSize);
        cloudUploadFile.setAlbumName(caltaBexFile.getAlbumName());
        cloudUploadFile.setAlbumID(caltaBexFile.getAlbumID());
        caltaBexFile.setCloudExtName(extension);
        cloudUploadFile.setFileHash(caltaBexFile.getFileHash());
        cloudUploadFile.setLocalFileHash(fileHash);
        cloudUploadFile.setCaltaBexFileId(caltaBexFile.getCaltaBexFileId());
        cloudUploadFile.setRetryCount(3);
        cloudUploadFile.setProgress(-1);
        cloudUploadFile.setUploadCount(-1);
        cloudUploadFile.applyExtraInfo(caltaBexFile.getExtraInfo());
        cloudUploadFile.setKmrRiskLevel(caltaBexFile.getKmrRiskLevel());
        ArrayList<CaltaBexFile> files = new ArrayList<>();
        files.add(caltaBexFile);
        // The changed file is saved through the songs DAO first. After that the manager gets the
        // new record and the file, and the cloud cache refresh comes last.
        KugouSongsDao.updateAudioIdAndMixId2(files);
        CaltaBexManager.getInstance().getUploadStatus(cloudUploadFile);
        CaltaBexManager.getInstance().getCloudIndex(caltaBexFile);
        CaltaBexManager.getInstance().updateUploadFile(cloudUploadFile, false);
        CaltaBexManager.getInstance().refreshCloudCache();
    }

    @Override
    protected CaltaBexUploadFile createUploadFile() {
        // Returns the same instance that was given to the constructor.
        return uploadFile;
    }

    @Override
    protected boolean matchesUpload(CaltaBexUploadFile candidate) {
        // A null on either side gives false; otherwise the manager decides whether the two records
        // are the same file.
        if (uploadFile == null || candidate == null) {
            return false;
        }
        return CaltaBexManager.getInstance().isSameUploadFile(candidate, uploadFile);
    }

    @Override
    protected void onUploadPrepared(UploadInfo uploadInfo) {
        super.onUploadPrepared(uploadInfo);
        // After the base handling, a flagged upload records mixId and hashValue as not uploadable
        // on the io scheduler; errors from that call are dropped.
        if(uploadInfo != null && uploadInfo.isFlagged()){
            Observable.just("").subscribeOn(Schedulers.io()).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    CaltaBexManager.getInstance().addCannotUpload(mixId, hashValue);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
        }
    }

    @Override
    public void initSyncHelper() {
        super.initSyncHelper();
        // Base setup runs first. The add flow then runs to completion on the calling thread,
        // because no scheduler is applied.
        startAddFlow();
    }

    /**
     * 任务结果实体
     * 继承自基类的 TaskResult
     */
    class AddTaskResult extends TaskResult {
        // 所有字段都在基类中定义
    }

}
