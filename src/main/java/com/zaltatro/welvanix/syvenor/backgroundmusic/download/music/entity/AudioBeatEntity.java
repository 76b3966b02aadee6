package com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.entity;

/**
 * Reply of the beat-audio request (BeatAudioPlayProtocol): code 0 is success, data the music to
 * play.
 */
public class AudioBeatEntity {
    public int code;
    public BackgroundMusicPlayEntity data;
}
