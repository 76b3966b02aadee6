/*
 * Carries the status of a sung work across Android component boundaries as a Parcelable. It holds
 * a deletion flag, text contents, size, hash and URL strings, pitch, score and effect strings, a
 * chorus player, a bit rate and a few display fields. writeToParcel writes every field in one
 * fixed order, and the protected Parcel constructor, reached through CREATOR, reads them back in
 * that same order. A new field must be written and read at the same position in both methods, or
 * every later field is decoded wrongly.
 */
package com.zaltatro.dto.sing.opus;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.dto.sing.scommon.PlayerBase;

public class SOpusStatus implements Parcelable {
    private boolean isDel;
    /**
     * The "" default holds only for objects built with the no-arg constructor; the Parcel
     * constructor replaces it with whatever was written, which can be null if setContents(null)
     * was called before sending.
     */
    private String contents = "";
    private int vocalOpusSize;
    private String vocalOpusHash;
    private String pitch;
    private PlayerBase chorusPlayer;
    private String sentenceScore;
    private String soundEffects;
    private boolean isAllowChorus;
    private int bitRate;// [可选]指定编码码率128\256\320
    private String songHash;
    /**
     * Kept as raw JSON text; nothing in this class parses or validates it.
     */
    private String tuningValue;// {"min":-0.2236067977499789,"max":0.5,"avgValue":-0.20075509329710078}
    /**
     * Also stored as unparsed JSON text, so callers must decode it themselves.
     */
    private String extEffect;//{"Reverb":-1,"echo":-1,"rock":"-1","electro":"-1","EQ":-1,"Xtms":-1,"SpaceType":"-1","SpaceValue":-1,"SpaceReverb":-1,"SpaceWidth":-1,"Rep":-1,"Vxdc":"-1"}
    private int vst;//是否先修复
    private String leadFollowSegmentInfo;
    /**
     * 歌曲海报
     */
    private String albumURL;

    /**
     * Returns the same static CREATOR instance the framework uses, so code that calls this gets an
     * identical factory.
     */
    public static Creator<SOpusStatus> getCREATOR() {
        return CREATOR;
    }

    /**
     * 演唱者名称
     */
    private String singerName;
    private String vocalOpusUrl;

    public SOpusStatus() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a boolean is one byte where any non-zero
     * value means true, e.g. a written 1 gives isDel true.
     */
    protected SOpusStatus(Parcel in) {
        isDel = in.readByte() != 0;
        contents = in.readString();
        vocalOpusSize = in.readInt();
        vocalOpusHash = in.readString();
        pitch = in.readString();
        // Passing PlayerBase's class loader lets the nested Parcelable be resolved; chorusPlayer
        // comes back null if null was written.
        chorusPlayer = in.readParcelable(PlayerBase.class.getClassLoader());
        sentenceScore = in.readString();
        soundEffects = in.readString();
        isAllowChorus = in.readByte() != 0;
        bitRate = in.readInt();
        songHash = in.readString();
        tuningValue = in.readString();
        extEffect = in.readString();
        vst = in.readInt();
        leadFollowSegmentInfo = in.readString();
        albumURL = in.readString();
        singerName = in.readString();
        vocalOpusUrl = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel, so it
     * must keep the name CREATOR.
     */
    public static final Creator<SOpusStatus> CREATOR = new Creator<SOpusStatus>() {
        @Override
        public SOpusStatus createFromParcel(Parcel in) {
            return new SOpusStatus(in);
        }

        @Override
        public SOpusStatus[] newArray(int size) {
            return new SOpusStatus[size];
        }
    };

    public String getAlbumURL() {
        return albumURL;
    }

    public int getBitRate() {
        return bitRate;
    }

    public PlayerBase getChorusPlayer() {
        return chorusPlayer;
    }

    public String getContents() {
        return contents;
    }

    public String getExtEffect() {
        return extEffect;
    }

    public String getLeadFollowSegmentInfo() {
        return leadFollowSegmentInfo;
    }

    public String getPitch() {
        return pitch;
    }

    public String getSentenceScore() {
        return sentenceScore;
    }

    public String getSingerName() {
        return singerName;
    }

    /**
     * Maps a null hash to "", so callers can compare or concatenate it without a null check; the
     * other String getters return null as stored.
     */
    public String getSongHash() {
        return songHash == null ? "" : songHash;
    }

    public String getSoundEffects() {
        return soundEffects;
    }

    public String getTuningValue() {
        return tuningValue;
    }

    public String getVocalOpusHash() {
        return vocalOpusHash;
    }

    public int getVocalOpusSize() {
        return vocalOpusSize;
    }

    public String getVocalOpusUrl() {
        return vocalOpusUrl;
    }

    public int getVst() {
        return vst;
    }

    public boolean isAllowChorus() {
        return isAllowChorus;
    }

    public boolean isDel() {
        return isDel;
    }

    public void setAlbumURL(String albumURL) {
        this.albumURL = albumURL;
    }

    public void setAllowChorus(boolean allowChorus) {
        isAllowChorus = allowChorus;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setChorusPlayer(PlayerBase chorusPlayer) {
        this.chorusPlayer = chorusPlayer;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setDel(boolean isDel) {
        this.isDel = isDel;
    }

    public void setExtEffect(String extEffect) {
        this.extEffect = extEffect;
    }

    public void setLeadFollowSegmentInfo(String leadFollowSegmentInfo) {
        this.leadFollowSegmentInfo = leadFollowSegmentInfo;
    }

    public void setPitch(String pitch) {
        this.pitch = pitch;
    }

    public void setSentenceScore(String sentenceScore) {
        this.sentenceScore = sentenceScore;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public void setSongHash(String songHash) {
        this.songHash = songHash;
    }

    public void setSoundEffects(String soundEffects) {
        this.soundEffects = soundEffects;
    }

    public void setTuningValue(String tuningValue) {
        this.tuningValue = tuningValue;
    }

    public void setVocalOpusHash(String vocalOpusHash) {
        this.vocalOpusHash = vocalOpusHash;
    }

    public void setVocalOpusSize(int vocalOpusSize) {
        this.vocalOpusSize = vocalOpusSize;
    }

    public void setVocalOpusUrl(String vocalOpusUrl) {
        this.vocalOpusUrl = vocalOpusUrl;
    }

    public void setVst(int vst) {
        this.vst = vst;
    }

    @Override
    public int describeContents() {
        // 0 signals that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isDel ? 1 : 0));
        dest.writeString(contents);
        dest.writeInt(vocalOpusSize);
        dest.writeString(vocalOpusHash);
        dest.writeString(pitch);
        // The flags are passed on so the nested player object is written under the same conditions
        // as this one.
        dest.writeParcelable(chorusPlayer, flags);
        dest.writeString(sentenceScore);
        dest.writeString(soundEffects);
        dest.writeByte((byte) (isAllowChorus ? 1 : 0));
        dest.writeInt(bitRate);
        dest.writeString(songHash);
        dest.writeString(tuningValue);
        dest.writeString(extEffect);
        dest.writeInt(vst);
        dest.writeString(leadFollowSegmentInfo);
        dest.writeString(albumURL);
        dest.writeString(singerName);
        dest.writeString(vocalOpusUrl);
    }
}
