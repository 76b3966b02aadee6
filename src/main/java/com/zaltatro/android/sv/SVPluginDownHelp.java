/*
 * Downloads the ANDROIDSV plugin package for one shared instance and reports the outcome to a
 * single OnDownloadListener. loadPlugin starts either an apk request on a background executor or
 * an update check, and both are answered by a listener from createRequestListener. A success
 * answer starts downloadPlugin, while onResult is forwarded as an error. The downloading flag
 * blocks overlapping starts and is cleared by each terminal callback, so setDownloadListener
 * should be called before loadPlugin.
 */
package com.zaltatro.android.sv;

import androidx.annotation.IntRange;

import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;

import patch.PluginDownloader;

import net.jaltador.small.Plugin;
import net.jaltador.small.util.GetPluginOriginalApk;
import net.jaltador.small.util.PatchInfo;

public class SVPluginDownHelp {
    private static volatile SVPluginDownHelp instance;
    private Plugin plugin;

    public interface OnDownloadListener {
        void onSuccess();

        void onError(@IntRange(from = 0) int errorCode, @IntRange(from = -1) int position);
    }

    /**
     * Only one listener is kept, and every callback reads this field when it fires, so a listener
     * set during a running download receives that download's outcome.
     */
    private OnDownloadListener downloadListener;

    /**
     * Stays true from loadPlugin until a terminal callback. While it is set, further loadPlugin
     * calls return at once and notify nobody.
     */
    private boolean downloading = false;

    /**
     * Double-checked creation; the instance always starts bound to Plugin.ANDROIDSV, and setPlugin
     * can rebind it later.
     */
    public static SVPluginDownHelp getInstance() {
        if (instance == null) {
            synchronized (SVPluginDownHelp.class) {
                if (instance == null) {
                    instance = new SVPluginDownHelp();
                    instance.setPlugin(Plugin.ANDROIDSV);
                }
            }
        }
        return instance;
    }

    private void fetchOriginalApk() {
        PluginDownloader.getInstance().requestPluginApk(plugin, createRequestListener());
    }

    /**
     * isMainProcess picks the route: true runs fetchOriginalApk on TaskExecutor, false calls
     * checkUpdatable on the caller's thread. Each route gets a fresh request listener.
     */
    public void loadPlugin(boolean isMainProcess) {
        if (downloading) return;
        downloading = true;

        if (isMainProcess) {
            TaskExecutor.getInstance().execute(this::fetchOriginalApk);
        } else {
            PluginDownloader.getInstance().checkUpdatable(plugin, createRequestListener());
        }
    }

    private void downloadPlugin() {
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair("SVPluginDownHelp", "download plugin");
        }
        // onStart and onProgress only log. onError, onComplete and onStop each end the run and
        // clear downloading.
        PluginDownloader.getInstance().downloadPlugin(plugin, new PatchInfo.DownloadLinstener() {
            @Override
            public void onStart(KGDownloadJob kgDownloadJob) {
                if (null == kgDownloadJob) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logErrorPair("SVPluginDownHelp", "onStart:null");
                    }
                    return;
                }
                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair("SVPluginDownHelp", "onStart" + kgDownloadJob.toString());
                }
            }

            @Override
            public void onError(String errorMsg, @IntRange(from = 0) int errorCode, @IntRange(from = 0) int position) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair("SVPluginDownHelp", "error:" + errorMsg + " position:" + position);
                }
                if (null != downloadListener) {
                    downloadListener.onError(errorCode, position);
                }
                downloading = false;
            }

            @Override
            public void onProgress(long downloadSize, long fileSize) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair("SVPluginDownHelp", "downloadSize:" + downloadSize + " fileSize:" + fileSize);
                }
            }

            @Override
            public void onComplete() {
                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair("SVPluginDownHelp", "onComplete");
                }
                if (null != downloadListener) {
                    downloadListener.onSuccess();
                }
                downloading = false;
            }

            @Override
            public void onStop() {
                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair("SVPluginDownHelp", "onStop");
                }
                if (null != downloadListener) {
                    // A stop carries no code, so it is reported as errorCode 0 with position -1,
                    // the only case here where position is below zero.
                    downloadListener.onError(0, -1);
                }
                downloading = false;
            }
        });
    }

    public void setDownloadListener(OnDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setPlugin(Plugin plugin) {
        this.plugin = plugin;
    }

    /**
     * onResult is handled purely as a failure, and onSuccess is the only way into downloadPlugin.
     */
    private GetPluginOriginalApk.PluginApkRequestLinstener createRequestListener() {
        return new GetPluginOriginalApk.PluginApkRequestLinstener() {
            @Override
            public void onResult(GetPluginOriginalApk.PluginApkResult pluginApkResult) {
                if (DebugLog.debugEnabled) {
                    if (pluginApkResult != null) {
                        DebugLog.logErrorPair("SVPluginDownHelp", "onException --- errorMsg:" + pluginApkResult.toString());
                    }
                    DebugLog.logDefault("SVPluginDownHelp");
                }
                if (null != downloadListener) {
                    // Example: a result with errorCode 0 and a netApmData code of "404" reports
                    // 404. A non-numeric code keeps 0, and a null result reports 0.
                    int errorCode = pluginApkResult == null ? 0 : pluginApkResult.errorCode;
                    if (errorCode == 0 && pluginApkResult != null && pluginApkResult.netApmData != null) {
                        try {
                            errorCode = Integer.parseInt(pluginApkResult.netApmData.getCode());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    // Position 0 marks failures at this request stage; download failures pass on
                    // their own position instead.
                    downloadListener.onError(errorCode, 0);
                }
                downloading = false;
            }

            @Override
            public void onSuccess(long size) {
                // The check compares megabytes. A 157286400-byte package gives 157286400 / 1048576
                // = 150, and integer division drops fractions, so 1.9 MB counts as 1. A shortfall
                // is only logged; the download starts regardless.
                if (SystemUtils.getAvailableStorageMb() < size / (1024 * 1024)) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logErrorPair("SVPluginDownHelp", "空间不足，请清理手机空间");
                    }
                }
                downloadPlugin();
            }
        };
    }

}
