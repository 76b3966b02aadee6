package com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.entity;

/**
 * Reply of the background-audio request (BgAudioPlayProtocol): code 0 is success, data the track.
 */
public class BgAudioEntity {
    public int code;
    public BgAudioData data;
}
