package com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.entity;

import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.AudioEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.PlayEntity;

/**
 * One background track: where to play it from, whether it replaces the original sound
 * (is_replace, as the server sends it) and the track's info.
 */
public class BgAudioData {
    public PlayEntity play;
    public int is_replace;
    public AudioEntity info;
}
