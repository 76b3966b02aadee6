package com.zaltatro.android.app.eq.musicmagic;

import com.zaltatro.framework.service.entity.KGTalleRel;

/**
 * The song the AI magic effects now belong to: the player hands over each song as it loads it
 * (after MusicMagicChain.onSongStart).
 */
public class MusicMagicHelper {

    private static final MusicMagicHelper INSTANCE = new MusicMagicHelper();

    private volatile KGTalleRel currentSong;

    public static MusicMagicHelper getInstance() {
        return INSTANCE;
    }

    public void updateSong(KGTalleRel wrapper) {
        currentSong = wrapper;
    }
}
