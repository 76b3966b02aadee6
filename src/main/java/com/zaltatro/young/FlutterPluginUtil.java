/*
 * Gets the young-mode Flutter plugin ready and reports the result to one listener. loadPlugin
 * picks one of three paths: if the plugin is already loaded, it completes at once on the caller's
 * thread; if it is downloaded but not loaded, it goes to load; if it is absent, it goes to
 * downloadPlugin, which calls load after a successful download. load hands the loading to
 * TaskExecutor and passes Small's result on to the listener. The listener must not be null, since
 * each path calls it without a check.
 */
package com.zaltatro.young;

import com.zaltatro.common.utils.TaskExecutor;

import net.jaltador.small.Plugin;
import net.jaltador.small.Small;

import app.context2.AppState;
import app.plugin.PluginUtil;
import patch.PluginDownloader;

/**
 * Makes the young-mode Flutter plugin (Plugin.YOUNGFLUTTER) ready: loaded at once when it already
 * is, loaded from its file when it has been downloaded, otherwise downloaded first and then loaded.
 */
public class FlutterPluginUtil {

    public interface IPluginLoadCompleteListener {
        void onComplete();

        void onFailed(String errorMessage);
    }

    private static volatile FlutterPluginUtil instance;

    /**
     * Double-checked locking on the volatile field, so only one instance is made even when threads
     * race on the first call.
     */
    public static FlutterPluginUtil getInstance() {
        if (instance == null) {
            synchronized (FlutterPluginUtil.class) {
                if (instance == null) {
                    instance = new FlutterPluginUtil();
                }
            }
        }
        return instance;
    }

    public void loadPlugin(IPluginLoadCompleteListener listener) {
        if (PluginUtil.getInstance(AppState.getContext()).isLoaded2(Plugin.YOUNGFLUTTER)) {
            listener.onComplete();
        } else if (PluginDownloader.canLoadPlugin(Plugin.YOUNGFLUTTER)) {
            load(listener);
        } else {
            downloadPlugin(listener);
        }
    }

    /** Downloads the plugin, then loads it; the listener hears the end of both. */
    public void downloadPlugin(final IPluginLoadCompleteListener listener) {
        // FlutterPluginDownHelp starts nothing while a download is running, so a call made in that
        // time never reaches this listener or its caller.
        FlutterPluginDownHelp.getInstance().download(new FlutterPluginDownHelp.OnDownloadListener() {
            @Override
            public void onSuccess() {
                load(listener);
            }

            @Override
            public void onError(int errorCode) {
                // A stopped download arrives here with code 0, which gives the message "flutter
                // plugin download failed: 0".
                listener.onFailed("flutter plugin download failed: " + errorCode);
            }
        });
    }

    private void load(final IPluginLoadCompleteListener listener) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PluginUtil.getInstance(AppState.getContext()).loadPluginWithFallback(Plugin.YOUNGFLUTTER, new Small.OnCompleteListener() {
                    @Override
                    public void onComplete() {
                        listener.onComplete();
                    }

                    @Override
                    public void onFailed() {
                        listener.onFailed("flutter plugin load failed");
                    }
                });
            }
        });
    }
}
