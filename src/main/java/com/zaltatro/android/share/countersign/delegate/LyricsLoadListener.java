/*
 * Receives the lyrics config from SongElementLoader and ends the share-waiting state. On success
 * it fills in speed, clip window and share source, then queues ShowLyricsRunnable on the IO
 * thread. On a null config it queues HideLoadingRunnable and shows a toast instead.
 */
package com.zaltatro.android.share.countersign.delegate;

import android.util.Pair;

import com.zaltatro.android.app.lyrics_video.LyricsVideoConfig;
import com.zaltatro.android.app.lyrics_video.SongElementLoader;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;

import app.mediastore.FeeGoods;

class LyricsLoadListener implements SongElementLoader.SongElementListener {

    SingleSongShareDelegate delegate;
    int displayType;
    /**
     * speedPair.first holds the Integer speed; speedPair.second, when present, is a FeeGoods whose
     * segment supplies the start time and duration.
     */
    Pair speedPair;

    LyricsLoadListener(SingleSongShareDelegate delegate, int displayType, Pair speedPair) {
        this.delegate = delegate;
        this.displayType = displayType;
        this.speedPair = speedPair;
    }

    @Override
    public void onConfigReady(LyricsVideoConfig lyricsConfig) {
        SingleSongShareDelegate.setShareWaiting(delegate, false);
        if (lyricsConfig != null) {
            lyricsConfig.setSpeed((Integer) speedPair.first);
            if (speedPair.second != null && ((FeeGoods) speedPair.second).getSegment() != null) {
                lyricsConfig.setTimestamp(((FeeGoods) speedPair.second).getSegment().getStartTime());
                lyricsConfig.setDuration(((FeeGoods) speedPair.second).getSegment().getDuration());
            } else {
                // Without a segment, speed 1 resets the timestamp to 0, while any other speed
                // keeps whatever timestamp the config already carried.
                if ((Integer) speedPair.first == 1) {
                    lyricsConfig.setTimestamp(0L);
                }
            }
            lyricsConfig.setPosition(SingleSongShareDelegate.getShareSourceOf(this.delegate));
            ThreadUtils2.runOnIoThread(new ShowLyricsRunnable(this, lyricsConfig));
        } else {
            ThreadUtils2.runOnIoThread(new HideLoadingRunnable(this));
            ToastUtil.showToastText(this.delegate.getActivity(), "加载失败");
        }
    }
}
