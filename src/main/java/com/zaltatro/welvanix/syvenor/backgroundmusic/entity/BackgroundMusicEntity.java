package com.zaltatro.welvanix.syvenor.backgroundmusic.entity;

/**
 * A background-music clip (kadian) of the editor and the audio it comes from.
 */
public class BackgroundMusicEntity {
    public AudioEntity audio;
}
