/*
 * Reports the outcome of a file upload started by UploadTaskRunnable back to the web page through
 * KugouTingWebLogicOld.callUploadStatus. Progress and start events are ignored. An error sends the
 * runnable's prepared fallback message, and a success builds a status JSON that includes the
 * uploaded URL.
 */
package com.zaltatro.android.app.flexowebview;

import android.util.Log;

import com.zaltatro.android.app.file.UploadFileTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class UploadTaskListener implements UploadFileTask.UploadFileTaskListener {
    UploadTaskListener(final UploadTaskRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onProgress(final UploadFileTask task, final String filepath, final long current,
                           final long total) {
        // Progress is not reported to the page.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(task, filepath, Long.valueOf(current), Long.valueOf(total), this, 69402377569806L).isSupported) {
            return;
        }
    }

    @Override
    public void onStart(final UploadFileTask task, final String file) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(task, file, this, 69406672537103L).isSupported) {
            return;
        }
    }

    @Override
    public void onError(final UploadFileTask task, final String filepath, final int errorcode,
                        final String reson) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(task, filepath, Integer.valueOf(errorcode), reson, this, 69398082602509L).isSupported) {
            return;
        }
        // The error code and reason are not passed on; the page receives the same fallback text
        // the runnable sends when its own result check fails.
        Log.i("web", this.runnable.fallbackMessage);
        KugouTingWebLogicOld.callUploadStatus(this.runnable.outer, this.runnable.fallbackMessage);
    }

    @Override
    public void onSuccess2(final UploadFileTask task, final String filepath, final String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(task, filepath, url, this, 69393787635212L).isSupported) {
            return;
        }
        // The arguments match the success report in UploadTaskRunnable.run: "5", "1", progress
        // 100, the file path, the returned URL and a completion message.
        final String result = KugouTingWebLogicOld.accessBuildUploadStatusJson(this.runnable.outer, "5", "1",
                String.valueOf(100), filepath, url, "上传完成");
        Log.i("web", result);
        KugouTingWebLogicOld.callUploadStatus(this.runnable.outer, result);
    }

    /**
     * Through this runnable the listener reaches the owning logic and the fallback message.
     */
    final UploadTaskRunnable runnable;
}
