/*
 * A lazily created singleton holds one progress LiveData shared by every caller of
 * getProgressLiveData. cancelUpload does not touch that data; it only forwards to the
 * VideoUploader singleton.
 */
package com.zaltatro.welvanix.upload.uploadImpl;

import androidx.lifecycle.MutableLiveData;

import com.zaltatro.welvanix.api.upload.VideoUploader;
import com.zaltatro.welvanix.upload.uploadImpl.entity.UploadProgressEntity;

/**
 * Progress of the running video upload as live data, and its cancel.
 */
public class UploadProgressManager {

    private static volatile UploadProgressManager instance;

    /**
     * Created together with the singleton and final, so all observers watch the same object; it
     * holds no value until something sets one.
     */
    private final MutableLiveData<UploadProgressEntity> progressLiveData = new MutableLiveData<>();

    private UploadProgressManager() {
    }

    public static UploadProgressManager getInstance() {
        // Double-checked locking: the volatile field lets threads see a fully built instance, and
        // the second check inside the lock keeps the object to one.
        if (instance == null) {
            synchronized (UploadProgressManager.class) {
                if (instance == null) {
                    instance = new UploadProgressManager();
                }
            }
        }
        return instance;
    }

    public MutableLiveData<UploadProgressEntity> getProgressLiveData() {
        return progressLiveData;
    }

    /** Stops the running upload (the session's uploader). */
    public void cancelUpload() {
        VideoUploader.getInstance().cancel();
    }
}
