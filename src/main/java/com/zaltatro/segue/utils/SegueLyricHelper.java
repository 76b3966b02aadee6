/*
 * Finds the lyric file for a song. requestLyric rejects incomplete input, returns an existing
 * non-empty file at once, and otherwise starts a download that LyricDownloadCallback saves and
 * reports. getLyricPath gives the file name for both the existence check and the write, so both
 * sides find the same file.
 */
package com.zaltatro.segue.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.babu.protocol.DownloadLyricProtocol;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.framework.common.entity.LyricInfo;

import app.config8.AppPaths;

public class SegueLyricHelper {
    public static void requestLyric(Context context, LyricInfo info, String accesskey, OnSongLyricListener listener) {
        // A missing info, lyric id or access key ends the request with code 2. The log line is
        // also inside the listener check, so with no listener nothing is logged.
        if (info == null || TextUtils.isEmpty(info.getLyricId()) || TextUtils.isEmpty(accesskey)) {
            if (listener != null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logError("SongHelper requestDownloadLyric lyricId or accesskey is null");
                }
                listener.onFailed(2);
            }
            return;
        }
        String lyricId = info.getLyricId();
        String lyricPath = getLyricPath(lyricId);
        // Reuse a previously downloaded, non-empty lyric file
        if (FileUtil.fileExists(lyricPath) && FileUtil.getFileSize(lyricPath) > 0) {
            // On a cache hit the listener is called at once on the caller's thread, while
            // downloaded lyrics are reported later on the main thread.
            if (listener != null) {
                listener.onLyricReady(lyricPath, lyricId);
            }
        } else {
            DownloadLyricProtocol protocol = new DownloadLyricProtocol(context);
            protocol.downloadLyric(lyricId, accesskey, new LyricDownloadCallback(lyricId, context, info, listener, lyricPath));
        }
    }

    public static String getLyricPath(String lyricId) {
        // For example, id "AB12" gives LYRIC_DIR + "lyric_ab12.krc", so ids that differ only in
        // case share one file; an empty or null id gives "".
        return !TextUtils.isEmpty(lyricId) ? AppPaths.LYRIC_DIR + "lyric_" + lyricId.toLowerCase() + ".krc" : "";
    }

    public static LyricInfo createLyricInfo(String songHash, int songId, String lyricId, long adjust) {
        LyricInfo info = new LyricInfo();
        // A new info is marked as neither default nor in use.
        info.setIsDefault(0);
        info.setInUse(0);
        info.setSongHash(songHash);
        info.setSongId(songId);
        info.setLyricId(lyricId);
        // Adjust values outside the int range wrap when narrowed.
        info.setAdjust((int) adjust);
        return info;
    }

    public interface OnSongListener {
        void onFailed(int code);
    }

    public interface OnSongLyricListener extends OnSongListener {
        void onLyricReady(String path, String lyricId);
    }
}
