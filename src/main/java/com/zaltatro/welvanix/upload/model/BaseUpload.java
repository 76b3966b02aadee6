package com.zaltatro.welvanix.upload.model;

/**
 * One file upload handed to the upload engine: its server-side id and host, the local file, its
 * auth, the chunk step reached, and whether it is chunked and may run beside other uploads.
 * The status follows the engine's codes; 2 is "uploading" (AbsUploadEngine stops such an upload
 * before removing it and then marks it paused).
 */
public class BaseUpload {
    public static final int STATUS_UPLOADING = 2;
    public static final int STATUS_PAUSED = 3;

    public long uploadId;
    public String host;
    public String fileName;
    public String path;
    public long size;
    public String auth;
    public int step;
    public boolean isChunkUpload;
    public boolean isConcurrent;

    private volatile int uploadStatus;

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void pauseUpload() {
        uploadStatus = STATUS_PAUSED;
    }
}
