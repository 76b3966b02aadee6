package com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.entity;

import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.BackgroundMusicEntity;

/**
 * The background music the edit session plays: its clip (kadian).
 */
public class BackgroundMusicPlayEntity {
    public BackgroundMusicEntity kadian;
}
