/*
 * Gson request body that names a song by numeric id, hash and author name. Only songId is renamed:
 * it goes out under the JSON key album_audio_id, while hash and authorName keep their field names.
 */
package com.zaltatro.dto.sing.singer;

import com.google.gson.annotations.SerializedName;

public class KtvPelnoNoReqBySongId {

    @SerializedName("album_audio_id")
    private long songId;
    private String hash;
    /**
     * Because this field is volatile, a write made on one thread is visible to reads on another.
     * The other two fields lack that guarantee.
     */
    private volatile String authorName;

    public KtvPelnoNoReqBySongId() {
    }

    public KtvPelnoNoReqBySongId(long songId, String hash, String authorName) {
        this.songId = songId;
        this.hash = hash;
        this.authorName = authorName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getHash() {
        return hash;
    }

    public long getSongId() {
        return songId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

}
