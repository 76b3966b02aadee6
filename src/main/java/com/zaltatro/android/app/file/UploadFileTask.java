/*
 * Uploads one local file to a multipart upload service in parts of at most 2 MiB, using the v3 or
 * v2 endpoints according to useV3. run() hashes the file to build fileKey. It then asks the server
 * whether an upload for that key is already under way and resumes from the reported part and
 * length, or else initiates a new upload. From there each part calls the next recursively on the
 * same thread until the whole size is sent and completeUpload finishes the upload. host, uploadId,
 * uploadedSize and the three retry counters are shared state changed along that chain, and
 * setCancelled stops it at the next isActive check.
 */
package com.zaltatro.android.app.file;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.realtime.ConfigManager2;

import com.zaltatro.android.app.file.entity.CompleteResult;
import com.zaltatro.android.app.file.entity.InitiateResult;
import com.zaltatro.android.app.file.entity.QueryPartNumberResult;
import com.zaltatro.android.app.file.entity.QueryResult;
import com.zaltatro.android.app.file.entity.UploadResult;
import com.zaltatro.android.app.file.protocol.UploadFileDataModel;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.StringUtils2;

import abtest.AbTestConfig;

import java.io.File;

/**
 * 分片上传网络文件
 *
 */
public class UploadFileTask implements Runnable {

    public static final boolean enabled = ConfigManager2.getInstance().getBoolean(CommonConfigKeys.logPartialUpload, true);

    /**
     * fileKey is the first hash concatenated with the second hash from getFileHashes; md5 and hash
     * both start as the first hash, and hash is later replaced by the stored hash the server
     * returns.
     */
    private String bucket, authorization, filePath, fileKey, host, uploadId, md5, hash, tag;
    /**
     * uploadedSize is the byte offset the next part is read from; after each part it is set from
     * the server's total_length rather than summed locally.
     */
    private long fileSize, uploadedSize;
    private UploadFileListener listener;
    private UploadFileTaskListener taskListener;
    private boolean cancelled = false;
    /**
     * retryCount counts plain failures, initRetryCount counts re-initiations on error 10000 and
     * partRetryCount counts progress queries on error 10001; each is capped at 3, and all three
     * reset after any successful part.
     */
    private int retryCount = 0;
    private int initRetryCount = 0;
    private int partRetryCount = 0;

    private UploadFileOverListener overListener;
    private boolean useV3;

    public UploadFileTask(String bucket, String authorization, String filePath) {
        this(bucket, authorization, filePath, true);
    }

    public UploadFileTask(String bucket, String authorization, String filePath, boolean useV3) {
        this.useV3 = useV3;
        this.bucket = bucket;
        this.authorization = authorization;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        ErrorReporter.init();
        File file = new File(filePath);
        // Missing paths and directories end the task with error code 0 before any hashing; here
        // notifyOver is sent before notifyFailure.
        if (!file.exists() || !file.isFile()) {
            notifyOver();
            notifyFailure(0, "file not exist");
            return;
        }
        fileSize = file.length();
        // Indexes 0 and 1 of the returned array are both read, so the array must hold at least two
        // entries.
        String[] md5 = AbTestConfig.getFileHashes(file);
        this.md5 = md5[0];
        fileKey = md5[0] + md5[1];
        hash = md5[0];
        // An empty first hash ends the task with only notifyOver and no failure callback.
        if (StringUtils2.isEmpty(hash)) {
            notifyOver();
            return;
        }
        // Resume is tried first; initUpload runs only when no usable in-progress upload is found
        // for this key.
        if (!resumeExistingUpload()) {
            initUpload();
        }
        if (cancelled) {
            if (taskListener != null) {
                taskListener.onStart(this, filePath);
            }
        }
        if (cancelled) {
            if (listener != null) {
                listener.onStart(filePath);
            }
        }
        notifyOver();
    }

    /**
     * Starts a new multipart upload and, on success, sends parts from part 1. Besides run, it is
     * re-entered from doUploadPart on error 10000 and from queryUploadProgress when that query
     * fails.
     */
    protected void initUpload() {
        if (!isActive()) return;

        log("initUpload");
        InitiateResult result;
        if (useV3) {
            result = UploadFileDataModel.initiateV3(bucket, authorization, fileKey);
        } else {
            result = UploadFileDataModel.initiateV2(bucket, authorization, fileKey);
        }
        // Fails when the response is missing, has a status other than 1, has no data, or carries
        // none of host, upload id and stored file name; a missing response reports error code 0.
        if (result == null || result.status != 1
                || result.data == null
                || (TextUtils.isEmpty(result.data.external_host)
                && TextUtils.isEmpty(result.data.upload_id)
                && TextUtils.isEmpty(result.data.xbssfilename))) {
            notifyFailure(result != null ? result.error_code : 0, "init");
            return;
        }

        host = result.data.external_host;
        uploadId = result.data.upload_id;
        // The server already holds this file: no host and no upload id, only the stored file name
        if (TextUtils.isEmpty(host) && TextUtils.isEmpty(uploadId)
                && !TextUtils.isEmpty(result.data.xbssfilename)
                && result.data.xbssfilename.equals(fileKey)) {
            hash = result.data.xbsshash;
            notifySuccess(result.data.xbssfilename);
            return;
        }
        // Reset so the first part is read from byte 0, including on a re-initiation after part of
        // the file was already sent.
        uploadedSize = 0l;
        doUploadPart(1);
    }

    /**
     * Returns true when the server already has an upload for fileKey with a positive part number
     * and length. In that case it has already reported success or sent the rest, so the caller
     * must not initiate again. Example: for a 5 MiB file with total_length 2 MiB and partnumber 1,
     * uploading resumes at offset 2 MiB with part 2.
     */
    private boolean resumeExistingUpload() {
        if (!isActive()) return false;

        QueryResult queryResult;
        if (useV3) {
            queryResult = UploadFileDataModel.queryV3(bucket, fileKey);
        } else {
            queryResult = UploadFileDataModel.queryV2(bucket, fileKey);
        }
        if (queryResult == null || queryResult.status != 1
                || queryResult.data == null) {
            return false;
        }

        if (StringUtils2.isEmpty(queryResult.data.external_host)
                || StringUtils2.isEmpty(queryResult.data.upload_id)) {
            return false;
        }

        host = queryResult.data.external_host;
        uploadId = queryResult.data.upload_id;
        QueryPartNumberResult partNumberResult
                = UploadFileDataModel.queryPartNumber2(host, bucket, fileKey, uploadId);
        if (partNumberResult != null
                && partNumberResult.status == 1
                && partNumberResult.data != null
                && partNumberResult.data.partnumber > 0
                && partNumberResult.data.total_length > 0) {
            log("任务已存在，断点续传");
            long total_length = partNumberResult.data.total_length;
            // Equal length means every byte is on the server, so success is reported with fileKey
            // as the name and complete is not called.
            if (total_length == fileSize)
                notifySuccess(fileKey);
            else {
                uploadedSize = total_length;
                doUploadPart(partNumberResult.data.partnumber + 1);
            }
            return true;
        }
        return false;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getTag() {
        return tag;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getUploadedSize() {
        return uploadedSize;
    }

    public String getBucket() {
        return bucket;
    }

    /**
     * Read at the start of every step, so cancelling takes effect at the next part, query or
     * complete call.
     */
    private boolean isActive() {
        return !cancelled;
    }

    public void setOverListener(UploadFileOverListener listener) {
        this.overListener = listener;
    }

    public void setTaskListener(UploadFileTaskListener listener) {
        this.taskListener = listener;
    }

    private void log(String message) {
        if (DebugLog.debugEnabled)
            DebugLog.logDebugPair("file_upload", message);
    }

    /**
     * Sets uploadedSize to fileSize so getUploadedSize reads as complete; taskListener is told
     * before the deprecated listener, as in the other notify methods.
     */
    private void notifySuccess(String fileName) {
        log("onSuccess=" + fileName);
        uploadedSize = fileSize;
        if (taskListener != null)
            taskListener.onSuccess2(this, filePath, fileName);
        if (listener != null)
            listener.onSuccess(filePath, fileName);
    }

    private void notifyProgress(long total, long progress) {
        log("onProgress=" + progress + "/" + total);

        if (taskListener != null)
            taskListener.onProgress(this, filePath, total, progress);
        if (listener != null)
            listener.onProgress(filePath, total, progress);
    }

    private void notifyFailure(int errorCode, String message) {
        log("errorCode=" + errorCode + ",errorMsg=" + message);
        if (taskListener != null)
            taskListener.onError(this, filePath, errorCode, message);
        if (listener != null)
            listener.onFailure(filePath, errorCode, message);
    }

    private void notifyOver() {
        if (overListener != null)
            overListener.onOver();
    }

    /**
     * currentPartNumber is the number of the last part sent. Success requires a non-empty stored
     * file name, which becomes the name given to listeners, and the returned hash replaces hash.
     */
    private void completeUpload(int currentPartNumber) {
        if (!isActive()) return;

        CompleteResult completeResult;
        if (useV3) {
            completeResult = UploadFileDataModel.completeV3(host, bucket,
                    authorization,
                    md5, fileKey, uploadId, currentPartNumber);
        } else {
            completeResult = UploadFileDataModel.completeV2(host, bucket,
                    authorization,
                    md5, fileKey, uploadId, currentPartNumber);
        }
        log("completeUpload completeResult  fileSize = " + fileSize);
        if (completeResult == null || completeResult.status != 1
                || completeResult.data == null
                || TextUtils.isEmpty(completeResult.data.xbssfilename)) {
            notifyFailure(completeResult != null ? completeResult.error_code : 0, "complete");
            return;
        }

        hash = completeResult.data.xbsshash;
        notifySuccess(completeResult.data.xbssfilename);
    }

    /**
     * Reads and sends one part starting at uploadedSize, then continues by recursion. On success
     * it sends the next part; on 10000 it re-initiates; on 10001 it queries progress; on any other
     * failure it sends the same part again after a one-second sleep. Each of those paths has its
     * own counter, capped at 3, before a failure is reported.
     */
    public void doUploadPart(int partNumber) {
        if (!isActive()) return;

        log("doUploadFile");
        long remainingBytes = fileSize - uploadedSize;
        // Parts are 2097152 bytes except the last; a 5 MiB file gives parts of 2, 2 and 1 MiB. The
        // int cast applies only when the remainder is at most 2 MiB, so it cannot overflow.
        int partSize = remainingBytes > 2 * 1024 * 1024 ? 2 * 1024 * 1024 : (int) remainingBytes;
        byte[] data = FileUtil.readBytes(filePath, uploadedSize, partSize);
        UploadResult result = null;
        // Anything thrown by the upload call leaves result null, which falls into the plain-retry
        // branch below.
        try {
            if (useV3) {
                result = UploadFileDataModel.uploadV3(host, bucket, authorization, fileKey,
                        uploadId, partNumber, data);
            } else {
                result = UploadFileDataModel.uploadV2(host, bucket, authorization, fileKey,
                        uploadId, partNumber, data);
            }
            log("doUploadFile " + (data != null ? data.length : " null"));
        } catch (Throwable e) {
        }
        if (result != null && result.status == 1 && partNumber > 0) {
            retryCount = 0;
            initRetryCount = 0;
            partRetryCount = 0;
            // The next read offset follows the server's reported length, so it matches what the
            // server actually holds.
            uploadedSize = result.data.total_length;
            if (uploadedSize < fileSize) {
                notifyProgress(fileSize, uploadedSize);
                doUploadPart(partNumber + 1);
            } else {
                notifyProgress(fileSize, fileSize);
                completeUpload(partNumber);
            }
        } else if (result != null && result.error_code == 10000) {
            log("derrorCode == 10000 ---> init 调用init(也就是重传)");
            if (initRetryCount < 3) {
                initRetryCount++;
                initUpload();
            } else {
                notifyFailure(result.error_code, "upload");
            }
        } else if (result != null && result.error_code == 10001) {
            log("errorCode == 10001 ---> queryUploadProgress 先通过query接口查询正确的partnumber修正数据，再重试当前接口(注意重试的次数)");
            if (partRetryCount < 3) {
                partRetryCount++;
                queryUploadProgress();
            } else {
                notifyFailure(result.error_code, "upload");
            }
        } else {
            log("直接重试当前接口 doUploadFile retry ---> retryCount = " + retryCount);

            if (retryCount < 3) {

                try {
                    // The pause blocks the calling thread before the same part number is sent
                    // again.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    DebugLog.reportException(e);
                }
                retryCount++;
                doUploadPart(partNumber);
            } else {
                notifyFailure(result != null ? result.error_code : 0, "upload");
            }
        }
    }

    /**
     * Asks the server how far this upload got, and falls back to initUpload when the query fails.
     * With a positive total_length it moves uploadedSize to that offset and sends the part after
     * the reported partnumber; otherwise it returns without uploading.
     */
    public void queryUploadProgress() {
        if (!isActive()) return;

        QueryPartNumberResult queryPartNumberResult = UploadFileDataModel
                .queryPartNumber2(host, bucket, fileKey, uploadId);
        if (queryPartNumberResult == null || queryPartNumberResult.status != 1
                || queryPartNumberResult.data == null) {
            initUpload();
            return;
        }

        if (queryPartNumberResult.data.total_length > 0) {
            log("queryUploadProgress : " + queryPartNumberResult.toString());
            uploadedSize = queryPartNumberResult.data.total_length;
            doUploadPart(queryPartNumberResult.data.partnumber + 1);
        }
    }

    /**
     * webFileUrl receives the server's stored file name, or fileKey when a resumed upload was
     * already complete.
     */
    @Deprecated
    public interface UploadFileListener {
        void onStart(String filePath);

        void onProgress(String filePath,
                        @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) long total,
                        @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) long progress);

        void onSuccess(String filePath, String webFileUrl);

        void onFailure(String filePath, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int errorCode, String errorMsg);
    }

    /**
     * Same events as UploadFileListener but with the task passed in, so one listener can serve
     * several tasks.
     */
    public interface UploadFileTaskListener {
        void onStart(UploadFileTask task, String filePath);

        void onProgress(UploadFileTask task, String filePath,
                        @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) long total,
                        @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) long progress);

        void onSuccess2(UploadFileTask task, String filePath, String webFileUrl);

        void onError(UploadFileTask task, String filePath,
                     @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int errorCode, String errorMsg);
    }

    /**
     * Sent from run on each of its early exits as well as after the upload chain returns.
     */
    public interface UploadFileOverListener {
        void onOver();
    }
}
