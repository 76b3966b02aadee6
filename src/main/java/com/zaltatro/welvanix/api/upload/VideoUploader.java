package com.zaltatro.welvanix.api.upload;

import android.text.TextUtils;

import com.zaltatro.welvanix.api.session.SyveNorSessionManager;

import java.io.File;

/**
 * The publish upload of the current edit session: which business it uploads for, whether a run
 * (a pre-upload started while the user is still on the publish page, or the upload proper) is
 * under way, and the draft it belongs to. The steps of a run (compounding the video, uploading
 * the cover and the video, as app.upload3.UploadVideoTask does for the video) report into the
 * session held by SyveNorSessionManager; this class only starts, ends and cancels the run.
 */
public class VideoUploader {

    private static volatile VideoUploader instance;

    /** Business the upload is made for (e.g. "MvContribute"); picks the upload authorisation. */
    public volatile String curBusinessType;

    private volatile boolean running;

    private volatile String draftPath;

    private VideoUploader() {
    }

    public static VideoUploader getInstance() {
        if (instance == null) {
            synchronized (VideoUploader.class) {
                if (instance == null) {
                    instance = new VideoUploader();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the pre-upload for a business while the publish page is still open.
     */
    public synchronized void startPre(String businessType) {
        curBusinessType = businessType;
        SyveNorSessionManager.getInstance().checkInitSvUploadSession();
        running = true;
    }

    /**
     * Starts the upload proper of the current session.
     */
    public synchronized void startUpload() {
        SyveNorSessionManager.getInstance().checkInitSvUploadSession();
        running = true;
    }

    /**
     * Starts the upload of the current session, which was saved as the draft at draftPath.
     */
    public synchronized void startUpload(String draftPath) {
        this.draftPath = draftPath;
        startUpload();
    }

    /**
     * The run ended: nothing is under way any more.
     */
    public synchronized void uploadCompleted() {
        running = false;
    }

    /**
     * Stops the run and drops what the session's upload had collected.
     */
    public synchronized void cancel() {
        if (running) {
            SyveNorSessionManager.getInstance().clearUploadSession();
        }
        running = false;
        draftPath = null;
    }

    public boolean isRunning() {
        return running;
    }

    public String getDraftPath() {
        return draftPath;
    }

    /**
     * Whether the session's video has been compounded: its compound mp4 exists and is not empty.
     */
    public boolean isCompoundVideoTaskSucceed() {
        String path = SyveNorSessionManager.getInstance().getCompoundMp4Path();
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
