/*
 * Glide download target for one SaveImageTask: a ready file goes to DownloadUtil.saveImageToAlbum
 * with the task's path as key, and a failed load reports onFailure with that path when a callback
 * is set.
 */
package com.zaltatro.android.app.file.utils;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.common.utils.DebugLog;

import java.io.File;

class GlideSaveTarget extends SimpleTarget<File> {
    /**
     * Supplies the path used as the save key and the callback to notify.
     */
    final SaveImageTask task;

    @Override
    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("yijunwu_save", "onResourceReady: ");
        }
        DownloadUtil.saveImageToAlbum(this.task.path, resource, this.task.callback);
    }

    GlideSaveTarget(SaveImageTask task) {
        this.task = task;
    }

    @Override
    public void onLoadFailed(Exception e, Drawable drawable) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("yijunwu_save", "onLoadFailed: ");
        }
        if (this.task.callback != null) {
            this.task.callback.onFailure(this.task.path);
        }
    }
}
