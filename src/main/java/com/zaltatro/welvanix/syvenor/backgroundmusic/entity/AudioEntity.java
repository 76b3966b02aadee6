package com.zaltatro.welvanix.syvenor.backgroundmusic.entity;

import android.util.SparseArray;

import java.util.List;

/**
 * One background-music audio of the short-video editor, as the music server describes it.
 */
public class AudioEntity {
    public int audio_id;
    public int audio_group_id;
    public String audio_name;
    public String song_name;
    public String hash;
    public String author_name;
    public String cover;
    public String album_audio_id;
    public String albumAudioId;
    /** Beat-point text of the audio (rows by beat type), as the music server sends it. */
    public String beats;
    /** Fallback beat-point text, read when beats is empty. */
    public String dbeats;
    /** Beat points parsed from beats/dbeats, by beat type; cached by MaterialBeatUtils, not sent. */
    public transient SparseArray<List<Float>> mTypeBeats;

    public String getAlbumAudioId() {
        return albumAudioId;
    }

    /** Length of the audio in ms, as the music server sends it. */
    public long duration;

    public long getDuration() {
        return duration;
    }
}
