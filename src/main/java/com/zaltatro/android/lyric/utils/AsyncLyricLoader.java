package com.zaltatro.android.lyric.utils;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.framework.lyric.LyricHolder;
import com.zaltatro.framework.lyric.protocol.LyricInfo2;

import app.dynamic.share.LyricParser;
import app.ranklist.ChartItem;
import app.realtime.ConfigManager2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one candidate of the lyric search (LyricProtocolRequest: lyric id and access key) from
 * the lyric download server (config listen.lyricmodule.url.download) on a worker thread, saves it
 * in the lyric folder as the song's lyric file and reports the parsed lyric to the callback (on the
 * worker thread). After release() nothing more is reported.
 */
public class AsyncLyricLoader {

    /**
     * The outcome of a load; the ChartItem is its APM info as LyricDownloaderApm.finishApm reads it
     * (name = code: the http status or the failure, link = te: E1 network, E2 http, E3 answer, count = step 2, the download).
     */
    public interface LyricCallback {
        /** The server gave no lyric for the candidate. */
        void onNoLyric(ChartItem apmInfo);

        /** The lyric was downloaded and parsed; onLoaded follows. */
        void onProgress(LyricHolder holder, LyricInfo2 info);

        /** The load ended: the parsed lyric (lyricPath = the saved file), or a failed holder. */
        void onLoaded(LyricHolder holder, LyricInfo2 info);

        /** The request failed with an exception. */
        void onLoadFailed(Exception e, ChartItem apmInfo);
    }

    private volatile boolean released;

    /** The same load without a remark. */
    public void loadLyric(String singer, String fileName, String lyricId, String accessKey, int lyricType,
                          int score, KGSong song, boolean useCache, LyricCallback callback) {
        loadLyric(null, singer, fileName, lyricId, accessKey, lyricType, score, song, useCache, callback);
    }

    /**
     * Loads the candidate (lyric id, access key, its type 1 = lrc, 2 = txt, else krc) for the song;
     * with useCache a lyric file of that song and id saved before is read without a download.
     */
    public void loadLyric(final String remark, final String singer, final String fileName, final String lyricId,
                          final String accessKey, final int lyricType, final int score, final KGSong song,
                          final boolean useCache, final LyricCallback callback) {
        released = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                load(remark, singer, fileName, lyricId, accessKey, lyricType, score, song, useCache, callback);
            }
        }, "AsyncLyricLoader").start();
    }

    /** Stops reporting to the callback of the running load. */
    public void release() {
        released = true;
    }

    private void load(String remark, String singer, String fileName, String lyricId, String accessKey,
                      int lyricType, int score, KGSong song, boolean useCache, LyricCallback callback) {
        LyricInfo2 info = new LyricInfo2();
        info.setTitle(lyricId);
        info.setAccessKey(accessKey);
        info.setFileName(fileName);
        info.setSingerName(singer);
        info.setRemark(remark);
        info.setLyricType(lyricType);
        info.setScore(score);
        String extension = lyricType == 1 ? ".lrc" : lyricType == 2 ? ".txt" : ".krc";
        String hash = song == null ? "" : song.getHashValue();
        File file = new File(GlobalEnv.LYRIC_DIR, hash + "-" + lyricId + extension);
        ChartItem apmInfo = new ChartItem();
        apmInfo.setCount(2);
        if (!(useCache && file.length() > 0)) {
            String url = ConfigManager2.getInstance().getString(KGConfigKeys.listenLyricmoduleUrlDownload);
            HttpUrl base = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
            if (base == null) {
                apmInfo.setName("no address");
                apmInfo.setLink("E1");
                if (!released && callback != null) {
                    callback.onLoadFailed(new IOException("no lyric download address"), apmInfo);
                }
                return;
            }
            HttpUrl requestUrl = base.newBuilder()
                    .addQueryParameter("id", lyricId == null ? "" : lyricId)
                    .addQueryParameter("accesskey", accessKey == null ? "" : accessKey)
                    .build();
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            try (Response response = client.newCall(new Request.Builder().url(requestUrl).build()).execute()) {
                apmInfo.setName(String.valueOf(response.code()));
                if (!response.isSuccessful() || response.body() == null || response.body().contentLength() == 0) {
                    apmInfo.setLink(response.isSuccessful() ? "E3" : "E2");
                    if (!released && callback != null) {
                        callback.onNoLyric(apmInfo);
                    }
                    return;
                }
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            } catch (Exception e) {
                file.delete();
                apmInfo.setName(e.getClass().getSimpleName());
                apmInfo.setLink("E1");
                if (!released && callback != null) {
                    callback.onLoadFailed(e, apmInfo);
                }
                return;
            }
        }
        if (file.length() == 0) {
            apmInfo.setLink("E3");
            if (!released && callback != null) {
                callback.onNoLyric(apmInfo);
            }
            return;
        }
        LyricHolder holder = LyricParser.parse(file.getAbsolutePath());
        holder.lyricPath = file.getAbsolutePath();
        if (!released && callback != null) {
            callback.onProgress(holder, info);
        }
        if (!released && callback != null) {
            callback.onLoaded(holder, info);
        }
    }
}
