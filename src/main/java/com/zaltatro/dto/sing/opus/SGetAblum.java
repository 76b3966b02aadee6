package com.zaltatro.dto.sing.opus;

/**
 * An album audio as the opus album lookup (GetOpusAlbumAudioProtocol) returns it; Gson fills the
 * fields from the same-named JSON keys. Only the values the contribute dialog reads are kept.
 */
public class SGetAblum {

    private long album_audio_id;
    private String hash;
    private String local_display;
    private String author_name;
    private String ori_audio_name;
    private String sizable_cover;

    public long getAlbum_audio_id() {
        return album_audio_id;
    }

    public String getHash() {
        return hash;
    }

    public String getLocal_display() {
        return local_display;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getOri_audio_name() {
        return ori_audio_name;
    }

    public String getSizable_cover() {
        return sizable_cover;
    }
}
