/*
 * Uploads one local video file to a multipart upload service and reports progress and outcome
 * through a listener. run hashes the file to name it. It then either resumes a session already
 * recorded in the PartialFileEntity through tryResume, or requests authorization, initiates a
 * session, sends the file in parts of up to 1 MiB and ends with a completion request. All steps
 * run synchronously on the thread that executes run. The entity is updated in place along the way,
 * and the listener receives onProgress after each accepted part and onSuccess or onFailure at the
 * end.
 */
package com.zaltatro.android.app.lyrics_video.upload;

import android.text.TextUtils;

import app.fileurl.FileUrlFetcher;
import app.model2.TrackedBounds;
import app.realtime.ConfigManager2;
import app.context2.AppState;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.msgcenter.protocol.UploadAuthProtocol;
import com.zaltatro.common.player.kugouplayer.VideoSplit;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import upload.partial.PartialFileEntity;

import upload4.MultipartCompleteClient;
import upload4.MultipartInitClient;
import upload4.MultipartQueryClient;
import upload4.MultipartUploadClient;

import java.io.File;

public class PartialFileUploadTask implements Runnable {

    private String uploadKey;
    private String fileSuffix;
    private PartialFileEntity uploadInfo;

    /**
     * Retry budgets for uploadChunk: each error kind gets one extra attempt, and all three reset
     * to zero after any part is accepted.
     */
    private int retryCount = 0;
    private int initCount = 0;
    private int queryCount = 0;
    /**
     * Part size of 1,048,576 bytes; the last part carries the remainder.
     */
    private int chunkSize = 0x100000;   // 1M

    private PartialFileUploadListener listener;

    public PartialFileUploadTask(String uploadKey, String fileSuffix, PartialFileEntity uploadInfo, PartialFileUploadListener listener) {
        this.uploadKey = uploadKey;
        this.fileSuffix = fileSuffix;
        this.uploadInfo = uploadInfo;
        this.listener = listener;
    }

    @Override
    public void run() {

        // The upload goes on only when SystemUtils.isLegacySpecialDevice returns true; otherwise
        // the listener gets onFailure at once.
        if (!SystemUtils.isLegacySpecialDevice(AppState.getContext())) {
            fail();
            return;
        }

        if (cancelled) {
            fail();
            return;
        }

        // 计算文件 hash code
        File uploadFile = new File(uploadInfo.filePath);
        // Hashing and metadata happen only for a non-empty file. The name becomes the MD5 plus
        // fileSuffix, so an identical file gets the same server name, which initUpload relies on
        // to detect a copy the server already holds.
        if (uploadFile.exists() && uploadFile.length() > 0) {
            String fileHash = Md5Hasher.getFileMd5(uploadFile);
            // 新文件名
            uploadInfo.fileName = fileHash + fileSuffix;
            // 新文件 md5
            uploadInfo.fileMd5 = fileHash;
            // 文件长度
            uploadInfo.fileLength = new File(uploadInfo.filePath).length();

            //duration
            VideoSplit splitter = VideoSplit.create();
            // Duration in milliseconds is read by opening the file with VideoSplit, which is
            // released right after.
            splitter.open(uploadInfo.filePath);
            uploadInfo.duration = splitter.getDurationMs();
            splitter.release();
        }

        // A zero-length file skips hashing but passes this check, keeping whatever name the entity
        // already had.
        if (!new File(uploadInfo.filePath).exists()) {
            fail();
            return;
        }

        if (cancelled) {
            fail();
            return;
        }


        // tryResume returns true when it has taken over the upload; a new authorization is
        // requested only when it returns false.
        if (!tryResume(uploadInfo)) {
            fetchUploadUrl(uploadInfo);
        }
    }

    // 是否取消上传任务，标志位
    private boolean cancelled;

    private void fetchUploadUrl(PartialFileEntity entity) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res_deprecated = SwordProxy.proxy1Arg(entity, this, 98337572674063L);
            if (res_deprecated.isSupported) return;
        }

        UploadAuthProtocol requester = new UploadAuthProtocol();
        UploadAuthProtocol.UploadAuthResult authResult;

        // A first attempt, or one without a saved session, uses the plain request; later attempts
        // send the retry count, upload state and session id stored in the entity.
        if (entity.retryCount == 0 || TextUtils.isEmpty(entity.sessionId)) {
            authResult = requester.requestUploadAuth(
                    uploadKey,
                    entity.fileName,
                    "POST",
                    1
            );
        } else {
            authResult = requester.requestUploadAuthDetailed(
                    uploadKey,
                    entity.fileName,
                    "POST",
                    entity.retryCount,
                    entity.uploadState,
                    entity.sessionId
            );
        }

        // Authorization must come back with status 1 and a non-empty token; the token is stored on
        // the entity for initUpload.
        if (authResult == null || authResult.status != 1 || TextUtils.isEmpty(authResult.authorization)) {
            fail();
            return;
        }
        entity.auth = authResult.authorization;
        initUpload(entity);
    }


    private void initUpload(PartialFileEntity entity) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res_deprecated = SwordProxy.proxy1Arg(entity, this, 98320392804875L);
            if (res_deprecated.isSupported) return;
        }

        if (cancelled) {
            fail();
            return;
        }

        // The initiate address comes from remote config and falls back to a built-in default when
        // that is empty.
        String url = ConfigManager2.getInstance().getConfig(KGConfigKeys.video_upload_multipart_initiate);
        if (TextUtils.isEmpty(url)) {
            url = "https://multipart.example/v3/multipart/initiate";
        }
        DebugLog.logDebugPair("upload-video", "initUpload");
        MultipartInitClient.InitResult initResult = new MultipartInitClient(true).initiateUpload(
                uploadKey,
                url,
                entity.auth,
                entity.fileName,
                false
        );
        // Fails on a missing result, a status other than 1, or a reply that carries none of upload
        // host, upload id and file name.
        if (initResult == null
                || initResult.status != 1
                || (TextUtils.isEmpty(initResult.uploadHost)
                && TextUtils.isEmpty(initResult.uploadId)
                && TextUtils.isEmpty(initResult.fileName))
        ) {
            fail();
            return;
        }

        // A reply with only a file name equal to the requested hash-based name means the server
        // already holds the file, so no parts are sent and success is reported with an empty hash.
        if (TextUtils.isEmpty(initResult.uploadHost)
                && TextUtils.isEmpty(initResult.uploadId)
                && !TextUtils.isEmpty(initResult.fileName)
                && initResult.fileName.equals(entity.fileName)) {

            //文件已经存在，秒传
            completeUploadUrl(initResult.fileName);

        } else {

            entity.uploadUrl = initResult.uploadHost;
            entity.uploadId = initResult.uploadId;
            // The first part starts at offset 0 with part number 1. A 300,000-byte file is sent as
            // one 300,000-byte part; a 3,000,000-byte file starts with 1,048,576 bytes.
            int uploadSize = entity.fileLength > chunkSize ? chunkSize : (int) entity.fileLength;
            uploadChunk(entity, 1, 0, uploadSize, entity.fileLength);
        }
    }

    private void notifySuccess(PartialFileEntity entity) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res_deprecated = SwordProxy.proxy1Arg(entity, this, 98294623000589L);
            if (res_deprecated.isSupported) return;
        }

        // With a null listener the result is dropped without notice.
        if (listener != null) {
            listener.onSuccess(entity);
        }
    }

    private void notifyFailure(PartialFileEntity entity) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res_deprecated = SwordProxy.proxy1Arg(entity, this, 98298917967886L);
            if (res_deprecated.isSupported) return;
        }

        if (listener != null) {
            listener.onFailure(entity);
        }
    }

    /**
     * Used after error 10001 to learn how much the server already has; a failed query falls back
     * to a fresh initUpload.
     */
    private void queryProgress(PartialFileEntity uploadInfo) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res_deprecated = SwordProxy.proxy1Arg(uploadInfo, this, 98324687772172L);
            if (res_deprecated.isSupported) return;
        }

        MultipartQueryClient.QueryResult2 queryResult = new MultipartQueryClient(true).queryPartNumber(
                uploadKey,
                uploadInfo.toUploadParams()
        );
        if (queryResult == null || queryResult.status != 1) {
            initUpload(uploadInfo);
            return;
        }

        // Continues from the server-reported offset with the next part number; when the server
        // reports no bytes, nothing more happens here.
        if (queryResult.totalLength > 0) {
            DebugLog.logDebugPair("upload-video", "queryUploadProgress : " + queryResult.toString());
            int processed = queryResult.totalLength;
            long fileLength = uploadInfo.fileLength;
            int chunkSize = fileLength - processed > this.chunkSize ? this.chunkSize : (int) (fileLength - processed);
            uploadChunk(uploadInfo, queryResult.partNumber + 1, processed, chunkSize, fileLength);
        }

    }

    /**
     * Sends one part and chains the next by calling itself, so call depth grows with the number of
     * parts. For 2,500,000 bytes: part 1 at offset 0 with 1,048,576 bytes, part 2 at 1,048,576
     * with 1,048,576, part 3 at 2,097,152 with 402,848, then checkUploadedPart with blkId 3.
     */
    private void uploadChunk(PartialFileEntity uploadInfo, int blkId, int processed, int chunkSize, long fileLength) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res_deprecated = SwordProxy.proxy5Arg(uploadInfo, blkId, processed, chunkSize, fileLength, this, 98328982739469L);
            if (res_deprecated.isSupported) return;
        }

        if (cancelled) {
            fail();
            return;
        }

        MultipartUploadClient.UploadResult2 uploadResult = new MultipartUploadClient(true).uploadPart(
                uploadKey,
                uploadInfo.toUploadParams(),
                blkId,
                processed,
                chunkSize
        );

        // checking upload result
        if (uploadResult != null && uploadResult.status == 1 && uploadResult.partNumber > 0) {
            // 成功，重置状态字段
            retryCount = 0;
            initCount = 0;
            queryCount = 0;
            if (listener != null) {
                // Progress uses the server's running total, not the local offset.
                listener.onProgress(uploadResult.totalLength, fileLength, uploadInfo);
            }
            // The next offset and part number come from the server reply, so the local plan stays
            // in step with what the server counted.
            if (uploadResult.totalLength < fileLength) {
                processed = uploadResult.totalLength;
                if (fileLength - processed > this.chunkSize) {
                    chunkSize = this.chunkSize;
                } else {
                    chunkSize = (int) (fileLength - processed);
                }
                uploadChunk(uploadInfo, uploadResult.partNumber + 1, processed, chunkSize, fileLength);
            } else {
                checkUploadedPart(uploadInfo, blkId);
            }
            return;
        }


        // Failures branch by error code: 10000 initiates the session again once, 10001 queries
        // progress once, and any other code waits one second and resends the same part once. A
        // second failure of the same kind fails the task.
        if (uploadResult == null) {
            fail();
        } else if (uploadResult.errorCode == 10000) {
            DebugLog.logDebugPair("upload-video", "doUploadFile uploadResult.errorCode == 10000 ---> init");
            if (initCount < 1) {
                // 重新申请初始化
                initCount++;
                initUpload(uploadInfo);
            } else {
                fail();
            }
        } else if (uploadResult.errorCode == 10001) {
            DebugLog.logDebugPair("upload-video", "doUploadFile uploadResult.errorCode == 10001 ---> queryUploadProgress");
            if (queryCount < 1) {
                // 查询文件已上传的块信息
                queryCount++;
                queryProgress(uploadInfo);
            } else {
                fail();
            }
        } else {
            DebugLog.logDebugPair("upload-video", "doUploadFile retry ---> retryCount = " + retryCount);
            // 重新上传当前分块
            if (retryCount < 1) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupted wait is only reported; the retry still goes ahead.
                    DebugLog.reportException(e);
                }
                retryCount++;
                uploadChunk(uploadInfo, blkId, processed, chunkSize, fileLength);
            } else {
                fail();
            }
        }
    }

    private void fail() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res_deprecated = SwordProxy.proxy0Arg(this, 98341867641864L);
            if (res_deprecated.isSupported) return;
        }

        // Failure reports the task's own entity, whichever entity the caller was working on.
        notifyFailure(uploadInfo);
    }

    private boolean tryResume(PartialFileEntity uploadInfo) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res_deprecated = SwordProxy.proxy1Arg(uploadInfo, this, 98333277706766L);
            if (res_deprecated.isSupported) return (Boolean) res_deprecated.result;
        }

        //此前已有任务，直接走续传
        if (TextUtils.isEmpty(uploadInfo.uploadUrl) || TextUtils.isEmpty(uploadInfo.uploadId)) {
            // Without a saved upload URL and upload id there is no session to resume.
            return false;
        }

        MultipartQueryClient.QueryResult2 queryResult = new MultipartQueryClient(true).queryPartNumber(
                uploadKey,
                uploadInfo.toUploadParams()
        );

        // Resumes only when the server confirms status 1, at least one part and a positive byte
        // count; any other reply falls through to a fresh upload.
        if (queryResult != null && queryResult.status == 1 && queryResult.partNumber > 0) {
            if (queryResult.totalLength > 0) {
                DebugLog.logDebugPair("upload-video", "任务已存在，断点续传");
                int processed = queryResult.totalLength;
                long fileLength = uploadInfo.fileLength;
                int chunkSize;
                // If every byte is already there, the stored file name is checked with
                // FileUrlFetcher; a missing link or empty link label starts a fresh upload instead
                // of completing.
                if (processed == fileLength) {
                    // 文件已全部上传，秒传
                    FileUrlFetcher urlFetcher = new FileUrlFetcher();
                    // 检测link是否完好
                    TrackedBounds link = urlFetcher.fetchUrlByFileName(uploadInfo.fileName);
                    if (link == null || TextUtils.isEmpty(link.label)) {
                        return false;
                    }
                    // Completion reuses the name and hash already stored on the entity.
                    completeUpload(uploadInfo.fileName, uploadInfo.fileHash);
                } else {
                    if (fileLength - processed <= this.chunkSize) {
                        chunkSize = (int) (fileLength - processed);
                    } else {
                        chunkSize = this.chunkSize;
                    }
                    uploadChunk(uploadInfo, queryResult.partNumber + 1, processed, chunkSize, fileLength);
                }
                // true tells run not to request a new authorization.
                return true;
            }
        }
        // 继续下一步，申请上传 >>> Init
        return false;
    }

    private void checkUploadedPart(PartialFileEntity uploadInfo, int blkId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res_deprecated = SwordProxy.proxy2Arg(uploadInfo, blkId, this, 98307507902984L);
            if (res_deprecated.isSupported) return;
        }

        // The completion request sends the last part number; only status 1 with a file name counts
        // as done.
        MultipartCompleteClient.CompleteResult2 result = new MultipartCompleteClient(true).completeUpload(
                uploadKey,
                uploadInfo.toUploadParams(),
                blkId
        );
        if (result != null && result.status == 1 && !TextUtils.isEmpty(result.fileName)) {
            // 取得最终信息
            completeUpload(result.fileName, result.fileHash);
            return;
        }
        fail();
    }


    /**
     * Handles the case from initUpload where the server already holds the file and no hash comes
     * back.
     */
    private void completeUploadUrl(String fileName) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res_deprecated = SwordProxy.proxy1Arg(fileName, this, 98316097837578L);
            if (res_deprecated.isSupported) return;
        }

        // 获取最终下载地址
        completeUpload(fileName, "");
    }

    private void completeUpload(String downloadUrl, String fileHash) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res_deprecated = SwordProxy.proxy2Arg(downloadUrl, fileHash, this, 98311802870281L);
            if (res_deprecated.isSupported) return;
        }

        // downloadUrl receives whatever name the caller passed, such as the server file name from
        // checkUploadedPart.
        uploadInfo.downloadUrl = downloadUrl;
        uploadInfo.fileHash = fileHash;
        notifySuccess(uploadInfo);
    }

    public void setListener(PartialFileUploadListener listener) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res_deprecated = SwordProxy.proxy1Arg(listener, this, 98290328033292L);
            if (res_deprecated.isSupported) return;
        }
        // Replaces the listener given to the constructor; later callbacks go to the new one.
        this.listener = listener;
    }

    /**
     * onProgress receives the bytes confirmed so far and the total file length, both in bytes.
     */
    public interface PartialFileUploadListener {
        void onSuccess(PartialFileEntity data);

        void onFailure(PartialFileEntity data);

        void onProgress(int current, long total, PartialFileEntity data);
    }
}
