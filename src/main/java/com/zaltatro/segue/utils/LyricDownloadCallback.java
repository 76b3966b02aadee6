/*
 * Handles the result of a lyric download started by SegueLyricHelper.requestLyric. A failure is
 * reported to the listener as code 2. On success the bytes go to LyricSaveFunc on an IO thread,
 * which writes the file and cache entries, and then LyricSavedAction reports the ready path on the
 * main thread. Both helpers read this object's fields through their outer reference.
 */
package com.zaltatro.segue.utils;

import app.filecache.CommentListError;

import android.content.Context;

import com.zaltatro.babu.protocol.DownloadLyricProtocol;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.framework.common.entity.LyricInfo;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

class LyricDownloadCallback implements DownloadLyricProtocol.Callback {
    final String lyricId;
    final Context context;
    final LyricInfo info;
    final SegueLyricHelper.OnSongLyricListener listener;
    /**
     * Path handed to the listener on success; LyricSaveFunc computes the same path again from
     * lyricId with getLyricPath.
     */
    final String lyricPath;

    LyricDownloadCallback(String lyricId, Context context, LyricInfo info, SegueLyricHelper.OnSongLyricListener listener, String lyricPath) {
        this.lyricId = lyricId;
        this.context = context;
        this.info = info;
        this.listener = listener;
        this.lyricPath = lyricPath;
    }

    @Override
    public void onResult(int errorCode, String msg, CommentListError error) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logError("SongHelper requestDownloadLyric fail errorCode:" + errorCode + " msg:" + msg);
        }
        if (listener != null) {
            // Uses the same code 2 that requestLyric sends for missing input; errorCode, msg and
            // error only reach the log.
            listener.onFailed(2);
        }
    }

    @Override
    public void onData(final byte[] data) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfo("SongHelper requestDownloadLyric success->" + data.length);
        }
        // The empty string only starts the chain. If saving throws, the stack trace is printed and
        // the listener gets neither onLyricReady nor onFailed.
        Observable.just("").subscribeOn(Schedulers.io()).map(new LyricSaveFunc(this, data))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LyricSavedAction(this), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }
}
