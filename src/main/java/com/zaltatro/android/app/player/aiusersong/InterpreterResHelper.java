package com.zaltatro.android.app.player.aiusersong;

/**
 * Resources of the in-app (interpreter) synthesis.
 */
public class InterpreterResHelper {

    /**
     * Which song's material to ask for: sid (song id) when positive, else songId (the mix song
     * id), as AIUserGetSongMaterialProtocol sends one or the other.
     */
    public static class SongMaterialKey {
        private final long sid;
        private final long songId;

        public SongMaterialKey(long sid, long songId) {
            this.sid = sid;
            this.songId = songId;
        }

        public long getSid() {
            return sid;
        }

        public long getSongId() {
            return songId;
        }
    }
}
