/*
 * Alternative engine that fetches the image through the loader's loadImage and then copies the
 * file the loader reports to the requested path. The copy and the onSuccess call are posted
 * through ThreadUtils2 instead of running in the loader callback. Load failures go straight to
 * onError.
 */
package com.zaltatro.shortvideo.download;

import com.zaltatro.android.app.player.ralrario.core.RalraRioLoader;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SingerImageDownloadEngine implements IDownloadEngine {
    @Override
    public void downloadFile(String url, final String path, final ImageDownloader.ImageDownloadCallback callback) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(url, path, callback, this, 309362199365156L).isSupported) {
            return;
        }
        RalraRioLoader.getInstance().loadImage(url, new RalraRioLoader.OnLoadImageListener() {
            @Override
            public void onLoadFailed(String key, Throwable e) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(key, e, this, 309375084267047L).isSupported) {
                    return;
                }
                callback.onError(e);
            }

            @Override
            public void onLoadImage(String key, final String filePath) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(key, filePath, this, 309379379234848L).isSupported) {
                    return;
                }
                ThreadUtils2.post(new Runnable() {
                    @Override
                    public void run() {
                        // onSuccess is called after copyFile returns, so ImageDownloader records
                        // the path and frees its permit only after the copy step.
                        FileUtil.copyFile(filePath, path, Boolean.FALSE);
                        callback.onSuccess(path);
                    }
                });
            }
        });
    }
}
