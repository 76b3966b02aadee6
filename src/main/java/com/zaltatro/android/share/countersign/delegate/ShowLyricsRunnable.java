/*
 * Runs after a lyrics config loads. If the delegate is still alive, it clears the loading display
 * and rejects FLAC audio unless the lyricAlbumFlac config switch is on. Otherwise it starts
 * LyricsAlbumActivity with the config, the display type and the default lyric-video index.
 */
package com.zaltatro.android.share.countersign.delegate;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.lyrics_video.LyricsAlbumActivity;
import com.zaltatro.android.app.lyrics_video.LyricsVideoConfig;
import com.zaltatro.common.utils.ToastUtil;

import app.realtime.ConfigManager2;

class ShowLyricsRunnable implements Runnable {

    LyricsLoadListener listener;
    LyricsVideoConfig lyricsConfig;

    ShowLyricsRunnable(LyricsLoadListener listener, LyricsVideoConfig config) {
        this.listener = listener;
        this.lyricsConfig = config;
    }

    @Override
    public void run() {
        if (!SingleSongShareDelegate.isDestroyed(listener.delegate)) {
            SingleSongShareDelegate.setLyricVideoDisplay(listener.delegate, listener.displayType, false);
            String sourcePath = lyricsConfig.getAudioPath();
            boolean supportFlac = ConfigManager2.getInstance().getBoolean(KGConfigKeys.lyricAlbumFlac, false);
            // endsWith matches "flac" case-sensitively and without a dot, so "song.flac" is caught
            // but "song.FLAC" is not.
            if (!TextUtils.isEmpty(sourcePath) && sourcePath.endsWith("flac") && !supportFlac) {
                ToastUtil.showToastText(listener.delegate.getActivity(), "暂不支持该音频格式");
                return;
            }
            LyricsAlbumActivity.start(listener.delegate.getActivity(), lyricsConfig, listener.displayType, SingleSongShareDelegate.getDefaultLyricVideoIndex(listener.delegate));
        }
        // Also runs when the delegate is destroyed, so a showing dialog is closed in that case
        // too.
        if (listener.delegate.mDialog != null && listener.delegate.mDialog.isShowing()) {
            listener.delegate.mDialog.dismiss();
        }
    }
}
