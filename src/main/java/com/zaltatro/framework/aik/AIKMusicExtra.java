package com.zaltatro.framework.aik;

import android.text.TextUtils;

import java.util.List;

/**
 * The AI-sing extra of a song, kept as JSON (Gson) in the song's extra / aik_extra column and
 * fetched from the mixsongid-to-opus service: the song's mix id, the opus id and its prefixed
 * extra id ("yszzr_" + opus id), the creating user, the original song it was made from, the song
 * source (-1 when unknown) and the authors.
 */
public class AIKMusicExtra {
    private long mixId;
    private long opusId;
    private long userid;
    private long oriMixId;
    private String oriSongHash;
    private String extraId;
    private int songSource = -1;
    private List<AikAuthor> authors;

    public AIKMusicExtra() {
    }

    public AIKMusicExtra(long mixId, long opusId, long userid, long oriMixId, String oriSongHash,
                         String extraId, int songSource, List<AikAuthor> authors) {
        this.mixId = mixId;
        this.opusId = opusId;
        this.userid = userid;
        this.oriMixId = oriMixId;
        this.oriSongHash = oriSongHash;
        this.extraId = extraId;
        this.songSource = songSource;
        this.authors = authors;
    }

    /** An extra names a song and its opus. */
    public boolean isValid() {
        return mixId > 0 && (opusId > 0 || !TextUtils.isEmpty(extraId));
    }

    public long getMixId() { return mixId; }
    public long getOpusId() { return opusId; }
    public long getUserid() { return userid; }
    public long getOriMixId() { return oriMixId; }
    public String getOriSongHash() { return oriSongHash; }
    public String getExtraId() { return extraId; }
    public int getSongSource() { return songSource; }
    public List<AikAuthor> getAuthors() { return authors; }
}
