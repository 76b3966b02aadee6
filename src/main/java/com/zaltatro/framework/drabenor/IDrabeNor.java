package com.zaltatro.framework.drabenor;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;

/**
 * A transform that fills a song parsed from a server answer with extra fields read from the
 * song's JSON (DrabeNorDispatcher runs every registered one).
 */
public interface IDrabeNor {
    void transformMusic(KGMusic music, Object jsonData);

    void transformSong(KGSong song, Object jsonData);
}
