package ktvopus;

import com.zaltatro.dto.sing.song.songs.SongClimaxInfo;

/**
 * An opus (a user's recorded song) of the KTV lists, whatever entity the list holds: its id,
 * name and file hash, and its author's id, name and avatar. Players, converters and remarks
 * read opuses through these.
 */
public abstract class KtvOpusSource {

    public abstract long getKtvOpusId();

    public abstract String getKtvOpusName();

    public abstract String getKtvOpusHash();

    public abstract long getKtvOpusAuthorId();

    public abstract String getKtvOpusAuthorName();

    public abstract String getKtvOpusAuthorHeadUrl();

    /** Where the opus is played from, for the play reports (e.g. "10#2"). */
    public String playSource;

    /** The QQ Music song mid of an opus recorded on a QQ Music song; none by default. */
    public String getQmSongMid() {
        return null;
    }

    public void setQmSongMid(String qmSongMid) {
    }

    /** The accompaniment song id and hash the opus was sung on; none by default. */
    public int getLorlaRixId() {
        return 0;
    }

    public String getLorlaRixHash() {
        return null;
    }

    public SongClimaxInfo getSongClimax() {
        return null;
    }

    /** The opus duration; 0 when the source does not carry it. */
    public int getOpusTime() {
        return 0;
    }
}
