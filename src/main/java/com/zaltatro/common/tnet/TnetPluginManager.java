/*
 * Loads the TNET plugin and hands out its proxy interface, downloading the plugin first when it
 * cannot be loaded yet. loadPlugin picks one of three paths: it reports success at once when
 * PluginUtil already has the plugin loaded, it loads the installed dex through
 * loadInstalledPlugin, or it goes through startPluginDownload. That last path checks the package
 * with PluginDownloader, downloads it in downloadPlugin and, on completion, calls loadPlugin
 * again. The single pending IPluginLoadCompleteListener, the downloading flag and downloadListener
 * are instance state shared by all these callbacks, and each outcome notifies the listener at most
 * once before clearing it. Almost every method first asks SwordProxy and, when the call is
 * reported as supported, returns the proxy's result instead of running its own body.
 */
package com.zaltatro.common.tnet;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.plugin.PluginUtil;
import app.router.CommonModuleFactory;

import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import patch.PluginDownloader;

import java.lang.reflect.Method;

import net.jaltador.small.Plugin;
import net.jaltador.small.Small;
import net.jaltador.small.util.GetPluginOriginalApk;
import net.jaltador.small.util.PatchInfo;

/**
 * 封装tnet插件加载逻辑
 */
public class TnetPluginManager {

    private static final String TAG = "TnetPluginManager";

    /**
     * Static cache filled by isPluginInstalled; no code in this class sets it back to false, so
     * once true it stays true.
     */
    public static boolean pluginReady;

    /**
     * Only one pending listener is held: a second loadPlugin call overwrites the first, and
     * whichever outcome arrives next goes to the latest one.
     */
    private IPluginLoadCompleteListener loadCompleteListener;
    /**
     * Keeps startPluginDownload from starting a second check or download while one is in flight;
     * reset by the check's onResult and by the download's onError, onComplete and onStop.
     */
    private boolean downloading;

    public interface IPluginLoadCompleteListener {
        void onLoadSuccess();
        void onLoadFailed(String error);
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE lazily and thread-safely on the
     * first access to SingletonHolder.
     */
    private static class SingletonHolder {
        private final static TnetPluginManager INSTANCE = new TnetPluginManager();

        static TnetPluginManager getInstance() {
            return INSTANCE;
        }
    }

    public static TnetPluginManager getInstance() {
        // When the proxy reports this call as supported, its result is returned in place of the
        // singleton; the same guard opens the methods below.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 427452325392427L);
            if (result.isSupported) {
                return (TnetPluginManager) result.result;
            }
        }
        return SingletonHolder.getInstance();
    }

    /**
     * 插件是否已加载，结果为真后缓存
     */
    public static boolean isPluginInstalled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 427460915327021L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only a false answer is queried again, so after isLoaded2 returns true once, later calls
        // return the cached flag without touching PluginUtil.
        if (!pluginReady) {
            pluginReady = PluginUtil.getInstance(AppState.getContext()).isLoaded2(Plugin.TNET);
        }
        return pluginReady;
    }

    private void loadInstalledPlugin() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 427482390164010L).isSupported) {
            return;
        }
        PluginUtil util = PluginUtil.getInstance(AppState.getContext());
        // Both outcomes are posted to the main thread, so the listener is called there, not inline
        // in the callback.
        util.loadDex(Plugin.TNET, new Small.OnCompleteListener() {
            @Override
            public void onComplete() {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 427413670686250L).isSupported) {
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "loadPlugin loadPluginImpl: step-> 0");
                }
                // Success is handed to ThreadUtils2.runOnIoThread, so onLoadSuccess runs from that
                // runnable and not inside loadDex's callback.
                ThreadUtils2.runOnIoThread(new Runnable() {
                    @Override
                    public void run() {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(TAG, "loadPlugin loadPluginImpl: step-> 0-1");
                        }
                        // The field is read when the runnable runs, so a listener set by a later
                        // loadPlugin call receives this result; a null listener means the result
                        // is dropped.
                        if (loadCompleteListener != null) {
                            loadCompleteListener.onLoadSuccess();
                            clearLoadCompleteListener();
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 427417965653547L).isSupported) {
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "loadPlugin loadPluginImpl: step-> 0-1");
                }
                ThreadUtils2.runOnIoThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same pattern as success: notify once, then clear so a later outcome
                        // cannot reach this listener again.
                        if (loadCompleteListener != null) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair(TAG, "loadPlugin loadPluginImpl: step-> 1-1");
                            }
                            loadCompleteListener.onLoadFailed("canLoadPlugin load plugin failed");
                            clearLoadCompleteListener();
                        }
                    }
                });
            }
        });
    }

    private void registerProxyImpl() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 427490980098604L).isSupported) {
            return;
        }
        try {
            // Registers the plugin's proxy implementation by class name. Any failure, such as the
            // class being absent, the method missing or the invocation throwing, is printed and
            // swallowed, and the caller then simply finds no implementation.
            Class<?> cls = Class.forName("com.zaltatro.tnet.TnetPluginProxyImpl");
            Method method = cls.getMethod("registerTnetPluginProxyImpl");
            if (method != null) {
                method.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isTnetPluginReady() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 427486685131307L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The short-circuit means isPluginInstalled is only consulted in debug builds; for
        // example, a release build with canLoadPlugin false returns false even when the plugin is
        // installed.
        return PluginDownloader.canLoadPlugin(Plugin.TNET)
                || (AppState.debugBuild && isPluginInstalled());
    }

    /**
     * 获取tnet插件接口，插件未就绪且非调试包时返回null
     */
    public ITnetPluginProxy getTnetModuleInterface() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 427456620359724L);
            if (result.isSupported) {
                return (ITnetPluginProxy) result.result;
            }
        }
        ITnetPluginProxy iTnetModuleInterface;
        // Debug builds always take this branch, even when isTnetPluginReady is false.
        if (isTnetPluginReady() || AppState.debugBuild) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(TAG, "getTnetModuleInterface start ");
            }
            // The interface-to-plugin mapping is registered before the lookup. If the factory has
            // no implementation, the proxy class is registered reflectively and the lookup is
            // tried once more.
            CommonModuleFactory.getInstance().registerPlugin(ITnetPluginProxy.class, Plugin.TNET);
            iTnetModuleInterface = CommonModuleFactory.getInstance().getSingleImpl(ITnetPluginProxy.class);
            if (iTnetModuleInterface == null) {
                registerProxyImpl();
                iTnetModuleInterface = CommonModuleFactory.getInstance().getSingleImpl(ITnetPluginProxy.class);
                // Logged whether or not the retry succeeded; the returned value may still be null.
                DebugLog.logErrorPair(TAG, "未加载到插件：" + iTnetModuleInterface);
            }
        } else {
            iTnetModuleInterface = null;
            DebugLog.logErrorPair(TAG, "getTnetModuleInterface onFailed ");
        }
        return iTnetModuleInterface;
    }

    /**
     * 加载tnet插件
     *
     * @param loadListener 读取插件完成的回调，可能是在子线程
     */
    public void loadPlugin(IPluginLoadCompleteListener loadListener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(loadListener, this, 427465210294318L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "loadPlugin: begin");
        }
        // Stored before branching, so the immediate, load and download paths all report to this
        // listener.
        loadCompleteListener = loadListener;
        PluginUtil util = PluginUtil.getInstance(AppState.getContext());
        // Checked in order: already loaded, then loadable from disk, then download.
        if (util.isLoaded2(Plugin.TNET)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "loadPlugin: step-> 0");
            }
            if (loadCompleteListener != null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "loadPlugin: step-> 1");
                }
                loadCompleteListener.onLoadSuccess();
                // Cleared right after notifying so no later callback reports to the same listener
                // a second time.
                clearLoadCompleteListener();
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "loadPlugin: is already Loaded mRegisterSucceed");
            }
        } else if (PluginDownloader.canLoadPlugin(Plugin.TNET)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "loadPlugin: step-> 2");
            }
            // The plugin is present but not loaded; the result arrives asynchronously through
            // loadInstalledPlugin's callbacks.
            loadInstalledPlugin();
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "loadPlugin: step-> 3");
            }
            // Neither loaded nor loadable, so it is fetched first; a successful download calls
            // loadPlugin again, which re-checks the three cases.
            startPluginDownload();
        }
    }

    public void clearLoadCompleteListener() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 427495275065901L).isSupported) {
            return;
        }
        loadCompleteListener = null;
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();
        /**
         * In this class the first code is the check result's errorCode, 0 or the downloader's
         * first int, and the second is 0 from the check, the downloader's second int, or -1 from
         * onStop.
         */
        void onDownloadFailed(@IntRange(from = 0) int errCode, @IntRange(from = -1) int errorCode);
    }

    /**
     * Recreated for each download attempt in startPluginDownload and read by both the check and
     * the download callbacks; it is never cleared after an attempt.
     */
    private OnDownloadListener downloadListener;

    private void startPluginDownload() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 427469505261615L).isSupported) {
            return;
        }
        // A call during a download only leaves the listener that loadPlugin just stored, and the
        // running attempt later reports to that newest listener.
        if (downloading) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "downloading, return");
            }
            return;
        }
        downloading = true;
        downloadListener = new OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 427336361273896L).isSupported) {
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "onDownloadSucess: []");
                }
                // Re-enters loadPlugin with the current listener. If it is null, the plugin can
                // still be loaded, but no one is notified.
                loadPlugin(loadCompleteListener);
            }

            @Override
            public void onDownloadFailed(@IntRange(from = 0) int eCode, @IntRange(from = -1) int errorCode) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(eCode, errorCode, this, 427340656241193L).isSupported) {
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "onDownloadFailed: []");
                }
                if (loadCompleteListener != null) {
                    loadCompleteListener.onLoadFailed("onDownloadFailed");
                    clearLoadCompleteListener();
                }
            }
        };
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "loadPlugin: begin download");
        }
        // The check reports through createPluginApkRequestListener: onResult ends the attempt as a
        // failure, and onSuccess starts downloadPlugin.
        PluginDownloader.getInstance().checkUpdatable(Plugin.TNET, createPluginApkRequestListener());
    }

    /**
     * 创建检查插件安装包的回调，就绪后开始下载
     */
    private GetPluginOriginalApk.PluginApkRequestLinstener createPluginApkRequestListener() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 427478095196713L);
            if (result.isSupported) {
                return (GetPluginOriginalApk.PluginApkRequestLinstener) result.result;
            }
        }
        return new GetPluginOriginalApk.PluginApkRequestLinstener() {
            @Override
            public void onResult(final GetPluginOriginalApk.PluginApkResult errorMsg) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(errorMsg, this, 427448030425130L).isSupported) {
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    if (errorMsg != null) {
                        DebugLog.logErrorPair(TAG, "onException --- errorMsg:" + errorMsg.toString());
                    }
                    DebugLog.logDefault(TAG);
                }
                // onResult is always treated as a failure: the first code is the result's
                // errorCode, or 0 when the result is null, and the second code is 0.
                if (downloadListener != null) {
                    downloadListener.onDownloadFailed(errorMsg != null ? errorMsg.errorCode: 0, 0);
                }
                downloading = false;
            }

            @Override
            public void onSuccess(final long onReady) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(onReady, this, 427443735457833L).isSupported) {
                    return;
                }
                DebugLog.logErrorPair(TAG, "onReady --- onReady:" + onReady);
                // downloading stays true here and is reset only by a terminal callback from
                // downloadPlugin.
                downloadPlugin();
            }
        };

    }

    /**
     * 下载插件
     */
    private void downloadPlugin() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 427473800229416L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair(TAG, "download plugin");
        }
        PluginDownloader.getInstance().downloadPlugin(Plugin.TNET, new PatchInfo.DownloadLinstener() {
            @Override
            public void onStart(KGDownloadJob kgDownloadJob) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(kgDownloadJob, this, 427422260620844L).isSupported) {
                    return;
                }
                // A null job is only logged; the download's later callbacks still decide the
                // outcome.
                if (kgDownloadJob == null) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair(TAG,"onStart:null");
                    }
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair(TAG, "onStart: " + kgDownloadJob);
                }
            }

            @Override
            public void onError(String error, @IntRange(from = 0) int i, @IntRange(from = 0) int i1) {
                if (SwordSwitches.switches5 != null
                        && SwordProxy.proxy3Arg(error, i, i1, this, 427435145522735L).isSupported) {
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair(TAG, "error:" + error + " position:" + i1);
                }
                if (downloadListener != null) {
                    // Both ints are passed on unchanged as the two failure codes.
                    downloadListener.onDownloadFailed(i, i1);
                }
                downloading = false;
            }

            @Override
            public void onComplete() {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 427430850555438L).isSupported) {
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair(TAG, "onComplete");
                }

                if (downloadListener != null) {
                    // This runs while downloading is still true, so if loadPlugin again chose the
                    // download branch, startPluginDownload would return early without starting
                    // another attempt.
                    downloadListener.onDownloadSuccess();
                }

                downloading = false;
            }

            @Override
            public void onProgress(long downloadSize, long fileSize) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(downloadSize, fileSize, this, 427426555588141L).isSupported) {
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair(TAG, "downloadSize:" + downloadSize + " fileSize:" + fileSize);
                }
            }

            @Override
            public void onStop() {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 427439440490536L).isSupported) {
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair(TAG, "onStop");
                }

                if (downloadListener != null) {
                    // A stopped download counts as a failure, reported with codes 0 and -1.
                    downloadListener.onDownloadFailed(0, -1);
                }

                downloading = false;
            }
        });
    }
}
