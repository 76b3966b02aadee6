/*
 * Models one song for Gson and for Android parceling. It extends KtvVipSong, whose sing-VIP value
 * travels in the parcel with this class's own fields. Several getters turn null strings into an
 * empty string or fall back to another field. The isQMSong flag chooses between the string ids
 * (qmSongMid, singerMid) and the int ids (songId, singerId) when ids are formatted or set.
 * writeToParcel and the Parcel constructor move the fields by position, so the two must keep the
 * same order.
 */
package com.zaltatro.dto.sing.song.songs;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.dto.sing.song.newsongs.SingerTypeInfo;

import java.util.ArrayList;
import java.util.List;

import app.util8.SongInfoUtils;
import app.util8.StringUtils2;

public class Song extends KtvVipSong implements Parcelable {
    private String accKey;
    private String accOriginHash;
    private String albumURL;
    private String composeHash;
    private String featureHash;
    private String hashKey;
    private String highHash;
    /**
     * ksongMID, label and recom_json are not in the parcel stream, so a copy rebuilt through
     * CREATOR has them null.
     */
    private String ksongMID;
    private String label;
    private String newSingerName;
    private String recom_json;
    private String recommendContext;
    private String singerImg;
    private String singerName;
    private String songName;
    private String songNameWithTag;
    private String suitHash;
    private List<SingerTypeInfo> singerLikeList;
    private String mark;
    private int bitRate;
    private int fileSize320;
    /**
     * Starts at -1, not 0. It is parceled, so an unparceled copy keeps whatever value was written,
     * -1 included.
     */
    private int from = -1;
    private int krcId;
    private int singerId;
    private int hasPitch;
    private int scid;
    private String hashKey320;
    private int iType;
    private int fileSize;
    /**
     * Public and never written by writeToParcel, so it is 0 in any copy rebuilt from a Parcel.
     */
    public long dataTimeStamp;
    private int isKtv;
    private int playTime;
    private int isAccompany;
    private int fromType;
    private int hasOriginal;
    private int isTranKrc;
    private boolean hasLikeSinger = false;
    /**
     * A list of SongClimaxInfo segments, separate from the single songClimax field. It is the last
     * item in the parcel stream.
     */
    private List<SongClimaxInfo> vecSeg;
    /**
     * Chooses which id fields getFormatSongId, getFormatSingerId and setSongId use. It is parceled
     * as an int 1 or 0.
     */
    private boolean isQMSong;
    private int immersive;
    private List<QMSongQuality> songQuality;
    private long evleLioId;
    private String qmSongMid;
    private String singerMid;
    private int songStatus;
    private int singerType;
    private int isMultiSinger;
    private int songId;
    /**
     * Gson reads and writes this field under the JSON key is_ai, not its Java name.
     */
    @SerializedName("is_ai")
    private int prireTroFlag;

    // 高潮
    private SongClimaxInfo songClimax;

    private int hasScore;
    private int playTimes;
    private int isHQ;
    private int isFavorite;
    private int soaringValue;
    private int uploadCount;
    private int recommendType;
    public Song() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * inserting, removing or reordering a read on either side shifts every later value and garbles
     * the rest of the object.
     */
    protected Song(Parcel in) {
        songName = in.readString();
        songId = in.readInt();
        singerId = in.readInt();
        singerName = in.readString();
        playTime = in.readInt();
        hashKey = in.readString();
        isAccompany = in.readInt();
        isFavorite = in.readInt();
        hasScore = in.readInt();
        hasOriginal = in.readInt();
        singerImg = in.readString();
        krcId = in.readInt();
        fileSize = in.readInt();
        fromType = in.readInt();
        accKey = in.readString();
        suitHash = in.readString();
        composeHash = in.readString();
        bitRate = in.readInt();
        isHQ = in.readInt();
        hasPitch = in.readInt();
        albumURL = in.readString();
        scid = in.readInt();
        isTranKrc = in.readInt();
        accOriginHash = in.readString();
        featureHash = in.readString();
        isKtv = in.readInt();
        uploadCount = in.readInt();
        soaringValue = in.readInt();
        highHash = in.readString();
        recommendContext = in.readString();
        recommendType = in.readInt();
        // hasLikeSinger was written as one byte, and any non-zero byte reads back as true.
        hasLikeSinger = in.readByte() != 0;
        // readList appends into the list it is given, so a fresh ArrayList is made first. The
        // field is therefore never null after unparceling, even when a null list was written.
        singerLikeList = new ArrayList<>();
        in.readList(singerLikeList, SingerTypeInfo.class.getClassLoader());
        newSingerName = in.readString();
        songNameWithTag = in.readString();
        playTimes = in.readInt();
        // Rebuilt through SongClimaxInfo.CREATOR using that class's loader. A null written by
        // writeParcelable reads back as null.
        songClimax = in.readParcelable(SongClimaxInfo.class.getClassLoader());
        from = in.readInt();
        mark = in.readString();
        prireTroFlag = in.readInt();
        hashKey320 = in.readString();
        fileSize320 = in.readInt();

        // The superclass VIP value sits between fileSize320 and evleLioId in the stream, matching
        // writeToParcel.
        setSingVip(in.readInt());

        evleLioId = in.readLong();
        qmSongMid = in.readString();
        singerMid = in.readString();
        songStatus = in.readInt();
        // The flag was written as an int. Only exactly 1 reads back as true, which matches the 1
        // or 0 written.
        isQMSong = in.readInt() == 1;
        singerType = in.readInt();
        isMultiSinger = in.readInt();
        iType = in.readInt();
        immersive = in.readInt();
        // The same fresh-list pattern as singerLikeList, so songQuality and vecSeg are both
        // non-null after this constructor.
        songQuality = new ArrayList<>();
        in.readList(songQuality, QMSongQuality.class.getClassLoader());
        vecSeg = new ArrayList<>();
        in.readList(vecSeg, SongClimaxInfo.class.getClassLoader());
    }

    /**
     * Parcel and Bundle use this public static factory to rebuild Song objects. It hands off to
     * the protected Parcel constructor, and newArray only allocates nulls.
     */
    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };

    /**
     * 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    public String getAccKey() {
        return accKey;
    }

    /**
     * Null maps to "" here only. getBestHash and getComposeHash pass the raw field, so they can
     * still receive null.
     */
    public String getAccOriginHash() {
        if (accOriginHash != null) {
            return accOriginHash;
        } else {
            return "";
        }
    }

    public int getPrireTroFlag() {
        return prireTroFlag;
    }

    public String getAlbumURL() {
        return albumURL;
    }

    /**
     * 从多个候选哈希中选出优先使用的哈希
     */
    public String getBestHash() {
        // The candidates go in as raw fields in the order accOriginHash, composeHash, suitHash,
        // hashKey. hashKey is therefore not lowercased here the way it is in getHashKey, and null
        // fields are passed as null.
        return SongInfoUtils.pickHashFromStrings(accOriginHash, composeHash, suitHash, hashKey);
    }

    public int getBitRate() {
        return bitRate;
    }

    public String getComposeHash() {
        // This does not simply return what setComposeHash stored. The result comes from
        // SongInfoUtils.pickLowerHash given accOriginHash and composeHash, so changing
        // accOriginHash can change what this returns.
        return SongInfoUtils.pickLowerHash(accOriginHash, composeHash);
    }

    public String getFeatureHash() {
        return featureHash != null ? featureHash : "";
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getFileSize320() {
        return fileSize320;
    }

    public String getFormatSingerId() {
        // QM songs return singerMid, which may be null. Others return singerId in decimal, so an
        // id of 0 gives "0", where getFormatSongId would give "".
        if (isQMSong) {
            return singerMid;
        } else {
            return String.valueOf(singerId);
        }
    }

    /**
     * QQ音乐的歌曲需要传入字符串的SongmId
     */
    public String getFormatSongId() {
        // Example for a non-QM song: songId 12 gives "12", while 0 or a negative id gives "". QM
        // songs return qmSongMid unchanged, possibly null.
        if (isQMSong()) {
            return qmSongMid;
        } else {
            return songId > 0 ? String.valueOf(songId) : "";
        }
    }

    /**
     * 歌曲的来源
     */
    public int getFrom() {
        return from;
    }

    public int getFromType() {
        return fromType;
    }

    public int getHasOriginal() {
        return hasOriginal;
    }

    public int getHasPitch() {
        return hasPitch;
    }

    public int getHasScore() {
        return hasScore;
    }

    public String getHashKey() {
        // Null and "" both give "". Otherwise the key is lowercased with the default locale, so
        // "AB12" becomes "ab12". The stored field keeps its original case.
        if (TextUtils.isEmpty(hashKey)) {
            return "";
        }
        return hashKey.toLowerCase();
    }

    public String getHashKey320() {
        return hashKey320 != null ? hashKey320 : "";
    }

    public String getHighHash() {
        return highHash;
    }

    public int getImmersive() {
        return immersive;
    }

    public int getIsAccompany() {
        return isAccompany;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public int getIsHQ() {
        return isHQ;
    }

    public int getIsKtv() {
        return isKtv;
    }

    public int getIsMultiSinger() {
        return isMultiSinger;
    }

    public int getIsTranKrc() {
        return isTranKrc;
    }

    public String getKSongMID() {
        return ksongMID;
    }

    public int getKrcId() {
        return krcId;
    }

    public String getLabel() {
        return label;
    }

    public String getMark() {
        return mark != null ? mark : "";
    }

    public long getEvleLioId() {
        return evleLioId;
    }


    public String getNewSingerName() {
        return newSingerName != null ? newSingerName : "";
    }


    public int getPlayTime() {
        return playTime;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public String getQmSongMid() {
        return qmSongMid;
    }

    public String getRecomJson() {
        return recom_json;
    }

    public String getRecommendContext() {
        return recommendContext;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public int getScid() {
        return scid;
    }

    public int getSingerId() {
        return singerId;
    }

    public String getSingerImg() {
        return singerImg;
    }

    public List<SingerTypeInfo> getSingerLikeList() {
        return singerLikeList;
    }

    public String getSingerMid() {
        return singerMid;
    }

    public String getSingerName() {
        // Falls back to newSingerName when StringUtils2.isBlankOrNull accepts singerName.
        // getNewSingerName maps null to "", so this fallback path never returns null.
        if (StringUtils2.isBlankOrNull(singerName)) {
            return getNewSingerName();
        }
        return singerName;
    }

    public int getSingerType() {
        return singerType;
    }

    public int getSoaringValue() {
        return soaringValue;
    }

    public SongClimaxInfo getSongClimax() {
        return songClimax;
    }

    public int getSongId() {
        return songId;
    }


    public String getSongName() {
        return songName;
    }

    public String getSongNameWithTag() {
        // An empty or null tagged name falls back to songName, which is returned as it is and may
        // itself be null.
        if (TextUtils.isEmpty(songNameWithTag)) {
            return songName;
        }
        return songNameWithTag;
    }

    public List<QMSongQuality> getSongQuality() {
        return songQuality;
    }


    public int getSongStatus() {
        return songStatus;
    }

    public String getSuitHash() {
        return suitHash;
    }

    public int getUploadCount() {
        return uploadCount;
    }

    public List<SongClimaxInfo> getVecSeg() {
        return vecSeg;
    }

    @Override
    public String getVipSongId(boolean isCheckKtvVip) {
        // Returns getFormatSongId() only when isSingVip() is true, and "" otherwise. The result is
        // the same whichever value isCheckKtvVip has, so a caller cannot get a different id by
        // passing false.
        String songId = "";
        if (isSingVip()) {
            if (isCheckKtvVip) {
                songId = getFormatSongId();
            } else {
                songId = getFormatSongId();
            }
        }
        return songId;
    }
    public int getiType() {
        return iType;
    }

    public boolean isHasLikeSinger() {
        return hasLikeSinger;
    }
    public boolean isQMSong() {
        return isQMSong;
    }
    /**
     * Reads the same leading fields, in the same order, as the Parcel constructor, but stops after
     * songClimax. from, mark, the VIP value and every later field are not read and keep their
     * current values on this object, and the parcel position is left just before them.
     */
    public void readFromParcel(Parcel inParcel) {
        this.songName = inParcel.readString();
        this.songId = inParcel.readInt();
        this.singerId = inParcel.readInt();
        this.singerName = inParcel.readString();
        this.playTime = inParcel.readInt();
        this.hashKey = inParcel.readString();
        this.isAccompany = inParcel.readInt();
        this.isFavorite = inParcel.readInt();
        this.hasScore = inParcel.readInt();
        this.hasOriginal = inParcel.readInt();
        this.singerImg = inParcel.readString();
        this.krcId = inParcel.readInt();
        this.fileSize = inParcel.readInt();
        this.fromType = inParcel.readInt();
        this.accKey = inParcel.readString();
        this.suitHash = inParcel.readString();
        this.composeHash = inParcel.readString();
        this.bitRate = inParcel.readInt();
        this.isHQ = inParcel.readInt();
        this.hasPitch = inParcel.readInt();
        this.albumURL = inParcel.readString();
        this.scid = inParcel.readInt();
        this.isTranKrc = inParcel.readInt();
        this.accOriginHash = inParcel.readString();
        this.featureHash = inParcel.readString();
        this.isKtv = inParcel.readInt();
        this.uploadCount = inParcel.readInt();
        this.soaringValue = inParcel.readInt();
        this.highHash = inParcel.readString();
        this.recommendContext = inParcel.readString();
        this.recommendType = inParcel.readInt();
        this.hasLikeSinger = inParcel.readByte() != 0;
        this.singerLikeList = new ArrayList<>();
        inParcel.readList(singerLikeList, SingerTypeInfo.class.getClassLoader());
        this.newSingerName = inParcel.readString();
        this.songNameWithTag = inParcel.readString();
        this.playTimes = inParcel.readInt();
        this.songClimax = inParcel.readParcelable(SongClimaxInfo.class.getClassLoader());
    }

    public void setAccKey(String accKey) {
        this.accKey = accKey;
    }

    public void setAccOriginHash(String accOriginHash) {
        this.accOriginHash = accOriginHash;
    }

    public void setPrireTroFlag(@IntRange(from = Long.MIN_VALUE) int prireTroFlag) {
        this.prireTroFlag = prireTroFlag;
    }

    public void setAlbumURL(String albumURL) {
        this.albumURL = albumURL;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setComposeHash(String composeHash) {
        this.composeHash = composeHash;
    }

    public void setFeatureHash(String featureHash) {
        this.featureHash = featureHash;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileSize320(@IntRange(from = 0) int fileSize320) {
        this.fileSize320 = fileSize320;
    }

    /**
     * 设置歌曲的来源
     */
    public void setFrom(@IntRange(to = Integer.MAX_VALUE) int from) {
        this.from = from;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setHasLikeSinger(boolean hasLikeSinger) {
        this.hasLikeSinger = hasLikeSinger;
    }

    public void setHasOriginal(int hasOriginal) {
        this.hasOriginal = hasOriginal;
    }

    public void setHasPitch(int hasPitch) {
        this.hasPitch = hasPitch;
    }

    public void setHasScore(int hasScore) {
        this.hasScore = hasScore;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public void setHashKey320(String hashKey320) {
        this.hashKey320 = hashKey320;
    }

    public void setHighHash(String highHash) {
        this.highHash = highHash;
    }

    public void setImmersive(@IntRange(from = 0) int immersive) {
        this.immersive = immersive;
    }

    public void setIsAccompany(int isAccompany) {
        this.isAccompany = isAccompany;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setIsHQ(int isHQ) {
        this.isHQ = isHQ;
    }

    public void setIsKtv(int isKtv) {
        this.isKtv = isKtv;
    }

    public void setIsMultiSinger(int isMultiSinger) {
        this.isMultiSinger = isMultiSinger;
    }

    public void setIsTranKrc(int isTranKrc) {
        this.isTranKrc = isTranKrc;
    }

    public void setKSongMID(String ksongMID) {
        this.ksongMID = ksongMID;
    }

    public void setKrcId(int krcId) {
        this.krcId = krcId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setNewSingerName(String newSingerName) {
        this.newSingerName = newSingerName;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    /**
     * Set this before calling setSongId, because setSongId checks the flag to decide which id
     * field to write.
     */
    public void setQMSong(boolean qmSong) {
        isQMSong = qmSong;
    }

    public void setQmSongMid(String qmSongMid) {
        this.qmSongMid = qmSongMid;
    }

    public void setRecomJson(String recom_json) {
        this.recom_json = recom_json;
    }

    public void setRecommendContext(String recommendContext) {
        this.recommendContext = recommendContext;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public void setScid(int scid) {
        this.scid = scid;
    }

    public void setSingerId(int singerId) {
        this.singerId = singerId;
    }

    public void setSingerImg(String singerImg) {
        this.singerImg = singerImg;
    }

    public void setSingerLikeList(List<SingerTypeInfo> singerLikeList) {
        this.singerLikeList = singerLikeList;
    }

    public void setSingerMid(String singerMid) {
        this.singerMid = singerMid;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public void setSingerType(int singerType) {
        this.singerType = singerType;
    }

    public void setSoaringValue(int soaringValue) {
        this.soaringValue = soaringValue;
    }


    public void setSongClimax(SongClimaxInfo songClimax) {
        this.songClimax = songClimax;
    }

    public void setSongId(Object songId) {
        // Dispatches on isQMSong and on the argument's runtime type. A QM song accepts only a
        // String, stored in qmSongMid; other songs accept only an Integer, stored in songId. Any
        // other mix, such as Integer 5 on a QM song or null on either, is ignored silently and
        // leaves both ids as they were.
        if (isQMSong()) {
            if (songId instanceof String)
                this.qmSongMid = (String) songId;
        } else {
            if (songId instanceof Integer) {
                // The cast unboxes the Integer that the instanceof check has just confirmed.
                this.songId = (int) songId;
            }
        }
    }

    /**
     * Writes songId whatever isQMSong is, unlike setSongId, which would drop an int for a QM song.
     */
    public void setSongIdDirectly(int songId) {
        this.songId = songId;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setSongNameWithTag(String songNameWithTag) {
        this.songNameWithTag = songNameWithTag;
    }

    public void setSongQuality(List<QMSongQuality> songQuality) {
        this.songQuality = songQuality;
    }

    public void setSuitHash(String suitHash) {
        this.suitHash = suitHash;
    }

    public void setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
    }

    public void setVecSeg(List<SongClimaxInfo> vecSeg) {
        this.vecSeg = vecSeg;
    }

    public void setiType(int iType) {
        this.iType = iType;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(songName);
        out.writeInt(songId);
        out.writeInt(singerId);
        out.writeString(singerName);
        out.writeInt(playTime);
        out.writeString(hashKey);
        out.writeInt(isAccompany);
        out.writeInt(isFavorite);
        out.writeInt(hasScore);
        out.writeInt(hasOriginal);
        out.writeString(singerImg);
        out.writeInt(krcId);
        out.writeInt(fileSize);
        out.writeInt(fromType);
        out.writeString(accKey);
        out.writeString(suitHash);
        out.writeString(composeHash);
        out.writeInt(bitRate);
        out.writeInt(isHQ);
        out.writeInt(hasPitch);
        out.writeString(albumURL);
        out.writeInt(scid);
        out.writeInt(isTranKrc);
        out.writeString(accOriginHash);
        out.writeString(featureHash);
        out.writeInt(isKtv);
        out.writeInt(uploadCount);
        out.writeInt(soaringValue);
        out.writeString(highHash);
        out.writeString(recommendContext);
        out.writeInt(recommendType);
        out.writeByte(hasLikeSinger ? (byte) 1 : (byte) 0);
        // writeList sends each element through Parcel.writeValue with a type marker. The reader
        // rebuilds the elements using the class loader it passes to readList.
        out.writeList(singerLikeList);
        out.writeString(newSingerName);
        out.writeString(songNameWithTag);
        out.writeInt(playTimes);
        // songClimax is written through its own writeToParcel after its class name. Null is
        // allowed and reads back as null.
        out.writeParcelable(songClimax, flags);
        out.writeInt(from);
        out.writeString(mark);
        out.writeInt(prireTroFlag);
        out.writeString(hashKey320);
        out.writeInt(fileSize320);

        // The value from KtvVipSong's getSingVip must stay between fileSize320 and evleLioId,
        // where the constructor hands it to setSingVip.
        out.writeInt(getSingVip());

        out.writeLong(evleLioId);
        out.writeString(qmSongMid);
        out.writeString(singerMid);
        out.writeInt(songStatus);
        // isQMSong is written as 1 or 0, and the reader treats only 1 as true.
        out.writeInt(isQMSong ? 1 : 0);
        out.writeInt(singerType);
        out.writeInt(isMultiSinger);
        out.writeInt(iType);
        out.writeInt(immersive);
        out.writeList(songQuality);
        out.writeList(vecSeg);
    }

}
