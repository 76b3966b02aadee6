package com.zaltatro.android.app.eq.protocol;

/**
 * The audio analysis of one song as AudioClimaxInfoProtocol2 reads it from the server: its hash,
 * chords, downbeats (dbeats), tonality, segments, drum beats, the downbeats in dbn form, and the
 * address of its DJ beat file (empty unless asked for).
 */
public class AudioClimaxInfo {

    private final String hash;
    private final String chords;
    private final String dbBeats;
    private final String tonality;
    private final String segments;
    private final String drumBeats;
    private final String dbn;
    private final String djFileUrl;

    public AudioClimaxInfo(String hash, String chords, String dbBeats, String tonality, String segments,
                           String drumBeats, String dbn, String djFileUrl) {
        this.hash = hash;
        this.chords = chords;
        this.dbBeats = dbBeats;
        this.tonality = tonality;
        this.segments = segments;
        this.drumBeats = drumBeats;
        this.dbn = dbn;
        this.djFileUrl = djFileUrl;
    }

    public String getDbBeats() {
        return dbBeats;
    }

    public String getDbn() {
        return dbn;
    }

    public String getDjFileUrl() {
        return djFileUrl;
    }

    @Override
    public String toString() {
        return "AudioClimaxInfo{hash=" + hash + ", tonality=" + tonality + ", djFileUrl=" + djFileUrl + "}";
    }
}
