/*
 * Forwards a tap on the lyric view's blank area to the click listener held by a BlankClickBinder,
 * passing that binder's inner lyric view as the clicked view.
 */
package com.zaltatro.android.app.nplayer.view;

import com.zaltatro.framework.lyric3.BaseLyricView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class BlankAreaClickAdapter implements BaseLyricView.OnLyricViewBlankAreaClickListener {

    final BlankClickBinder binder;

    BlankAreaClickAdapter(BlankClickBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onBlankAreaClick() {
        // When the switch table is set and the proxy reports the call as supported, the proxy
        // result stands in for this method and the listener is not called.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 14413910459915L).isSupported) {
            return;
        }
        // The listener is read from the binder at click time, so it is always the one the binder
        // was built with.
        binder.listener.onClick(NPlayerSlideLyricView.getLyricViewOf(binder.view));
    }
}
