package com.zaltatro.welvanix.syvenor.backgroundmusic.entity;

/**
 * A background-music clip (kadian) of the editor and the audio it comes from; as a template, also
 * how it shows (conf) and the resource it belongs to (res).
 */
public class BackgroundMusicEntity {
    public AudioEntity audio;
    /** How the entry shows as a template (cover, preview video, media count). */
    public ConfEntity conf;
    /** The template resource the entry belongs to (its name). */
    public ResEntity res;
}
