package com.zaltatro.android.syvavo;

import com.zaltatro.common.useraccount.protocol.LyricsVideoProtocol;

import java.util.List;

/**
 * A page (SyvaVoActivity) that holds the song's poster templates; the poster views under it ask
 * their context for them.
 */
public interface ISongPosterProvider {
    List<LyricsVideoProtocol.SongPosterInfo> getSongPoster();
}
