package com.zaltatro.welvanix.syvenor.backgroundmusic.entity;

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

    public String getAlbumAudioId() {
        return albumAudioId;
    }
}
