/*
 * Uploads the composed MP4 path held by the session manager and stores the resulting remote file
 * name, hash and size back in the session. Each attempt builds a file name from the file's digest
 * and gets an upload auth for the current business type. It then asks the initiate-upload protocol
 * whether the server already holds the file. If the server does not, it registers a listener keyed
 * by the returned upload id and gives a chunked upload to UploadManager. The listener, run's retry
 * loop and stop share the uploadId and uploadSuccess fields.
 */
package app.upload3;

import android.text.TextUtils;

import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.api.task.Task;
import com.zaltatro.welvanix.api.upload.SVBusinessUploadManager;
import com.zaltatro.welvanix.api.upload.VideoUploader;
import com.zaltatro.welvanix.upload.model.BaseUpload;
import com.zaltatro.welvanix.upload.protocol.InitiateUploadProtocol;
import com.zaltatro.welvanix.upload.uploadImpl.UploadEventDispatcher;
import com.zaltatro.welvanix.upload.uploadImpl.entity.InitiateUploadEntity;
import com.zaltatro.welvanix.upload.uploadImpl.entity.UploadProgressEntity;
import com.zaltatro.shortvideo.media.api.effect.utils.FileUtil;
import com.zaltatro.shortvideo.media.utils.MD5Utils;

import app.shortvideo.clip.FileMd5Util;
import uploadcore.UploadManager;
import svutil.FileUtils2;
import svutil.Logger2;
import svutil.MetadataParser;
import upload.EmptyUploadListener;

public class UploadVideoTask extends Task {

    /**
     * Id of the upload started by the latest attempt; 0 means none. The listener reads this field
     * when each callback arrives, so callbacks for an id from an earlier attempt are dropped once
     * a retry or stop overwrites it.
     */
    private long uploadId;

    /**
     * Set only by onUploadSuccess and cleared at the start of each uploadVideo call; it is what
     * uploadVideo returns.
     */
    boolean uploadSuccess = false;

    public UploadVideoTask() {
        super("UploadVideoTask", 0b110);
    }

    /**
     * Uses the FileMd5Util digest of the file as the key. If that digest is empty or throws, it
     * falls back to an MD5 of the task name plus the current time, which differs on every call.
     */
    private String generateFileKey(String filePath) {
        String key = null;
        try {
            key = FileMd5Util.computeMd5(FileUtils2.toFile(filePath));
            if (TextUtils.isEmpty(key)) {
                key = MD5Utils.getMd5("UploadVideoTask" + System.currentTimeMillis());
            }
        } catch (Exception e) {
            if (TextUtils.isEmpty(key)) {
                key = MD5Utils.getMd5("UploadVideoTask" + System.currentTimeMillis());
            }
        }
        return key;
    }

    /**
     * Returns null when the file does not exist or building the name throws; uploadVideo reports
     * that as error 1000000. Example: key "abc" with ext "mp4" gives "abc.mp4".
     */
    private String buildUploadFileName(String filePath, String ext) {
        String fileName = null;
        try {
            if (FileUtils2.isFileExist(filePath)) {
                fileName = generateFileKey(filePath);
                fileName = fileName + "." + ext;
            }
        } catch (Exception uue) {
            uue.printStackTrace();
        }
        return fileName;
    }

    /**
     * Records the result in the session singleton; callers see success only through the
     * uploadSuccess flag.
     */
    private void onUploadSuccess(String videoBssFileName, String videoBssHash, long videoBssFileSize) {
        uploadSuccess = true;
        Logger2.log("UploadVideoTask", "onSuccess: link=" + videoBssFileName);
        SyveNorSessionManager.getInstance().setVideoBssFileName(videoBssFileName, videoBssHash);
        SyveNorSessionManager.getInstance().setVideoBssFileSize(videoBssFileSize);
    }
    /**
     * Returns true at once when the initiate response carries both a non-empty name and hash,
     * meaning the server already has the file. Otherwise it starts the upload and returns
     * uploadSuccess as it stands when startUpload returns. That value is true only if the
     * listener's onSuccess has run by then.
     */
    public boolean uploadVideo() {
        uploadSuccess = false;
        String localPath = SyveNorSessionManager.getInstance().getCompoundMp4Path();
        String fileName = buildUploadFileName(localPath, "mp4");
        if (fileName == null) {
            setErrorInfo(1000000, "0");
            return false;
        }

        Logger2.log("UploadVideoTask", "onSuccess: fileNameWithExt===" + fileName);

        String auth = SVBusinessUploadManager.getInstance().getUploadInfo(VideoUploader.getInstance().curBusinessType).getUploadAuth(fileName, 1);
        // The auth is requested for the generated name and upload type 1; an empty result ends the
        // attempt with code 3000403.
        if (TextUtils.isEmpty(auth) && TextUtils.isEmpty(auth)) {
            setErrorInfo(3000403, "获取授权码失败");
            return false;
        }

        BaseUpload baseUpload = new BaseUpload();
        InitiateUploadProtocol protocol = new InitiateUploadProtocol();
        InitiateUploadEntity initiateUpload = protocol.initiateUpload(fileName, auth);
        if (initiateUpload != null && initiateUpload.data != null) {
            //秒传成功
            if (!TextUtils.isEmpty(initiateUpload.data.xbssfilename) && !TextUtils.isEmpty(initiateUpload.data.xbsshash)) {
                onUploadSuccess(initiateUpload.data.xbssfilename, initiateUpload.data.xbsshash, FileUtil.getFileSize(localPath));
                return uploadSuccess;
            } else {
                // The parsed upload_id keys both the listener registration and stop's
                // cancelUpload.
                uploadId = MetadataParser.parseLong(initiateUpload.data.upload_id);

                baseUpload.uploadId = uploadId;
                baseUpload.host = initiateUpload.data.external_host;
                baseUpload.fileName = fileName;
                baseUpload.path = localPath;
                baseUpload.size = FileUtil.getFileSize(baseUpload.path);
                baseUpload.auth = auth;
                baseUpload.step = 0;
                baseUpload.isChunkUpload = true;
                baseUpload.isConcurrent = false;

                // Each callback first returns if the task was interrupted or if the upload's id no
                // longer matches the current field.
                UploadManager.getInstance().registerListener(uploadId, new EmptyUploadListener() {

                    @Override
                    public void onComplete(BaseUpload upload) {
                        super.onComplete(upload);
                        if (interrupter.isInterrupt() || upload.uploadId != uploadId) return;
                        // Only onComplete unregisters the listener; onSuccess and onFailed leave
                        // it registered.
                        UploadManager.getInstance().unregisterListener(uploadId);

                        Logger2.log("UploadVideoTask", "onComplete: ");
                    }

                    @Override
                    public void onSuccess(BaseUpload upload) {
                        super.onSuccess(upload);
                        if (interrupter.isInterrupt() || upload.uploadId != uploadId) return;
                        onUploadSuccess(upload.link, upload.hash, upload.size);

                    }

                    @Override
                    public void onProgress(BaseUpload upload, float progress, float offset) {
                        super.onProgress(upload, progress, offset);
                        if (interrupter.isInterrupt() || upload.uploadId != uploadId) return;
                        Logger2.log("UploadVideoTask", "onProgress: progress=" + progress + "  offset=" + offset);
                        // Progress is truncated for stage 6, e.g. 42.9 becomes 42.
                        UploadEventDispatcher.getInstance().dispatch(new UploadProgressEntity(6, (int) progress));
                    }

                    @Override
                    public void onFailed(BaseUpload upload, boolean isCancel, String msg, int code) {
                        super.onFailed(upload, isCancel, msg, code);
                        if (interrupter.isInterrupt() || upload.uploadId != uploadId) return;
                        Logger2.log("UploadVideoTask", "onFailed: hadRetry=" + hadRetry);
                        // The stored message gets the file name appended, e.g. "timeout" becomes
                        // "timeout fileName=abc.mp4".
                        setErrorInfo(isCancel, code, msg + " fileName=" + upload.fileName);
                    }
                });

                UploadManager.getInstance().startUpload(baseUpload, false, false);
                return uploadSuccess;
            }
        } else {
            Logger2.logError("UploadVideoTask", "upload: initiateUpload is null");
            // The code is 4000000 plus the server's error_code, e.g. 12 gives 4000012; a null
            // response gives 4000000.
            setErrorInfo(4000000 + (initiateUpload != null ? initiateUpload.error_code : 0), "0");
            return false;
        }
    }

    @Override
    protected void onComplete(boolean success) {
        super.onComplete(success);
        //视频上传状态回调
        UploadProgressEntity entity = new UploadProgressEntity(6, success ? 100 : 0, null, getInfo());
        UploadEventDispatcher.getInstance().dispatch(entity);
    }

    @Override
    public boolean run() {
        boolean success = isSuccess();
        if (success) return true;
        for (int i = 0; i <= 1; i++) {
            if (!interrupter.isInterrupt()) {
                success = uploadVideo();
            }
            if (success) break;
        }
        return success;
    }

    @Override
    public void stop() {
        super.stop();
        if (uploadId != 0) {
            UploadManager.getInstance().cancelUpload(uploadId);
            uploadId = 0;
        }
    }
}
