/*
 * Base for loaders that make a named plugin available and report the outcome to a
 * Small.OnCompleteListener. loadPlugin tries three paths in order: the plugin is already loaded,
 * it is loaded from a local package via loadDex, or it is checked and downloaded through
 * PluginDownloader. On the download path, ApkRequestCallback and ApkDownloadListener report back
 * and reset the shared loading flag with setLoading.
 */
package plugin;

import androidx.annotation.NonNull;

import app.context2.AppState;
import app.logging.Logger2;
import app.plugin.PluginUtil;

import net.jaltador.small.Plugin;
import net.jaltador.small.Small;
import net.jaltador.small.util.IPluginTips;

import patch.PluginDownloader;

public abstract class PluginLoader implements IPluginTips {
    /**
     * getPluginName is called during base construction, before subclass field initializers run, so
     * it must not depend on subclass instance fields.
     */
    protected final String tag = getPluginName();

    /**
     * Set on the download branch and cleared through setLoading by the download callbacks; the
     * local loadDex path does not touch it.
     */
    private boolean loading = false;

    protected PluginLoader() {
    }

    static void setLoading(PluginLoader loader, boolean loading) {
        loader.loading = loading;
    }

    @NonNull
    public abstract String getPluginName();

    @NonNull
    public abstract Plugin getPlugin();

    /**
     * Returns false when getPlugin returns null or the plugin is not yet loaded; it neither loads
     * nor downloads.
     */
    public boolean isInstalled() {
        return getPlugin() != null && PluginUtil.getInstance(AppState.getContext())
                .isLoaded2(getPlugin());
    }

    protected void loadPlugin(Small.OnCompleteListener listener) {
        Logger2.info(tag, getPluginName() + " 开始加载");
        if (PluginUtil.getInstance(AppState.getContext())
                .isLoaded2(getPlugin())) { //已直接加载成功
            Logger2.info(tag, getPluginName() + " 插件加载成功" + " step 1");
            notifySuccess(listener, "插件加载成功 " + "step 1");
        } else {
            if (PluginDownloader.canLoadPlugin(getPlugin())) { //本地有包立马加载插件
                PluginUtil.getInstance(AppState.getContext())
                        .loadDex(getPlugin(), new Small.OnCompleteListener() {
                            @Override
                            public void onComplete() {
                                Logger2.info(tag, getPluginName() + " 插件加载成功 " + "开始回调" +
                                        " step 2");
                                notifySuccess(listener, "插件加载成功 " + "回调成功" + " step 2-1");
                            }

                            @Override
                            public void onFailed() {
                                Logger2.info(tag, getPluginName() + " 插件加载失败 " + "开始回调" +
                                        " step 2");
                                notifyFailure(listener, "插件加载失败 " + "回调成功" + " step 2-1");
                            }
                        });
            } else { //本地无包，直接下载
                Logger2.info(tag, getPluginName() + " 插件开始下载逻辑" + " step 3");
                // A repeated call while a download is under way returns without calling its
                // listener, so only the first call's listener is notified.
                if (loading) {
                    Logger2.info(tag, getPluginName() + " 插件下载中 重复调用下载，等待中" + " step 3");
                    return;
                } else {
                    loading = true;
                }
                Logger2.info(tag, getPluginName() + " checkPluginOriginalApk调用" + " step 3");
                PluginDownloader.getInstance().checkUpdatable(getPlugin(), new ApkRequestCallback
                        (this, listener));
            }
        }
    }

    /**
     * With a null listener nothing is notified, and the message is not logged either.
     */
    protected void notifySuccess(Small.OnCompleteListener listener, String message,
                                 Object... msgs) {
        if (listener != null) {
            listener.onComplete();
            Logger2.info(tag, getPluginName() + " " + message, msgs);
        }
    }

    protected void notifyFailure(Small.OnCompleteListener listener, String message,
                                 Object... msgs) {
        if (listener != null) {
            listener.onFailed();
            Logger2.info(tag, getPluginName() + " " + message, msgs);
        }
    }
}
