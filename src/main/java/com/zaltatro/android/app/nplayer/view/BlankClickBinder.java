/*
 * Runnable that, when run, installs a BlankAreaClickAdapter on the slide view's inner lyric view.
 * The slide view posts it with a delay, so the blank-area listener is attached only after that
 * delay passes.
 */
package com.zaltatro.android.app.nplayer.view;

import com.zaltatro.framework.lyric3.BaseLyricView;

class BlankClickBinder implements Runnable {

    final NPlayerSlideLyricView view;
    final BaseLyricView.OnLyricViewClickListener listener;

    BlankClickBinder(NPlayerSlideLyricView view, BaseLyricView.OnLyricViewClickListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Each run creates a new adapter and sets it, so the last run decides which adapter is
        // active.
        NPlayerSlideLyricView.getLyricViewOf(view).setOnLyricViewBlankAreaClickListener(new BlankAreaClickAdapter(this));
    }
}
