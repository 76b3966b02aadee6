/*
 * Handles the answer to PluginLoader's update check for a plugin apk. onResult is treated as
 * failure: it notifies the listener and clears the loading flag. onSuccess starts the download.
 */
package plugin;

import app.logging.Logger2;

import net.jaltador.small.Small;
import net.jaltador.small.util.GetPluginOriginalApk;

import patch.PluginDownloader;

//checkPluginOriginalApk 请求回调
class ApkRequestCallback implements GetPluginOriginalApk.PluginApkRequestLinstener {

    final PluginLoader loader;
    final Small.OnCompleteListener listener;

    ApkRequestCallback(PluginLoader loader, Small.OnCompleteListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onResult(GetPluginOriginalApk.PluginApkResult result) {
        Logger2.info(loader.tag, loader.getPluginName() + " checkPluginOriginalApk 异常：%s step 4",
                result);
        loader.notifyFailure(listener, "checkPluginOriginalApk 异常 " + "回调成功"
                + " step 4-1");
        PluginLoader.setLoading(loader, false);
    }


    @Override
    public void onSuccess(long fileSize) {
        Logger2.info(loader.tag, loader.getPluginName() + " checkPluginOriginalApk " +
                "onReady回调中,fileSize: %d, step 4", fileSize
        );
        // The loading flag stays set here; the ApkDownloadListener built from this callback clears
        // it when the download ends.
        PluginDownloader.getInstance().downloadPlugin(loader.getPlugin(), new ApkDownloadListener(this));
    }


}
