/*
 * A process-wide singleton fetches and unpacks two effect archives in sequence and reports each
 * stage through one listener. checkAndDownload reads the saved folder paths and starts the first
 * archive, the second, or neither. download streams the HTTP body into a zip under
 * RECORD_EFFECT_DIR and then calls unzipEffectFiles. Finishing the first archive starts the second
 * one itself. The effectType field is the shared state that names the zip file, steers the unzip
 * branch and is sent to the listener, so it must be set before each download starts.
 */
package com.zaltatro.ktv.record;

import android.text.TextUtils;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SharedPrefsUtils;
import com.zaltatro.common.utils.UnZip;

import okio.Okio;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.KGOKHttpClientExt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;

import app.context2.AppState;

/**
 * 录歌美颜下载
 */

public class RecordEffectDownloadManager {
    /**
     * -1失败
     * 0做啥也没干
     * 1下载beauty
     * 2beauty下载解压完成
     * 3全都有了
     */
    public int effectType;
    /**
     * Folder of the first extracted archive. checkAndDownload loads it from preferences and the
     * first unzip's completion overwrites it.
     */
    public String aiPath;
    /**
     * Folder of the second extracted archive. It is loaded and saved the same way, but only when
     * effectType reaches 2.
     */
    public String beautyPath;
    /**
     * Each download call replaces this, so every later callback, including the chained second
     * download, reports to the most recent listener.
     */
    private onDownloadListener downloadListener;

    /**
     * Picks the zip name from the current state. For example, effectType 1 gives beauty.zip, while
     * 0, 2 or -1 all give privozo.zip.
     */
    private String resolveZipName() {
        return effectType == 1 ? "beauty.zip" : "privozo.zip";
    }

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call, under
     * class-initialisation locking.
     */
    private static class SingletonHolder {
        static final RecordEffectDownloadManager instance = new RecordEffectDownloadManager();
    }

    public static RecordEffectDownloadManager getInstance() {
        return SingletonHolder.instance;
    }

    private void unzipEffectFiles() {
        UnZip zip = new UnZip();
        zip.unzipFile(GlobalEnv.RECORD_EFFECT_DIR + resolveZipName(), GlobalEnv.RECORD_EFFECT_DIR, new UnZip.UnZipProgressListener() {
            @Override
            public void onStart() {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("SelectVideoFragment", ">>>解压开始");
                }
            }

            @Override
            public void onProgress(int i) {
            }

            @Override
            public void onCancel() {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("testdownload", ">>>解压停止");
                }
                effectType = -1;
                if (downloadListener != null) {
                    downloadListener.onDownloadResult(effectType, "");
                }
            }

            @Override
            public void onError2(Exception e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("testdownload", ">>>解压错误：" + e.getMessage());
                }
                effectType = -1;
                if (downloadListener != null) {
                    downloadListener.onDownloadResult(effectType, "");
                }
            }

            @Override
            public void onComplete() {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("testdownload", ">>>解压完成" + GlobalEnv.RECORD_EFFECT_DIR + resolveZipName());
                }
                // The path is computed before effectType changes below, so it still names the
                // archive that was just extracted.
                String filePath = GlobalEnv.RECORD_EFFECT_DIR + resolveZipName();
                FileUtil.deleteFile(filePath);
                // privozo 解压完成后继续下载 beauty
                if (effectType == 1) {
                    effectType = 2;
                } else {
                    effectType = 1;
                    // Chains the second archive at once. effectType is already 1, so its body is
                    // written as beauty.zip.
                    download("http://effects.example/16eaefdcfc848ede6b47ad63cf000fdf.zip", downloadListener);
                }

                if (downloadListener != null) {
                    String effectPath = "";
                    if (effectType == 2) {
                        // For example, RECORD_EFFECT_DIR + beauty.zip becomes the extracted folder
                        // path in the same directory, which is saved and returned as the beauty
                        // path.
                        effectPath = filePath.replace("beauty.zip", "kugou_beauty");
                        SharedPrefsUtils.putStringPref(AppState.getContext(), "com.qq.e.sdkconfig", "Record_effect_beautypath", effectPath);
                        beautyPath = effectPath;
                    } else {
                        // For example, RECORD_EFFECT_DIR + privozo.zip becomes RECORD_EFFECT_DIR +
                        // privozo, which is stored as aiPath and reported with effectType 1.
                        effectPath = filePath.replace(".zip", "");
                        SharedPrefsUtils.putStringPref(AppState.getContext(), "com.qq.e.sdkconfig", "Record_effect_aipath", effectPath);
                        aiPath = effectPath;
                    }
                    downloadListener.onDownloadResult(effectType, effectPath);
                }
            }
        }, false);
    }

    public void download(final String url, onDownloadListener listener) {
        this.downloadListener = listener;
        // A new client is built on every call. enqueue returns immediately, and the callbacks
        // below, and so the listener, run on an OkHttp worker thread.
        OkHttpClient okHttpClient = KGOKHttpClientExt.onlyCallByKGHttpClient2().build();
        final Request request = new Request.Builder().url(url).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                effectType = -1;
                if (downloadListener != null) {
                    downloadListener.onDownloadResult(effectType, "");
                }
                DebugLog.logInfoWithStack("testdownload", ">>>下载失败：" + e.getMessage());
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                BufferedSink sink = null;
                try {
                    String path = GlobalEnv.RECORD_EFFECT_DIR;
                    // The file name is read from effectType at write time, so a state change
                    // before the response arrives changes which zip is written.
                    FileUtil.createFile(path + resolveZipName(), 1);
                    sink = Okio.buffer(Okio.sink(new File(path, resolveZipName())));
                    sink.writeAll(response.body().source());
                    sink.close();

                    // Unzipping starts only after the sink is closed and the whole body is on
                    // disk. Its result reaches the listener through the unzip callbacks.
                    unzipEffectFiles();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("testdownload", ">>>下载成功");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    effectType = -1;
                    if (downloadListener != null) {
                        downloadListener.onDownloadResult(effectType, "");
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("testdownload", ">>>下载失败：" + e.getMessage());
                    }
                } finally {
                    if (sink != null) {
                        sink.close();
                    }
                }
            }
        });
    }

    public void checkAndDownload(String url, onDownloadListener listener) {
        // Clears any earlier -1 or 2 so the zip name and unzip branch start from the first
        // archive.
        effectType = 0;
        aiPath = SharedPrefsUtils.getStringPref(AppState.getContext(), "com.qq.e.sdkconfig", "Record_effect_aipath");
        beautyPath = SharedPrefsUtils.getStringPref(AppState.getContext(), "com.qq.e.sdkconfig", "Record_effect_beautypath");
        // A missing or empty saved path restarts from the first archive. If only the second folder
        // is absent, only that archive is fetched. If both exist, nothing is downloaded.
        if (TextUtils.isEmpty(aiPath) || !FileUtil.fileExists(aiPath)) {
            url = "http://effects.example/dbf15e7d72421569886479fd32f60334.zip";
        } else if (TextUtils.isEmpty(beautyPath) || !FileUtil.fileExists(beautyPath)) {
            effectType = 1;
            url = "http://effects.example/16eaefdcfc848ede6b47ad63cf000fdf.zip";
            // The listener hears state 1 before the second archive's request is even sent.
            if (listener != null) {
                listener.onDownloadResult(1, "");
            }
        } else {
            if (listener != null) {
                listener.onDownloadResult(3, "");
            }
            return;
        }
        download(url, listener);
    }

    public interface onDownloadListener {
        void onDownloadResult(int effectType, String path);
    }
}
