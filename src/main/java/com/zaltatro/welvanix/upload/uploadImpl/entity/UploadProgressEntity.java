package com.zaltatro.welvanix.upload.uploadImpl.entity;

import android.os.Bundle;

/**
 * One progress report of the upload: the step, the progress within it (0..100), extra data
 * (a "Failed" flag among others) and the step's result object.
 */
public class UploadProgressEntity {
    public int mStep;
    public int mStepProgress;
    public Bundle data;
    public Object object;

    public UploadProgressEntity(int step, int stepProgress) {
        this(step, stepProgress, null, null);
    }

    public UploadProgressEntity(int step, int stepProgress, Bundle data, Object object) {
        this.mStep = step;
        this.mStepProgress = stepProgress;
        this.data = data;
        this.object = object;
    }
}
