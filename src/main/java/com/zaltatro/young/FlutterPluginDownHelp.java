package com.zaltatro.young;

import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.utils.DebugLog;

import net.jaltador.small.Plugin;
import net.jaltador.small.util.PatchInfo;

import patch.PluginDownloader;

/**
 * Downloads the young-mode Flutter plugin (Plugin.YOUNGFLUTTER). One download runs at a time; the
 * progress callback hears the bytes as they come, the download listener the end of it.
 */
public class FlutterPluginDownHelp {

    public interface DownLoadProcessCallBack {
        void onProgress(long downloaded, long total);
    }

    public interface OnDownloadListener {
        void onSuccess();

        void onError(int errorCode);
    }

    private static volatile FlutterPluginDownHelp instance;

    private volatile DownLoadProcessCallBack processCallBack;
    private volatile boolean downloading;

    public static FlutterPluginDownHelp getInstance() {
        if (instance == null) {
            synchronized (FlutterPluginDownHelp.class) {
                if (instance == null) {
                    instance = new FlutterPluginDownHelp();
                }
            }
        }
        return instance;
    }

    public void setProcessCallBack(DownLoadProcessCallBack processCallBack) {
        this.processCallBack = processCallBack;
    }

    /** A call made while a download runs starts nothing and its listener is not told. */
    public void download(final OnDownloadListener listener) {
        if (downloading) {
            return;
        }
        downloading = true;
        PluginDownloader.getInstance().downloadPlugin(Plugin.YOUNGFLUTTER, new PatchInfo.DownloadLinstener() {
            @Override
            public void onStart(KGDownloadJob kgDownloadJob) {
                DebugLog.logDebugPair("FlutterPluginDownHelp", "onStart");
            }

            @Override
            public void onProgress(long downloadSize, long fileSize) {
                DownLoadProcessCallBack callBack = processCallBack;
                // Progress is a share of the file size, so a size not known yet is not reported.
                if (callBack != null && fileSize > 0) {
                    callBack.onProgress(downloadSize, fileSize);
                }
            }

            @Override
            public void onStop() {
                downloading = false;
                if (listener != null) {
                    listener.onError(0);
                }
            }

            @Override
            public void onComplete() {
                downloading = false;
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(String message, int errorCode, int position) {
                DebugLog.logDebugPair("FlutterPluginDownHelp", "error:" + message + " code:" + errorCode + " position:" + position);
                downloading = false;
                if (listener != null) {
                    listener.onError(errorCode);
                }
            }
        });
    }
}
