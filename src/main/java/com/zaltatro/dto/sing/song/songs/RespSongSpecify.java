package com.zaltatro.dto.sing.song.songs;

/**
 * The server's answer to a specified-song query: the song.
 */
public class RespSongSpecify {
    private Song song;

    public Song getSong() {
        return song;
    }
}
