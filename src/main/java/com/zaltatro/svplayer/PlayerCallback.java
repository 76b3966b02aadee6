package com.zaltatro.svplayer;

import com.zaltatro.svplayer.media.common.SourceInfo;

/** Events a media source or extractor sends to its player (what, the source, and two arguments). */
public interface PlayerCallback {
    void onEventCallback(int what, SourceInfo sourceInfo, int arg1, int arg2);
}
