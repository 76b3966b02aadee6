package com.zaltatro.welvanix.upload.listener;

import com.zaltatro.welvanix.upload.model.BaseUpload;

/**
 * Status callbacks of one upload: waiting, started, progress, finished (with success, message and
 * code), resumed, removed, paused and cancelled.
 */
public interface OnUploadStatusListener {
    void onUploadWaiting(BaseUpload baseUpload);

    void onUploadStart(BaseUpload baseUpload);

    void onUploadProgress(BaseUpload baseUpload, float current, float total);

    void onUploadFinish(BaseUpload baseUpload, boolean success, String message, int code);

    void onUploadResume(BaseUpload baseUpload);

    void onUploadRemove(BaseUpload baseUpload);

    void onUploadPause(BaseUpload baseUpload);

    void onUploadCancel(BaseUpload baseUpload);
}
