package com.zaltatro.welvanix.syvenor.backgroundmusic.download.lyric;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.lyric.OnlineLyricDownloader;

/**
 * Lyric of a background-music audio of the short-video editor: found by the audio's name, hash and
 * duration, downloaded and saved as the player's lyrics are (OnlineLyricDownloader, which returns
 * a saved one at once). The download runs on an IO thread; the callback is called on the main
 * thread.
 */
public class LyricHelper {

    /** Called on the main thread with the saved lyric file and its type (0 krc, 1 lrc, 2 txt), or on failure. */
    public interface LyricLoadCallback {
        void onLyricLoadSuccess(String lyricPath, int lyricType);

        void onLyricLoadFail();
    }

    private static volatile LyricHelper instance;

    private LyricHelper() {
    }

    public static LyricHelper getInstance() {
        if (instance == null) {
            synchronized (LyricHelper.class) {
                if (instance == null) {
                    instance = new LyricHelper();
                }
            }
        }
        return instance;
    }

    /**
     * @param hash     the audio's hash
     * @param name     the audio's name, the search keyword and part of the saved file's name
     * @param duration the audio's length in ms
     */
    public void loadLyric(final Context context, final String hash, final String name, final long duration,
                          final LyricLoadCallback callback) {
        ThreadUtils2.runInBackground(new Runnable() {
            @Override
            public void run() {
                OnlineLyricDownloader downloader =
                        new OnlineLyricDownloader(context, name, duration, hash, name, name, 0, 0L);
                final String lyricPath = downloader.download();
                final int lyricType = downloader.getContentType();
                if (callback == null) {
                    return;
                }
                ThreadUtils2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(lyricPath)) {
                            callback.onLyricLoadFail();
                        } else {
                            callback.onLyricLoadSuccess(lyricPath, lyricType);
                        }
                    }
                });
            }
        });
    }
}
