/*
 * Mutable public-field record for one sample tied to a mixId. It carries a music tag, years, bpm,
 * language, four text fields, a state flag, record and info-ready timestamps, and song details.
 * Setters assign directly with no checks, and nothing links infoReady to infoReadyTime, so callers
 * must set both themselves.
 */
package app.predict2;

public class RallaTiaSample
{
    /**
     * Defaults to -1, not 0, so a sample from either constructor reports -1 until setSampleId is
     * called.
     */
    public long sampleId = -1;

    public long mixId;
    public int musicTag;
    public int years;
    public int bpm;
    public String language;
    public String filedSingers;
    public String filedBase;
    public String filedExtra;
    public String filedAlbumInfo;
    public boolean infoReady;

    /**
     * recordTime and infoReadyTime are plain longs set by callers, and this class never reads a
     * clock for them.
     */
    public long recordTime;
    public long infoReadyTime;

    public int stateFlag;

    /** Song details RallaTiaModelController.fillSample copies from the song (lists as their toString, "" when absent). */
    public int songType;
    public long duration;
    public long publishTime;
    public int bitrate;
    public String tags;
    public String genres;
    public String languages;
    public String styles;

    public RallaTiaSample() {
    }

    /**
     * Leaves every other field at its default (0, false or null), with sampleId at -1.
     */
    public RallaTiaSample(long mixId) {
        this.mixId = mixId;
    }

    public int getMusicTag() {
        return musicTag;
    }

    public boolean isInfoReady() {
        return infoReady;
    }

    public void setBpm(int bpm) {
        this.bpm = bpm;
    }

    public void setInfoReady(boolean infoReady) {
        this.infoReady = infoReady;
    }

    public void setInfoReadyTime(long infoReadyTime) {
        this.infoReadyTime = infoReadyTime;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMixId(long mixId) {
        this.mixId = mixId;
    }

    public void setMusicTag(int musicTag) {
        this.musicTag = musicTag;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public void setStateFlag(int stateFlag) {
        this.stateFlag = stateFlag;
    }

    public void setYears(int years) {
        this.years = years;
    }

    public void setSampleId(long sampleId) {
        this.sampleId = sampleId;
    }

    /**
     * Prints only the fields declared before songType and omits the eight song-detail fields, so
     * two samples that differ only in those print the same.
     */
    @Override
    public String toString() {
        // Labels differ from field names ("RallaTiaSampleBean", "_id", "music_tag"), and unset
        // strings print as 'null'.
        return "RallaTiaSampleBean{" +
                "_id=" + sampleId +
                ", mixId=" + mixId +
                ", music_tag=" + musicTag +
                ", years=" + years +
                ", bpm=" + bpm +
                ", language='" + language + '\'' +
                ", filed_singers='" + filedSingers + '\'' +
                ", filed_base='" + filedBase + '\'' +
                ", filed_extra='" + filedExtra + '\'' +
                ", filed_album_info='" + filedAlbumInfo + '\'' +
                ", isInfoReady=" + infoReady +
                ", recordTime=" + recordTime +
                ", infoReadyTime=" + infoReadyTime +
                ", stateFlag=" + stateFlag +
                '}';
    }
}
