/*
 * Downloads and extracts one effect archive per instance, identified by effectId. run only
 * enqueues an asynchronous HTTP request. The response body is written to a zip named from the
 * URL's MD5 and then extracted into a folder of the same base name. Progress and the final result
 * go to the listener with the effectId, so one listener can track several runnables. Instances
 * share no state except the RECORD_EFFECT_DIR directory.
 */
package com.zaltatro.ktv.record;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.UnZip;
import com.zaltatro.ktv.android.common.util.KtvLogUtil;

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

/**
 * 录歌美颜下载
 */

public class RecordEffectDownloadRunnable implements Runnable {
    private String url;
    private int effectId;
    private String fileName;
    private onDownloadListener listener;

    public RecordEffectDownloadRunnable(String url, int effectId, onDownloadListener listener) {
        this.url = url;
        this.effectId = effectId;
        // The same URL always maps to the same file name, and different URLs get separate zip
        // files and folders.
        this.fileName = Md5Hasher.md5Hex(url) + ".zip";
        this.listener = listener;
    }

    private void unzip() {
        UnZip zip = new UnZip();
        // Extracts into a folder named after the zip without its extension, so the folder path is
        // the zip path minus .zip.
        zip.unzipFileRenamed(GlobalEnv.RECORD_EFFECT_DIR + fileName, GlobalEnv.RECORD_EFFECT_DIR, fileName.replace(".zip", ""), new UnZip.UnZipProgressListener() {
            @Override
            public void onStart() {
                if (DebugLog.anyLogEnabled) {
                    KtvLogUtil.debug("testdownload", ">>>解压开始");
                }
            }

            @Override
            public void onProgress(int i) {
                if (listener != null) {
                    // Shifts progress up by one, so an unzip progress of 0 is reported as 1, the
                    // same value sent when the response first arrives.
                    listener.onProgress(effectId, i + 1);
                }
            }

            @Override
            public void onCancel() {
                if (DebugLog.anyLogEnabled) {
                    KtvLogUtil.debug("testdownload2", ">>>解压停止");
                }
                if (listener != null) {
                    listener.onComplete(-1, effectId, "");
                }
            }

            @Override
            public void onError2(Exception e) {
                if (DebugLog.anyLogEnabled) {
                    KtvLogUtil.debug("testdownload2", ">>>解压错误：" + e.getMessage());
                }
                if (listener != null) {
                    listener.onComplete(-1, effectId, "");
                }
            }

            @Override
            public void onComplete() {
                if (DebugLog.anyLogEnabled) {
                    KtvLogUtil.debug("testdownload", ">>>解压完成" + GlobalEnv.RECORD_EFFECT_DIR + fileName);
                }
                // The zip is deleted after extraction. The reported path is the extracted folder,
                // the zip path with .zip removed.
                String filePath = GlobalEnv.RECORD_EFFECT_DIR + fileName;
                FileUtil.deleteFile(filePath);
                KtvLogUtil.debug("testdownload", "filePath " + filePath);
                if (listener != null) {
                    KtvLogUtil.debug("testdownload", "TYPE_RECORD_EFFECT_DOWNLOAD_SUCCESSS " + filePath.replace(".zip", ""));
                    listener.onComplete(1, effectId, filePath.replace(".zip", ""));
                }
            }
        }, false);
    }

    public void download(String url) {
        // A new client is built per download. Callbacks, and therefore listener calls, arrive on
        // an OkHttp worker thread, not the caller's.
        OkHttpClient okHttpClient = KGOKHttpClientExt.onlyCallByKGHttpClient2().build();
        final Request request = new Request.Builder().url(url).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onComplete(-1, effectId, "");
                }
                KtvLogUtil.debug("testdownload2", ">>>下载失败：" + e.getMessage());
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                BufferedSink sink = null;
                try {
                    if (listener != null) {
                        // Reports 1 as soon as the response arrives, before any bytes are written.
                        listener.onProgress(effectId, 1);
                    }
                    String path = GlobalEnv.RECORD_EFFECT_DIR;
                    FileUtil.createFile(path + fileName, 1);
                    sink = Okio.buffer(Okio.sink(new File(path, fileName)));
                    sink.writeAll(response.body().source());
                    // The sink must be closed so the whole zip is flushed to disk before unzip
                    // reads it.
                    sink.close();
                    unzip();
                    if (DebugLog.anyLogEnabled) {
                        KtvLogUtil.debug("testdownload", ">>>下载成功");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (DebugLog.anyLogEnabled) {
                        KtvLogUtil.debug("testdownload2", ">>>下载失败：" + e.getMessage());
                    }
                } finally {
                    if (sink != null) {
                        sink.close();
                    }
                }
            }
        });
    }

    /**
     * onComplete gets result 1 with the extracted folder path, or -1 with an empty path when the
     * download or unzip fails or is cancelled.
     */
    public interface onDownloadListener {
        void onProgress(int effectId, int progress);
        void onComplete(int result, int effectId, String path);
    }

    @Override
    public void run() {
        // Returns as soon as the request is enqueued. The work finishes later on OkHttp's threads.
        download(url);
    }
}
