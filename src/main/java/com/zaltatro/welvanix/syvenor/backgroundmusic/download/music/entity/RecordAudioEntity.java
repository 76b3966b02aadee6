package com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.entity;

import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.AudioEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.PlayEntity;

/**
 * The recording track of a song: where to play it from and its info (info.hash keys the
 * download).
 */
public class RecordAudioEntity {
    public PlayEntity play;
    public AudioEntity info;
}
