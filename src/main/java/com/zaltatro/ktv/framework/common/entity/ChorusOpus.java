/*
 * Holds one chorus work's metadata as a mutable bean: identifiers, hashes, file sizes, status
 * codes, author fields, pitch, scoring and sound-effect settings. It can also describe a song
 * whose id is held as a string in qmSongId. Instances travel through an Android Parcel. The Parcel
 * constructor reads 31 values in the same order writeToParcel writes them, so any new field must
 * be placed at the matching position in both. getFormatSongId chooses between the numeric and
 * string song ids based on the isQMSong flag.
 */
package com.zaltatro.ktv.framework.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChorusOpus implements Parcelable {

    private int id;//主键
    private long opusId;//作品id
    private String songHash;//歌曲hash
    private String opusName;//作品名
    private String opusHash;//作品hash
    private int songId;//歌曲id
    private String vocalOpusHash;//原唱作品hash
    /**
     * Both file sizes are ints, so each holds at most Integer.MAX_VALUE bytes, roughly 2 GB.
     */
    private int voiceFileSize;//原唱文件大小
    private int songFileSize;//伴奏文件大小
    private long createTime;//作品创建时间
    private int localStatus;//本地文件状态
    private int downloadStatus;//下载状态
    private long playerId;//作者用户id
    private String nickname;//作者昵称
    private int sex;//作者性别
    private String headImg;//作者头像
    private long opusParentId;//被和唱作品id
    private String pitch;//作品音高
    private int scid;
    private int isHQ;//是否高品质作品
    private int isTranKrc;//是否转换过的歌词
    private int fromType;
    private int bitRate;//码率
    private int hasPitch;

    private String sentenceScore;//分句得分
    private int soundEffects;//音效设置
    private String tuningValue;//调音设置
    private String extEffect;//外放和高保真音效
    private int vst;//vst效果

    /**
     * When isQMSong is true, getFormatSongId returns this string instead of the numeric songId.
     */
    private String qmSongId;
    private boolean isQMSong;

    public ChorusOpus() {
    }

    /**
     * The 31 reads must mirror writeToParcel one for one. For example, moving the read of opusId
     * before id would put the low 32 bits of one value into the wrong field and misalign
     * everything after it.
     */
    protected ChorusOpus(Parcel in) {
        id = in.readInt();
        opusId = in.readLong();
        songHash = in.readString();
        opusName = in.readString();
        opusHash = in.readString();
        songId = in.readInt();
        vocalOpusHash = in.readString();
        voiceFileSize = in.readInt();
        songFileSize = in.readInt();
        createTime = in.readLong();
        localStatus = in.readInt();
        downloadStatus = in.readInt();
        playerId = in.readLong();
        nickname = in.readString();
        sex = in.readInt();
        headImg = in.readString();
        opusParentId = in.readLong();
        pitch = in.readString();
        scid = in.readInt();
        isHQ = in.readInt();
        isTranKrc = in.readInt();
        fromType = in.readInt();
        bitRate = in.readInt();
        hasPitch = in.readInt();
        sentenceScore = in.readString();
        soundEffects = in.readInt();
        tuningValue = in.readString();
        extEffect = in.readString();
        vst = in.readInt();
        qmSongId = in.readString();
        // The boolean travels as an int, and only the value 1 becomes true. writeToParcel writes 1
        // or 0 to match.
        isQMSong = in.readInt() == 1;
    }

    /**
     * The platform calls createFromParcel, which delegates to the Parcel constructor. newArray
     * returns an array with every slot null.
     */
    public static final Creator<ChorusOpus> CREATOR = new Creator<ChorusOpus>() {
        @Override
        public ChorusOpus createFromParcel(Parcel in) {
            return new ChorusOpus(in);
        }

        @Override
        public ChorusOpus[] newArray(int size) {
            return new ChorusOpus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBitRate() {
        return bitRate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public String getExtEffect() {
        return extEffect;
    }

    /**
     * 获取歌曲的songId，QM歌曲返回qmSongId，songId无效时返回空串
     */
    public String getFormatSongId() {
        // For a QM song the string id is returned as is, so it may be null. Otherwise a numeric id
        // is formatted only if it is positive: songId 1024 gives "1024", while 0 or -5 gives "".
        if (isQMSong()) {
            return qmSongId;
        } else {
            return songId > 0 ? String.valueOf(songId) : "";
        }
    }

    public int getFromType() {
        return fromType;
    }

    public int getHasPitch() {
        return hasPitch;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getId() {
        return id;
    }

    public int getIsHQ() {
        return isHQ;
    }

    public int getIsTranKrc() {
        return isTranKrc;
    }

    public int getLocalStatus() {
        return localStatus;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpusHash() {
        return opusHash;
    }

    public long getOpusId() {
        return opusId;
    }

    public String getOpusName() {
        return opusName;
    }

    public long getOpusParentId() {
        return opusParentId;
    }

    public String getPitch() {
        return pitch;
    }

    public long getPlayerId() {
        return playerId;
    }

    public String getQmSongId() {
        return qmSongId;
    }

    public int getScid() {
        return scid;
    }

    public String getSentenceScore() {
        return sentenceScore;
    }

    public int getSex() {
        return sex;
    }

    public int getSongFileSize() {
        return songFileSize;
    }

    public String getSongHash() {
        return songHash;
    }

    public int getSongId() {
        return songId;
    }

    public int getSoundEffects() {
        return soundEffects;
    }

    public String getTuningValue() {
        return tuningValue;
    }

    public String getVocalOpusHash() {
        return vocalOpusHash;
    }

    public int getVoiceFileSize() {
        return voiceFileSize;
    }

    public int getVst() {
        return vst;
    }

    public boolean isQMSong() {
        return isQMSong;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setExtEffect(String extEffect) {
        this.extEffect = extEffect;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setHasPitch(int hasPitch) {
        this.hasPitch = hasPitch;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsHQ(int isHQ) {
        this.isHQ = isHQ;
    }

    public void setIsTranKrc(int isTranKrc) {
        this.isTranKrc = isTranKrc;
    }

    public void setLocalStatus(int localStatus) {
        this.localStatus = localStatus;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpusHash(String opusHash) {
        this.opusHash = opusHash;
    }

    public void setOpusId(long opusId) {
        this.opusId = opusId;
    }

    public void setOpusName(String opusName) {
        this.opusName = opusName;
    }

    public void setOpusParentId(long opusParentId) {
        this.opusParentId = opusParentId;
    }

    public void setPitch(String pitch) {
        this.pitch = pitch;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    /**
     * This flag alone decides which id getFormatSongId returns. It does not have to agree with
     * whether qmSongId or songId is actually set.
     */
    public void setQMSong(boolean QMSong) {
        isQMSong = QMSong;
    }

    public void setQmSongId(String qmSongId) {
        this.qmSongId = qmSongId;
    }

    public void setScid(int scid) {
        this.scid = scid;
    }

    public void setSentenceScore(String sentenceScore) {
        this.sentenceScore = sentenceScore;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSongFileSize(int songFileSize) {
        this.songFileSize = songFileSize;
    }

    public void setSongHash(String songHash) {
        this.songHash = songHash;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public void setSoundEffects(int soundEffects) {
        this.soundEffects = soundEffects;
    }

    public void setTuningValue(String tuningValue) {
        this.tuningValue = tuningValue;
    }

    public void setVocalOpusHash(String vocalOpusHash) {
        this.vocalOpusHash = vocalOpusHash;
    }

    public void setVoiceFileSize(int voiceFileSize) {
        this.voiceFileSize = voiceFileSize;
    }

    public void setVst(int vst) {
        this.vst = vst;
    }

    /**
     * The write order here defines the parcel layout that the Parcel constructor reads back.
     * Strings may be null, because Parcel records null strings and restores them as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeLong(this.opusId);
        dest.writeString(this.songHash);
        dest.writeString(this.opusName);
        dest.writeString(this.opusHash);
        dest.writeInt(this.songId);
        dest.writeString(this.vocalOpusHash);
        dest.writeInt(this.voiceFileSize);
        dest.writeInt(this.songFileSize);
        dest.writeLong(this.createTime);
        dest.writeInt(this.localStatus);
        dest.writeInt(this.downloadStatus);
        dest.writeLong(this.playerId);
        dest.writeString(this.nickname);
        dest.writeInt(this.sex);
        dest.writeString(this.headImg);
        dest.writeLong(this.opusParentId);
        dest.writeString(this.pitch);
        dest.writeInt(this.scid);
        dest.writeInt(this.isHQ);
        dest.writeInt(this.isTranKrc);
        dest.writeInt(this.fromType);
        dest.writeInt(this.bitRate);
        dest.writeInt(this.hasPitch);
        dest.writeString(this.sentenceScore);
        dest.writeInt(this.soundEffects);
        dest.writeString(this.tuningValue);
        dest.writeString(this.extEffect);
        dest.writeInt(this.vst);
        dest.writeString(this.qmSongId);
        // A boolean is written as an int here, 1 for true and 0 for false, matching the read
        // side's test for exactly 1.
        dest.writeInt(this.isQMSong ? 1 : 0);
    }
}
