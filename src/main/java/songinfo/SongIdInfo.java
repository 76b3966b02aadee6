package songinfo;

/**
 * One kugou_songs row reduced to its song id (_id), mix id and hash, as the song-id lookups by
 * mix id or hash return it.
 */
public class SongIdInfo {
    private long songId;
    private long mixId;
    private String hash;

    public SongIdInfo(long songId, long mixId, String hash) {
        this.songId = songId;
        this.mixId = mixId;
        this.hash = hash;
    }

    public long getSongId() {
        return songId;
    }

    public long getMixId() {
        return mixId;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
