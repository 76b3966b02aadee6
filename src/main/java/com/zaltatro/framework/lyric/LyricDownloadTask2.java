package com.zaltatro.framework.lyric;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;

import app.realtime.ConfigManager2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.HttpUrl;
import okhttp3.Response;

/**
 * The lyric download of a non-music item (an audio whose lyric is kept by its extra id, the
 * song's remark): no search, the lyric is asked for by the extra id from the lyric download v2
 * server (config listen.lyricmodule.url.downloadv2) and saved like OnlineLyricDownloader's.
 * Also writes downloaded lyric files for others (writeResponseToFile).
 */
public class LyricDownloadTask2 extends OnlineLyricDownloader {

    private final String extraId;

    /**
     * @param duration the item's duration
     * @param hash     the lookup hash of the item
     * @param name     the item's display name
     * @param bitrate  the bitrate of the played file
     * @param extraId  the item's extra id (SongInfo2 remark)
     */
    public LyricDownloadTask2(Context context, long duration, String hash, String name, int bitrate, String extraId) {
        super(context, name, duration, hash, name, null, bitrate, 0L);
        this.extraId = extraId;
    }

    @Override
    public String download() {
        String url = ConfigManager2.getInstance().getString(KGConfigKeys.listenLyricmoduleUrlDownloadv2);
        HttpUrl base = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
        if (base == null) {
            return fail(RESULT_FAILED, "no address", TE_NETWORK, STEP_DOWNLOAD);
        }
        HttpUrl requestUrl = base.newBuilder()
                .addQueryParameter("extra_id", extraId == null ? "" : extraId)
                .addQueryParameter("hash", hash == null ? "" : hash)
                .addQueryParameter("duration", String.valueOf(duration))
                .build();
        return fetch(requestUrl, extraId, 0);
    }

    /**
     * Writes the body of a successful answer to dir/fileName (the folder is made when missing);
     * false when the body is empty or the write fails (a partial file is removed).
     */
    public static boolean writeResponseToFile(Response response, String dir, String fileName) {
        if (response == null || response.body() == null || TextUtils.isEmpty(fileName)) {
            return false;
        }
        File file = new File(dir, fileName);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long written = 0;
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
            }
        } catch (Exception e) {
            file.delete();
            return false;
        }
        if (written == 0) {
            file.delete();
            return false;
        }
        return true;
    }
}
