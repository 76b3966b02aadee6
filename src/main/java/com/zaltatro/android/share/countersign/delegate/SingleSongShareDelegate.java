package com.zaltatro.android.share.countersign.delegate;

import com.zaltatro.framework.share.entity.ShareSong;

import java.util.HashMap;

/**
 * Countersign share sheet for one song that needs no payment. Unlike the plain countersign sheet
 * it carries the listen (赠听) panel.
 */
public class SingleSongShareDelegate extends ShareCountersignDelegate {

    public SingleSongShareDelegate(ShareSong song, HashMap<String, Object> args, Object extra) {
        super(song, args, extra);
    }

    @Override
    public boolean isListenPanelAllowed() {
        return true;
    }

    /**
     * The listen panel can share a song only when the sheet allows the panel and there is a song.
     */
    public static boolean canShareSong(boolean isListenPanelAllowed, ShareSong shareSong) {
        return isListenPanelAllowed && shareSong != null;
    }
}
