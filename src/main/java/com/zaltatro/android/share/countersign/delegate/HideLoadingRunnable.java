/*
 * Clears the lyric-video loading display for the listener's delegate and display type once the
 * lyrics config has failed to load.
 */
package com.zaltatro.android.share.countersign.delegate;

class HideLoadingRunnable implements Runnable {

    LyricsLoadListener listener;

    HideLoadingRunnable(LyricsLoadListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        SingleSongShareDelegate.setLyricVideoDisplay(listener.delegate, listener.displayType, false);
    }
}
