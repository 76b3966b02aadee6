/*
 * Runnable that starts a Glide download-only load of path on the app context, with a
 * GlideSaveTarget reporting to callback.
 */
package com.zaltatro.android.app.file.utils;

import app.context2.AppState;
import com.bumptech.glide.Glide;

class SaveImageTask implements Runnable {
    final String path;
    final DownloadUtil.IDownloadCallback callback;

    SaveImageTask(String path, DownloadUtil.IDownloadCallback callback) {
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void run() {
        Glide.with(AppState.getContext())
                .load(this.path)
                .downloadOnly(new GlideSaveTarget(this));
    }
}
