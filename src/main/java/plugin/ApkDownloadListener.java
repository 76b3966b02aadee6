/*
 * Receives download events for a plugin's apk and finishes the load started by PluginLoader. Start
 * and progress events only log. Stop and error events report failure to the waiting listener, and
 * completion hands back to loader.loadPlugin. Each of these three ending events clears the
 * loader's loading flag afterwards, so a new loadPlugin call may start another download.
 */
package plugin;

import app.logging.Logger2;

import com.zaltatro.common.filemanager.KGDownloadJob;

import net.jaltador.small.util.PatchInfo;

//下载插件Apk
class ApkDownloadListener implements PatchInfo.DownloadLinstener {

    /**
     * Source of both the loader and the completion listener for every callback.
     */
    final ApkRequestCallback callback;

    ApkDownloadListener(ApkRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart(KGDownloadJob kgDownloadJob) {
        Logger2.info(callback.loader.tag, callback.loader.getPluginName() + " " +
                "downloadPluginOriginalApk onStart 回调中,kgDownloadJob: %s, step 4-1",
                kgDownloadJob);
    }

    @Override
    public void onProgress(long downloadSize, long fileSize) {
        Logger2.info(callback.loader.tag, callback.loader.getPluginName() + " " +
                "downloadPluginOriginalApk onProgress 回调中,downloadSize: %d," +
                "fileSize:%d, step 4-2", downloadSize, fileSize);
    }

    @Override
    public void onStop() {
        Logger2.info(callback.loader.tag, callback.loader.getPluginName() +
                " downloadPluginOriginalApk onStop 回调中, step 4-4");
        //直接下载中断，直接下载失败
        callback.loader.notifyFailure(callback.listener, "downloadPluginOriginalApk " +
                "onStop 回调成功, step 4-4");
        PluginLoader.setLoading(callback.loader, false);
    }

    @Override
    public void onComplete() {
        Logger2.info(callback.loader.tag, callback.loader.getPluginName() +
                " downloadPluginOriginalApk onComplete 回调中");
        //下载成功, 直接loadPlugin
        callback.loader.loadPlugin(callback.listener);
        // loadPlugin runs before the flag is cleared below. If it reaches the download branch
        // again, it returns at the loading check without notifying the listener.
        Logger2.info(callback.loader.tag, callback.loader.getPluginName() +
                " downloadPluginOriginalApk onComplete " +
                "- loadPlugin 回调成功， step 4-2");
        PluginLoader.setLoading(callback.loader, false);
    }

    @Override
    public void onError(String message, int errorCode, int position) {
        Logger2.info(callback.loader.tag, callback.loader.getPluginName() + " " +
                "downloadPluginOriginalApk onError 回调中,error:%s, " +
                "errorCode: %d, position: %d, step 4-3", message, errorCode, position);

        // The format arguments go to notifyFailure, which uses them only for logging and only when
        // the listener is non-null.
        callback.loader.notifyFailure(callback.listener, "downloadPluginOriginalApk " +
                "onError 回调成功,error:%s, " +
                "errorCode: %d, position: %d, step 4-3", message, errorCode, position);
        PluginLoader.setLoading(callback.loader, false);
    }
}
